/*
 * Client-pair callback that stores the name on the current client with its first letter
 * capitalized, so "acme" becomes "Acme".
 */
package app.client.editor

import com.mivotor.invoices.data.entities.DocumentClient

class NameSetter(
  private val name: String
) : (DocumentClient, DocumentClient) -> Unit {

  override fun invoke(
    originalClient: DocumentClient,
    client: DocumentClient
  ) {
    client.name = name.capitalize()
  }

}
