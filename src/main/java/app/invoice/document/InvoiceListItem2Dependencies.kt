package app.invoice.document

import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.insertSeparators
import androidx.paging.map
import app.invoice.list.InvoiceListItem2
import com.mivotor.invoices.data.entities.Invoice

/**
 * Maps a page of invoices to the invoice list's rows: the status filter picks the invoices
 * (2 paid, 3 unpaid, any other value all, as in [InvoicePagingFilter]) and a date header goes
 * before each invoice whose issue date differs from the one before it.
 */
class InvoiceListItem2Dependencies {

    fun mapPagingData(statusFilter: Int, pagingData: PagingData<Invoice>): PagingData<InvoiceListItem2> {
        val filtered = when (statusFilter) {
            2 -> pagingData.filter { it.statusOne == "Paid" }
            3 -> pagingData.filter { it.statusOne != "Paid" }
            else -> pagingData
        }
        return filtered
            .map { InvoiceListItem2.InvoiceItem(it) }
            .insertSeparators<InvoiceListItem2.InvoiceItem, InvoiceListItem2> { before, after ->
                if (after != null && before?.invoice?.issueDate != after.invoice.issueDate) {
                    InvoiceListItem2.DateHeaderItem(after.invoice.issueDate)
                } else null
            }
    }
}
