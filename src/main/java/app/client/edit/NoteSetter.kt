/*
 * Client mutator that sets the note through textOrNull and ignores its first argument.
 */
package app.client.edit

import app.ui.util.textOrNull
import com.mivotor.invoices.data.entities.Client

class NoteSetter(private val note: String?) : (Client, Client) -> Unit {

    override fun invoke(p1: Client, currentClient: Client) {
        currentClient.note = note?.textOrNull
    }
}
