/*
 * Compares the two clients with equals: if they are equal it calls finishAfterSave, otherwise it
 * posts ShowDiscardDialogEvent to the view model's events.
 */
package app.client.edit

import com.mivotor.invoices.data.entities.Client

class ClientChangeCallback(
    private val viewModel: EditClientViewModel
) : (Client, Client) -> Unit {
    override fun invoke(originalClient: Client, currentClient: Client) {
        if (originalClient == currentClient) {
            EditClientViewModel.finishAfterSave(viewModel)
        } else {
            viewModel.events.setValue(EditClientEvent.ShowDiscardDialogEvent)
        }
    }
}
