/*
 * Writes the given text into an address's postal code through textOrNull; null stays null.
 */
package app.client.edit

import app.ui.util.textOrNull
import com.mivotor.invoices.data.entities.Address

internal class PostalCodeChange(private val postalCode: String?) : (Address) -> Unit {
    override fun invoke(address: Address) {
        address.postalCode = postalCode?.textOrNull
    }
}
