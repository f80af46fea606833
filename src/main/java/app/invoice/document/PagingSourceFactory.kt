/*
 * Each call builds a new paging source over the use case's repository and status key, since an
 * invalidated source cannot be reused.
 */
package app.invoice.document

import androidx.paging.PagingSource
import com.mivotor.invoices.data.entities.Invoice

/**
 * Factory function for creating the paging source.
 */
class PagingSourceFactory(private val owner: InvoicesPagingUseCase, private val statusKey: String) : () -> PagingSource<Int, Invoice> {
  override fun invoke(): PagingSource<Int, Invoice> = InvoicesPagingSource(owner.invoicesRepository, statusKey)
}
