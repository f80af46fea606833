package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

/**
 * A deferred call that posts a SendInvoiceToClient action for the invoice's existing client, with
 * includeCopy set to true.
 */
class ShareDocumentClientAction(
    private val owner: InvoiceEditViewModel,
    private val invoice: Invoice
) : () -> Unit {
    override fun invoke() {
        owner.events.postValue(
            InvoiceAction.SendInvoiceToClient(
                client = invoice.documentClient,
                includeCopy = true
            )
        )
    }
}
