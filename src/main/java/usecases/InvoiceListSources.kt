package usecases

import androidx.paging.PagingData
import androidx.paging.PagingSource
import app.invoice.document.InvoicePagingDependencies
import app.invoice.document.InvoicesDataSource
import app.invoice.list.InvoiceListItem2
import com.mivotor.invoices.data.entities.Invoice

/** A fresh paging source over all invoices for each refresh of the pager. */
class InvoicesSourceFactory(private val deps: InvoicePagingDependencies) : () -> PagingSource<Int, Invoice> {
    override fun invoke(): PagingSource<Int, Invoice> = InvoicesDataSource(deps.invoicesRepository)
}

/** Keeps the invoices of the [status] filter (1 all, 2 paid, 3 unpaid) as list rows. */
class CustomerFilterFunction(
    private val deps: InvoicePagingDependencies,
    private val status: Int
) : (PagingData<Invoice>) -> PagingData<InvoiceListItem2> {
    override fun invoke(data: PagingData<Invoice>): PagingData<InvoiceListItem2> =
        deps.mapPagingDataInvoice.filterByStatus(status, data)
}
