package app.client.editor

import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.entities.DocumentClient
import kotlinx.coroutines.CoroutineScope

suspend fun ClientEditorController.saveClientCoroutine(client: DocumentClient) {
  with(viewModel) {
    // The document's client is stored as a client only while there are no clients yet
    when (hasClients()) {
      // Only this branch saves; when clients already exist, the document client is not stored.
      false -> saveClient(
          Client(
              client.clientId,
              client.billingAddress?.copy(),
              client.shippingAddress?.copy(),
              client.email,
              client.mobilePhone,
              client.name,
              client.note,
              client.phone
          )
      )
      true -> Unit
    }

    // Runs whether or not a client was saved above.
    commitClientPair(clientPair, ClientSelectedHandler(viewModel))
  }
}

/**
 * The save started by the editor's save button, run on the IO dispatcher.
 */
class SaveClientCoroutine(
  private val viewModel: ClientEditorViewModel,
  private val client: DocumentClient
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    ClientEditorController(viewModel).saveClientCoroutine(client)
  }
}
