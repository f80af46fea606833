package app.client.editor

import app.ui.util.textOrNull
import com.mivotor.invoices.data.entities.Address

/**
 * Lambda that sets address line 1 for a DocumentClient instance.
 */
class SetAddressLine1
constructor(
    private val line1: String?
) : (Address) -> Unit {

    // Null stays null; any other value goes through textOrNull before being stored.
    override fun invoke(address: Address) {
        address.addressLine1 = line1?.textOrNull
    }
}
