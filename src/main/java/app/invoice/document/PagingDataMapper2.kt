/*
 * Adapts the status filter to untyped paging data. It casts the data to invoice paging data, then
 * filters by the held page index.
 */
package app.invoice.document

import com.mivotor.invoices.data.entities.Invoice
import androidx.paging.PagingData

class PagingDataMapper2(
    val dependencies: InvoicePagingDependencies,
    val pageIndex: Int,
) :(PagingData<Any>) -> Any {
    override fun invoke(pagingData: PagingData<Any>): Any {
        return dependencies.mapPagingDataInvoice.filterByStatus(pageIndex, pagingData as PagingData<Invoice>)
    }
}
