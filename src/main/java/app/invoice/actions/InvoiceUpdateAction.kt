package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

/**
 * A deferred call that asks the view model to share a link for the captured invoice.
 */
class InvoiceUpdateAction(
    private val owner: InvoiceEditViewModel,
    private val invoice: Invoice
) : () -> Unit {
    override fun invoke() {
        owner.shareInvoiceLinkRequest(invoice)
    }
}
