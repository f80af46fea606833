/*
 * Client mutator that sets the mobile phone through textOrNull, ignoring its first argument; null
 * input stores null.
 */
package app.client.edit

import app.ui.util.textOrNull
import com.mivotor.invoices.data.entities.Client

class MobilePhoneSetter(private val mobilePhone: String?) : (Client, Client) -> Unit {

    override fun invoke(p1: Client, currentClient: Client) {
        currentClient.mobilePhone = mobilePhone?.textOrNull
    }
}
