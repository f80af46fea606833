/*
 * Client-pair callback that posts a refresh event when the current client's name is blank, meaning
 * empty or only whitespace; otherwise it does nothing.
 */
package app.client.editor

import com.mivotor.invoices.data.entities.DocumentClient

class NameValidator(
  private val viewModel: ClientEditorViewModel
) : (DocumentClient, DocumentClient) -> Unit {

  override fun invoke(
    originalClient: DocumentClient,
    client: DocumentClient
  ) {
    when {
      client.name.isBlank() ->
        viewModel.getEvents().postValue(ClientEvent.ClientRefreshEvent)
    }
  }

}
