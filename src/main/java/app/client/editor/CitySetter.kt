/*
 * Sets an Address's city from the given text through textOrNull; a null input sets the city to
 * null.
 */
package app.client.editor

import app.ui.util.textOrNull
import com.mivotor.invoices.data.entities.Address

class CitySetter(
  private val city: String?
) : (Address) -> Unit {

  override fun invoke(address: Address): Unit =
      with(address) {
        city = this@CitySetter.city?.let { it.textOrNull }
      }

}
