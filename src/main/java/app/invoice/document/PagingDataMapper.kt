/*
 * Turns paged invoices into dated list rows via the use case's filter; code 1 selects no status,
 * so every invoice stays.
 */
package app.invoice.document

import androidx.paging.PagingData
import app.invoice.list.InvoiceListItem2
import com.mivotor.invoices.data.entities.Invoice

class PagingDataMapper(
  private val owner: InvoicesPagingUseCase
) : (PagingData<Invoice>) -> PagingData<InvoiceListItem2> {
  override fun invoke(pagingData: PagingData<Invoice>): PagingData<InvoiceListItem2>  = owner.mapPagingDataInvoice.filterByStatus(1, pagingData)
}
