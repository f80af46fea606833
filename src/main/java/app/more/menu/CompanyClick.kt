/*
 * Handles a tap on the business details row: it logs an analytics event, then posts a navigation
 * event to the company screen.
 */
package app.more.menu

import android.os.Bundle
import android.view.View
import app.main.NavEvent
import com.mivotor.invoices.ui.main.more.MoreFragment
import saldo.invoice.app.R

class CompanyClick(private val binder: MoreRowsBinder) : (View) -> Unit {
    override fun invoke(view: View) {
        val vm = MoreFragment.viewModelOf(binder.fragment)
        vm.analyticsCore.sendEvent("more_business_details_clicked")
        // This goes through the actions directly instead of the navigation helper, with a bundle
        // whose place entry is more.
        vm.actions.postValue(
            NavEvent.NavigateEvent(
                R.id.action_global_navigation_company,
                Bundle().apply { putString("place", "more") }
            )
        )
    }
}
