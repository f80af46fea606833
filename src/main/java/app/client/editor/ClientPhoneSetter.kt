/*
 * Update step that writes the fixed phone onto the updated client and ignores the original client.
 */
package app.client.editor

import com.mivotor.invoices.data.entities.DocumentClient

class ClientPhoneSetter(private val phone: String) : (DocumentClient, DocumentClient) -> Unit {

    override fun invoke(original: DocumentClient, updated: DocumentClient) {
        updated.phone = phone
    }

}
