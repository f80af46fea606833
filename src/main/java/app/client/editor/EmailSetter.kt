/*
 * Client-pair callback that stores the email on the current client exactly as given, without
 * passing it through textOrNull.
 */
package app.client.editor

import com.mivotor.invoices.data.entities.DocumentClient

class EmailSetter(
  private val email: String?
) : (DocumentClient, DocumentClient) -> Unit {

  override fun invoke(
    originalClient: DocumentClient,
    client: DocumentClient
  ) {
    client.email = email
  }

}
