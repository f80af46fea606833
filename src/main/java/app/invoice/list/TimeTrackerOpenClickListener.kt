/*
 * On a click, sends an analytics event for the time tracker, then posts OpenTimeTrackerAction for
 * observers of navigationEvents.
 */
package app.invoice.list

import android.view.View
import com.mivotor.invoices.ui.main.invoices.InvoicesFragment

class TimeTrackerOpenClickListener(
    private val fragment: InvoicesFragment
) : (View) -> Unit {
    override fun invoke(p1: View) {
        val vm = fragment.getViewModel()
        vm.analyticsCore.sendEvent("documents_list_time_tracker_clicked")
        vm.navigationEvents.postEvent(InvoicesAction.OpenTimeTrackerAction)
    }
}
