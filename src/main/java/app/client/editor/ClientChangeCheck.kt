/*
 * Compares the original and the current client: when they are equal it clears the state holder and
 * posts an edit event, otherwise it posts a delete event.
 */
package app.client.editor

import com.mivotor.invoices.data.entities.DocumentClient

class ClientChangeCheck(
  private val viewModel: ClientEditorViewModel
) : (DocumentClient, DocumentClient) -> Unit {

  override fun invoke(originalClient: DocumentClient, currentClient: DocumentClient) {
    if (originalClient == currentClient) {
      viewModel.clientStateHolder.clear()
      viewModel.getEvents().postValue(ClientEvent.ClientEditEvent)
    } else {
      viewModel.getEvents().postValue(ClientEvent.ClientDeleteEvent)
    }
  }

}
