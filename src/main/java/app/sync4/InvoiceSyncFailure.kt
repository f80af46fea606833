/*
 * Maps an upload error to the task's own invoice, changed in place to state 0 with an extracted
 * error message, so the chain can continue.
 */
package app.sync4

import com.mivotor.invoices.data.entities.Invoice
import io.reactivex.functions.Function

class InvoiceSyncFailure(
  private val invoiceUpload: InvoiceSyncTask
) : Function<Throwable, Invoice> {
  override fun apply(error: Throwable): Invoice {
    return invoiceUpload.invoice.apply {
      syncState = 0
      syncError = invoiceUpload.repository.extractLogicError.extractThrowable(error)
    }
  }
}
