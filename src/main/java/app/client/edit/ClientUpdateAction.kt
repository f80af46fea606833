package app.client.edit

import base.callSingle
import com.mivotor.invoices.data.entities.Client
import io.reactivex.Single

/**
 * Update action that will be executed when Client entity is updated on storage.
 *
 * Marks the current client as updated, updates the drafted invoices using this Client,
 * then logs the save and closes the screen.
 */
class ClientUpdateAction(val viewModel: EditClientViewModel) : (Client, Client) -> Unit {
    /**
     * Stamps the edited client, then syncs it into drafted invoices before logging and closing.
     */
    override fun invoke(originalClient: Client, currentClient: Client) {
        //Update the client entity data
        currentClient.syncState = 0
        currentClient.updatedAt = System.currentTimeMillis()
        // Both handlers are chained onto the sync before callSingle runs it.
        val single = viewModel.updateClientForDraftedInvoices.syncClient(currentClient)
            .flatMap(ClientPersistMapper<Any?, Single<Any>>(this))
            .flatMap(ClientUpdateMapper<Any?, Single<Any>>(this))

        // Logging and closing happen only on success; closing also clears the saved client state.
        viewModel.callSingle(single, onSuccess = { _, _ ->
            EditClientViewModel.logClientSaved(viewModel)
            EditClientViewModel.finishAfterSave(viewModel)
        })
    }
}
