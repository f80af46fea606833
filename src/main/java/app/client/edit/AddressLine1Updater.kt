/*
 * Stores its value, passed through textOrNull, as addressLine1 of the Address it is invoked on; a
 * null value stores null.
 */
package app.client.edit

import app.ui.util.textOrNull
import com.mivotor.invoices.data.entities.Address

class AddressLine1Updater(private val value: String?) : (Address) -> Unit {
    override fun invoke(address: Address) {
        address.addressLine1 = value?.let { it.textOrNull }
    }
}
