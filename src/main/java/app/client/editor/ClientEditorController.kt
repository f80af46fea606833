package app.client.editor

import com.mivotor.invoices.data.entities.Client

/**
 * What saving the document's client reaches beyond the editor's own state: the stored clients,
 * through the editor's injected queries and save use case.
 */
class ClientEditorController(val viewModel: ClientEditorViewModel) {

  fun hasClients(): Boolean = viewModel.analyticsQueries.hasClients()

  fun saveClient(client: Client) = viewModel.clientRepository.saveClient(client)
}
