/*
 * Posts a positioned event with the current client and the view model's document type; the
 * original client is not used.
 */
package app.client.editor

import com.mivotor.invoices.data.entities.DocumentClient

class ClientSelectedAction(
  private val viewModel: ClientEditorViewModel
) : (DocumentClient, DocumentClient) -> Unit {

  override fun invoke(originalClient: DocumentClient, currentClient: DocumentClient) {
    viewModel.getEvents().postValue(ClientEvent.ClientPositionedEvent(currentClient, viewModel.getDocType()))
  }

}
