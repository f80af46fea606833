/*
 * On a click, runs TimeTrackerToggleCoroutine on the view model's IO launcher to switch the
 * current tracker between running and paused; with no tracker nothing happens.
 */
package app.invoice.list

import android.view.View
import com.mivotor.invoices.ui.main.invoices.InvoicesFragment

class TimeTrackerStartClickListener(
    private val fragment: InvoicesFragment
) : (View) -> Unit {
    override fun invoke(p1: View) {
        val vm = fragment.getViewModel()
        vm.timeTracker?.let { tracker ->
            vm.launchIo {
                TimeTrackerToggleCoroutine(
                    tracker,
                    vm
                ).invoke()
            }
        }
    }
}
