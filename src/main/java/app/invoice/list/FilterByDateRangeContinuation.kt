/*
 * Applies a custom start and end date filter, then swaps the paged invoice source behind
 * pagedInvoices for one fetched with the current statusFilter and that range.
 */
package app.invoice.list

import androidx.paging.cachedIn
import androidx.lifecycle.viewModelScope

internal fun TimeTrackerViewModel.filterByDateRange(startDate: Long, endDate: Long) {
    // 6 is the custom date range filter
    val newFilter = periodFilter.apply {
        filterDate = 6
        this.startDate = startDate
        this.endDate = endDate
    }
    setInvoicePeriodFilter(newFilter)
    updateDateRange(
        startDate,
        endDate
    )
    val data = getInvoicesByDate(statusFilter, startDate, endDate)
    launchMain {
        // Detaching the previous source first keeps only the newest query feeding pagedInvoices.
        invoicesLiveData?.let { livedata -> pagedInvoices.removeSource(livedata) }
        val result = data.cachedIn(viewModelScope)
        pagedInvoices.addSource(result) { pagedInvoices.value = it }
        invoicesLiveData = result
    }
}
