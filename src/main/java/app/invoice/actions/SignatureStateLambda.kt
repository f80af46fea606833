/*
 * Picks the next event by signature: an unsigned invoice posts RefreshInvoice and a signed one
 * posts ExportInvoicePdf, so exactly one event is posted per call.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

class SignatureStateLambda(private val viewModel: InvoiceEditViewModel) : (Invoice) -> Unit {
  override fun invoke(invoice: Invoice) {
    if (invoice.signature == null) {
      viewModel.events.postValue(InvoiceAction.RefreshInvoice.instance)
    } else {
      viewModel.events.postValue(InvoiceAction.ExportInvoicePdf.instance)
    }
  }
}
