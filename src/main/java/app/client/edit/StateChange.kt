package app.client.edit

import app.ui.util.textOrNull
import com.mivotor.invoices.data.entities.Address

/**
 * Writes the given text into an address's state through textOrNull; null stays null.
 */
internal class StateChange(private val state: String?) : (Address) -> Unit {
    override fun invoke(address: Address) {
        address.state = state?.textOrNull
    }
}
