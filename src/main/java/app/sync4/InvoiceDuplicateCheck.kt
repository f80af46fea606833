/*
 * An Rx function applied after an invoice upload that saves the invoice. When its syncError is the
 * duplicate document number code, it also raises an invoice sync error badge.
 */
package app.sync4

import com.mivotor.invoices.data.entities.Badge
import com.mivotor.invoices.data.entities.Invoice
import io.reactivex.Single
import io.reactivex.functions.Function
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope

class InvoiceDuplicateCheck(
  private val invoiceUpload: InvoiceSyncTask
) : Function<Invoice, Single<Invoice>> {
  override fun apply(invoice: Invoice): Single<Invoice> {
    // A rejected duplicate document number is flagged with a badge on the invoices menu.
    if (invoice.syncError == "sync_doc_number_already_exists") {
      // The badge is created in a fire-and-forget coroutine, so the returned save does not wait
      // for it.
      MainScope().launch {
        invoiceUpload.repository.createBadge.create(
          Badge.Menu.Invoices,
          Badge.SubMenu.InvoiceSyncError
        )
      }
    }
    return invoiceUpload.repository.invoicesRepository.saveInvoice(invoice)
  }
}
