/*
 * Writes the given state into the passed Address copy, passed through textOrNull when it is
 * non-null; a null state is written as null.
 */
package app.client.editor

import app.ui.util.textOrNull
import com.mivotor.invoices.data.entities.Address

class AddressStateSetter(private val state: String?) : (Address) -> Unit {

    override fun invoke(copy: Address) {
        copy.state = state?.let { it.textOrNull }
    }
}
