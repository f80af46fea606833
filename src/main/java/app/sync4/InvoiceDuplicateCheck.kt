package app.sync4

import com.mivotor.invoices.data.entities.Badge
import com.mivotor.invoices.data.entities.Invoice
import app.ui.flow.b_2
import io.reactivex.Single
import io.reactivex.functions.Function
import kotlinx.coroutines.launch

class InvoiceDuplicateCheck(
  private val invoiceUpload: InvoiceSyncTask
) : Function<Invoice, Single<Invoice>> {
  override fun apply(invoice: Invoice): Single<Invoice> {
    // A rejected duplicate document number is flagged with a badge on the invoices menu.
    if (invoice.syncError == "sync_doc_number_already_exists") {
      // The badge job is not awaited: the invoice is saved whether or not the badge is stored.
      b_2.b().launch {
        invoiceUpload.repository.createBadge.create(
          Badge.Menu.Invoices,
          Badge.SubMenu.InvoiceSyncError
        )
      }
    }
    return invoiceUpload.repository.invoicesRepository.saveInvoice(invoice)
  }
}
