/*
 * Client-pair callback that sets the current client's mobile phone from the given text through
 * textOrNull; a null phone sets it to null.
 */
package app.client.editor

import app.ui.util.textOrNull
import com.mivotor.invoices.data.entities.DocumentClient

class MobilePhoneSetter(
  private val phone: String?
) : (DocumentClient, DocumentClient) -> Unit {

  override fun invoke(
    originalClient: DocumentClient,
    currentClient: DocumentClient
  ): Unit =
      with(currentClient) {
        mobilePhone = this@MobilePhoneSetter.phone?.let { it.textOrNull }
      }

}
