/*
 * Runs the address callback on the current client's billing address, or on a new empty Address
 * when it is null, then stores it back; the original client is unused.
 */
package app.client.edit

import com.mivotor.invoices.data.entities.Address
import com.mivotor.invoices.data.entities.Client

class BillingAddressUpdater(
    private val addressCallback: (Address) -> Unit
) : (Client, Client) -> Unit {
    override fun invoke(originalClient: Client, currentClient: Client) {
        val address = currentClient.billingAddress ?: Address()
        addressCallback.invoke(address)
        currentClient.billingAddress = address
    }
}
