/*
 * Sets an Address's postal code from the given text through textOrNull; a null input sets the
 * postal code to null.
 */
package app.client.editor

import app.ui.util.textOrNull
import com.mivotor.invoices.data.entities.Address

class PostalCodeSetter(
  private val postalCode: String?
) : (Address) -> Unit {

  override fun invoke(address: Address): Unit =
      with(address) {
        this.postalCode = this@PostalCodeSetter.postalCode?.let { it.textOrNull }
      }

}
