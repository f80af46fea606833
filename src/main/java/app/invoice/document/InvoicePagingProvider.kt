/*
 * Produces a LiveData stream of paged invoices for one date range, with each emission filtered for
 * one status page.
 */
package app.invoice.document

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.liveData
import app.invoice.list.InvoiceListItem2
import app.paging.GetPagingConfig
import app.repository.InvoiceRepository

class InvoicePagingProvider(
    val invoicesRepository: InvoiceRepository,
    val getPagingConfig: GetPagingConfig,
    val mapPagingDataInvoice: InvoicePagingFilter
) {
    fun getPagedInvoices(
        pageIndex: Int,
        startDate: Long,
        endDate: Long
    ): LiveData<PagingData<InvoiceListItem2>> {
        // The factory lambda builds a fresh source on each request because Paging can't reuse an
        // invalidated source. Each source keeps the startDate and endDate given to this call.
        return Pager(
            getPagingConfig(),
            pagingSourceFactory = {
                InvoicesRangeDataSource(
                    invoicesRepository,
                    startDate,
                    endDate
                )
            }).liveData
            .map {
                // Runs on every new PagingData emission, so each refresh is filtered again with
                // the same pageIndex.
                mapPagingDataInvoice.filterByStatus(pageIndex, it)
            }
    }

}
