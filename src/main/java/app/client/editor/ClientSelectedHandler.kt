/*
 * Update step that posts a ClientSelectedEvent holding the updated client to the view model's
 * event stream; the original client is not used.
 */
package app.client.editor

import com.mivotor.invoices.data.entities.DocumentClient

class ClientSelectedHandler(private val presenter: ClientEditorViewModel) :
    (DocumentClient, DocumentClient) -> Unit {

    override fun invoke(original: DocumentClient, updated: DocumentClient) {
        presenter.getEvents().postValue(ClientEvent.ClientSelectedEvent(updated))
    }
}
