/*
 * Sets the address city from the given text via textOrNull; a null text gives a null city.
 */
package app.client.edit

import app.ui.util.textOrNull
import com.mivotor.invoices.data.entities.Address

class CityUpdater(
    private val city: String?
) : (Address) -> Unit {
    override fun invoke(address: Address) {
        address.city = city?.textOrNull
    }
}
