/*
 * Handles a click on a client in a list: the Client is mapped to a document client bound to the
 * document id from saved state, stored as the current client, and the client state is published
 * again.
 */
package app.client.editor

import android.view.View
import android.widget.AdapterView
import app.ui.flow.EntityMappers
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.ui.base.editor.client.EditDocumentClientFragment

class ClientItemClickListener(
  private val fragment: EditDocumentClientFragment
) : AdapterView.OnItemClickListener {

  override fun onItemClick(
    parent: AdapterView<*>,
    view: View,
    position: Int,
    id: Long
  ) {
    // Every item in the adapter must be a Client, or this cast throws.
    val client = parent.getItemAtPosition(position) as Client

    with(fragment.viewModel) {
      val documentId = savedStateHandle.get<String>("Editor.ID_EXTRA")
      when {
        // With a null or empty id the click is ignored.
        !documentId.isNullOrEmpty() -> {

          clientPair.client = EntityMappers
              .toDocumentClientWithId(client, documentId)
              .copy()

          publishClientState()
        }
      }
    }
  }

}
