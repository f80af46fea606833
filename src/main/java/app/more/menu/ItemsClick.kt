/*
 * Handles a tap on the items row: it logs an analytics event, then navigates to the items list
 * through the navigation helper.
 */
package app.more.menu

import android.view.View
import app.main.NavigationHelper
import com.mivotor.invoices.ui.main.more.MoreFragment
import saldo.invoice.app.R

class ItemsClick(private val binder: MoreRowsBinder) : (View) -> Unit {
    override fun invoke(view: View) {
        val vm = MoreFragment.viewModelOf(binder.fragment)
        vm.analyticsCore.sendEvent("more_items_clicked")
        // The view model's actions are passed so the helper can deliver the event.
        NavigationHelper.navigate(R.id.action_mainFragment_to_items_list, null, 2, vm.actions)
    }
}
