/*
 * Handles a tap on the help center row: it logs an analytics event, then sets a dismiss event on
 * the view model's actions.
 */
package app.more.menu

import android.view.View
import app.main.NavEvent
import com.mivotor.invoices.ui.main.more.MoreFragment

class HelpCenterClick(private val binder: MoreRowsBinder) : (View) -> Unit {
    override fun invoke(view: View) {
        val vm = MoreFragment.viewModelOf(binder.fragment)
        vm.analyticsCore.sendEvent("more_help_center_clicked")
        vm.actions.setValue(NavEvent.DismissEvent)
    }
}
