/*
 * Filters paged invoices by paid status, wraps each as a list row and inserts a date header
 * wherever the issue day changes.
 */
package app.invoice.document

import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.insertSeparators
import androidx.paging.map
import app.filter.PaidStatusFilter
import app.invoice.list.InvoiceListItem2
import com.mivotor.invoices.data.entities.Invoice

class InvoicePagingFilter(private val filterPaidStatus: PaidStatusFilter) {
  fun filterByStatus(currentFilter: Int, pagingData: PagingData<Invoice>): PagingData<InvoiceListItem2> {
    var filtered = pagingData

    // 2 selects paid invoices, 3 unpaid ones; any other value keeps all
    val statusFilter = when (currentFilter) {
      2                                 -> "Paid"
      3                                 -> "Unpaid"
      else                              -> null
    }

    // Unpaid keeps every statusOne other than exactly "Paid".
    filtered = when (statusFilter) {
      "Paid" -> filtered.filter { it.statusOne == "Paid" }
      "Unpaid" -> filtered.filter { it.statusOne != "Paid" }
      else -> filtered
    }

    // Mapeia para InvoiceListItem e insere separadores de cabeçalho de data
    return filtered
      .map { InvoiceListItem2.InvoiceItem(it) }
      .insertSeparators { before, after ->
        if (after != null && before?.invoice?.issueDate?.millis?.div(86_400_000L) != after.invoice.issueDate.millis / 86_400_000L) {
          // Days are millis divided by 86,400,000: 90,000,000 and 170,000,000 both give day 1, so
          // no header goes between them; the first row always gets one, since a null before never
          // equals a day.
          InvoiceListItem2.DateHeaderItem(date = after.invoice.issueDate)
        } else null
      }
  }
}
