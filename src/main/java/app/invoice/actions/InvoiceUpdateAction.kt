package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

class InvoiceUpdateAction(
    private val owner: InvoiceDialogOwner,
    private val invoice: Invoice
) : () -> Unit {
    override fun invoke() {
        // Shares a link for the invoice captured at construction, not the view model's current
        // one.
        owner.viewModel.shareInvoiceLink(invoice)
    }
}
