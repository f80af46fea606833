/*
 * On a click, ends the current tracker session: a short session posts StopTimeTrackerAction, any
 * other session is finished by the view model, and the save-click analytics event is sent either
 * way.
 */
package app.invoice.list

import android.view.View
import com.mivotor.invoices.ui.main.invoices.InvoicesFragment

class TimeTrackerSaveClickListener(
    private val fragment: InvoicesFragment
) : (View) -> Unit {
    override fun invoke(p1: View) {
        val vm = fragment.getViewModel()
        // With no tracker, only the analytics event below is sent.
        vm.timeTracker?.let { tracker ->
            if (vm.isShortTrackedTime.isShortSession(tracker)) {
                vm.navigationEvents.postEvent(InvoicesAction.StopTimeTrackerAction)
            } else {
                vm.finishTimeTracker()
            }
        }

        vm.analyticsCore.sendEvent(
            "time_tracker_save_clicked",
            ResetAction
        )
    }
}
