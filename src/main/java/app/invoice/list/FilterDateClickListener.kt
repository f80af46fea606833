/*
 * Ignores which view was clicked and posts a FilterChangeAction carrying the view model's current
 * periodFilter.filterDate to navigationEvents.
 */
package app.invoice.list

import android.view.View
import com.mivotor.invoices.ui.main.invoices.InvoicesFragment

class FilterDateClickListener(
    private val fragment: InvoicesFragment
) : (View) -> Unit {
    override fun invoke(p1: View) {
        val vm = fragment.getViewModel()
        vm.navigationEvents.postEvent(
            InvoicesAction.FilterChangeAction(vm.periodFilter.filterDate)
        )
    }
}
