/*
 * Receives a picked date range as two Long values and starts FilterByDateRangeContinuation on the
 * view model's IO launcher, passing both values unchanged.
 */
package app.invoice.list

import com.mivotor.invoices.ui.main.invoices.InvoicesFragment

class DateRangeSelectedListener(
    private val fragment: InvoicesFragment
) : (Long, Long) -> Unit {
    override fun invoke(p1: Long, p2: Long) {
        val vm = fragment.getViewModel()
        vm.launchIo(
            FilterByDateRangeContinuation(
                vm,
                p1,
                p2
            )
        )
    }
}
