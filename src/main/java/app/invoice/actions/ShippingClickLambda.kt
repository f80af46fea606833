package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

class ShippingClickLambda(private val viewModel: InvoiceEditViewModel) : (Invoice) -> Unit {
  override fun invoke(invoice: Invoice) {
    // The click is tracked before SetShipping is posted with the invoice's shipping and currency.
    viewModel.analytics.track("document_shipping_clicked") {
      put("document", "invoice")
    }
    viewModel.events.post(InvoiceAction.SetShipping(invoice.shipping, invoice.currency))
  }
}
