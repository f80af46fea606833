/*
 * Handles a tap on the settings row: it logs an analytics event, then navigates to the settings
 * screen through the navigation helper.
 */
package app.more.menu

import android.view.View
import app.main.NavigationHelper
import com.mivotor.invoices.ui.main.more.MoreFragment
import saldo.invoice.app.R

class SettingsClick(private val binder: MoreRowsBinder) : (View) -> Unit {
    override fun invoke(view: View) {
        // The view model is looked up from the binder's fragment on each click.
        val vm = MoreFragment.viewModelOf(binder.fragment)
        vm.analyticsCore.sendEvent("more_settings_clicked")
        NavigationHelper.navigate(R.id.action_mainFragment_to_settings, null, 2, vm.actions)
    }
}
