package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

internal class SendCompleteHandler(private val parent: SendLinkHandler) : (Invoice?, Throwable?) -> Unit {
    /**
     * Both arguments are ignored, so the reset, save tracking and sent event always run together.
     */
    override fun invoke(p1: Invoice?, p2: Throwable?) {
        parent.viewModel.invoiceState.reset()
        parent.viewModel.saveInvoiceAndTrack(parent.invoice.id)
        parent.viewModel.trackDocumentSaved(parent.invoice)
        parent.viewModel.analytics.track("document_sent", SentEvent)
        parent.viewModel.isSending = true
    }
}
