/*
 * Maps an upload response onto the task's invoice in place. A 2xx response gives state 2, a new
 * updatedAt and no error, and any other status gives state 0 and the extracted server error.
 */
package app.sync4

import com.mivotor.invoices.data.entities.Invoice
import app.attrs2.getError
import io.reactivex.functions.Function
import retrofit2.Response

class InvoiceSyncSuccess(
  private val invoiceUpload: InvoiceSyncTask
) : Function<Response<*>, Invoice> {
  override fun apply(syncResponse: Response<*>): Invoice {
    return invoiceUpload.invoice.apply {
      syncError = if (syncResponse.isSuccessful) {
        syncState = 2
        updatedAt = System.currentTimeMillis()
        null
      } else {
        syncState = 0
        invoiceUpload.repository.extractLogicError.extractError(syncResponse.getError())
      }
    }
  }
}
