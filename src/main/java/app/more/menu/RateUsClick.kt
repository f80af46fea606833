/*
 * Handles a tap on the rate us row: it logs an analytics event, then navigates to the rate us
 * dialog through the navigation helper.
 */
package app.more.menu

import android.view.View
import app.main.NavigationHelper
import com.mivotor.invoices.ui.main.more.MoreFragment
import saldo.invoice.app.R

class RateUsClick(private val binder: MoreRowsBinder) : (View) -> Unit {
    override fun invoke(view: View) {
        // The view model is looked up from the binder's fragment on each click.
        val vm = MoreFragment.viewModelOf(binder.fragment)
        vm.analyticsCore.sendEvent("more_rate_us_clicked")
        NavigationHelper.navigate(R.id.action_mainFragment_to_rateUsDialog, null, 2, vm.actions)
    }
}
