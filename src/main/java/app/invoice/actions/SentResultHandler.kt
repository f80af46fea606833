package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

internal class SentResultHandler(private val parent: SendInvoiceToClientHolder) : (Invoice?, Throwable?) -> Unit {
    /**
     * Arguments are ignored; tracking runs before the reset and save, the reverse of
     * SendCompleteHandler.
     */
    override fun invoke(p1: Invoice?, p2: Throwable?) {
        parent.viewModel.trackDocumentSaved(parent.invoice)
        parent.viewModel.analytics.track("document_sent", SendEventParams)
        parent.viewModel.invoiceState.reset()
        parent.viewModel.saveInvoiceAndTrack(parent.invoice.id)
        parent.viewModel.isSending = true
    }
}
