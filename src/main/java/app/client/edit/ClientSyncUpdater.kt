/*
 * Resets the current client's syncState to 0, stamps updatedAt with the current milliseconds,
 * saves it, and on completion logs the save and finishes the screen.
 */
package app.client.edit

import base.callSingle
import com.mivotor.invoices.data.entities.Client

internal class ClientSyncUpdater(private val presenter: EditClientViewModel) : (Client, Client) -> Unit {
    override fun invoke(original: Client, current: Client) {
        current.let {
            it.syncState = 0
            it.updatedAt = System.currentTimeMillis()
        }
        presenter.callSingle(presenter.saveClient.clientFlow(current)) { _, _ ->
            presenter.logClientSaved()
            presenter.finishAfterSave()
        }
    }
}
