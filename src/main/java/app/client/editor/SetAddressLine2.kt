package app.client.editor

import app.ui.util.textOrNull
import com.mivotor.invoices.data.entities.Address

/**
 * Lambda that sets address line 2 for a DocumentClient instance.
 */
class SetAddressLine2
constructor(
    private val line2: String?
) : (Address) -> Unit {

    // Null stays null; any other value goes through textOrNull before being stored.
    override fun invoke(address: Address) {
        address.addressLine2 = line2?.textOrNull
    }
}
