/*
 * Logs a shipping-click event tagged as an invoice, then posts a SetShipping event carrying the
 * invoice's current shipping and currency.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

class ShippingClickLambda(private val viewModel: InvoiceEditViewModel) : (Invoice) -> Unit {
  override fun invoke(invoice: Invoice) {
    viewModel.analyticsCore.sendEvent("document_shipping_clicked") {
      it.put("document", "invoice")
    }
    viewModel.events.postValue(InvoiceAction.SetShipping(invoice.shipping, invoice.currency))
  }
}
