/*
 * Client mutator that sets the phone through textOrNull and ignores its first argument.
 */
package app.client.edit

import app.ui.util.textOrNull
import com.mivotor.invoices.data.entities.Client

class PhoneSetter(private val phone: String?) : (Client, Client) -> Unit {

    override fun invoke(p1: Client, currentClient: Client) {
        currentClient.phone = phone?.textOrNull
    }
}
