/*
 * Update step that writes the fixed note onto the updated client and ignores the original client.
 */
package app.client.editor

import com.mivotor.invoices.data.entities.DocumentClient

class ClientNoteSetter(private val note: String) : (DocumentClient, DocumentClient) -> Unit {

    override fun invoke(original: DocumentClient, updated: DocumentClient) {
        updated.note = note
    }

}
