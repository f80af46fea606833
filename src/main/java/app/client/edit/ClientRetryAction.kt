/*
 * Action that, when invoked, passes the view model's current clientPair to saveClientPair together
 * with a ClientUpdateAction built on that view model.
 */
package app.client.edit

import com.mivotor.invoices.ui.main.more.clients.edit.EditClientFragment

class ClientRetryAction(private val fragment: EditClientFragment) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.run {
            saveClientPair(clientPair, ClientUpdateAction(this))
        }
    }
}
