/*
 * Applies a chosen period filter to the invoice list: the custom value asks for a range via
 * navigationEvents, and any other value clears the stored range and reloads.
 */
package app.invoice.list

import app.ui.util.nowUtc

internal fun TimeTrackerViewModel.applyFilter(selectedFilter: Int) {
    // 6 is the custom date range filter, which asks for the range first
    if (selectedFilter == 6) {
        navigationEvents.value = InvoicesAction.DateRangeAction(
            startDate = periodFilter.startDate ?: nowUtc().millis,
            endDate = periodFilter.endDate ?: nowUtc().millis
        )
    } else {
        // apply changes periodFilter itself and returns it, so newFilter is the same object.
        val newFilter = periodFilter.apply {
            filterDate = selectedFilter
            startDate = null
            endDate = null
        }
        setInvoicePeriodFilter(newFilter)
        loadInvoices()
    }
}
