/*
 * Handles a tap on the clients row: it logs an analytics event, then navigates to the client list
 * through the navigation helper.
 */
package app.more.menu

import android.view.View
import app.main.NavigationHelper
import com.mivotor.invoices.ui.main.more.MoreFragment
import saldo.invoice.app.R

class ClientsClick(private val binder: MoreRowsBinder) : (View) -> Unit {
    override fun invoke(view: View) {
        // The view model is looked up from the binder's fragment on each click and is not stored.
        val vm = MoreFragment.viewModelOf(binder.fragment)
        vm.analyticsCore.sendEvent("more_clients_clicked")
        NavigationHelper.navigate(R.id.action_global_clientList, null, 2, vm.actions)
    }
}
