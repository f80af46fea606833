/*
 * Turns an Address action into a client-pair callback that edits the current client's billing
 * address, creating an empty Address if there is none.
 */
package app.client.editor

import com.mivotor.invoices.data.entities.Address
import com.mivotor.invoices.data.entities.DocumentClient

class BillingAddressUpdater(
  private val billingAction: Address.() -> Unit
) : (DocumentClient, DocumentClient) -> Unit {

  override fun invoke(
    originalClient: DocumentClient,
    currentClient: DocumentClient
  ) {
    val originalAddress = when {
      currentClient.billingAddress != null -> currentClient.billingAddress!!
      else -> Address()
    }

    originalAddress.run { billingAction() }

    // Only matters for a newly created Address, since an existing one was already edited in place.
    currentClient.billingAddress = originalAddress
  }

}
