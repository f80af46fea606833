package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

class ShareDocumentClientAction(
    private val owner: InvoiceRefreshOwner,
    private val invoice: Invoice
) : () -> Unit {
    override fun invoke() {
        // Uses the invoice's existing documentClient and marks the send as a reminder, unlike the
        // new-client path in LoadDocumentClientHandler.
        owner.viewModel.events.post(
            InvoiceAction.SendInvoiceToClient(
                client = invoice.documentClient,
                isReminder = true
            )
        )
    }
}
