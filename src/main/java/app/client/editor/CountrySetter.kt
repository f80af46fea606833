/*
 * Sets an Address's country from the given text through textOrNull; a null input sets the country
 * to null.
 */
package app.client.editor

import app.ui.util.textOrNull
import com.mivotor.invoices.data.entities.Address

class CountrySetter(
  private val country: String?
) : (Address) -> Unit {

  override fun invoke(address: Address): Unit =
      with(address) {
        country = this@CountrySetter.country?.let { it.textOrNull }
      }

}
