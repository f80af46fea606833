/*
 * Handles a failed client action: the error is logged, then ResetEventEndpoint is posted to the
 * view model's single-event queue.
 */
package app.clients.select

import app.attrs2.logError
import com.mivotor.invoices.data.entities.Client

internal class ClientErrorHandler(
    private val viewModel: ClientsViewModel
) : (Client, Throwable) -> Unit {

    override fun invoke(client: Client, error: Throwable) {
        logError(error)
        viewModel.eventQueue.postValue(SelectClientEvent.ResetEventEndpoint)
    }
}
