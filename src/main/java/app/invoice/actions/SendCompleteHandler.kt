/*
 * Runs after the sent-state save started by SendLinkHandler. It ignores both the saved invoice and
 * any error, then clears pairSubject, reloads the invoice by id, logs the save, sends
 * document_sent and sets isSending.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

internal class SendCompleteHandler(private val parent: SendLinkHandler) : (Invoice?, Throwable?) -> Unit {
    override fun invoke(p1: Invoice?, p2: Throwable?) {
        parent.viewModel.pairSubject.clear()
        parent.viewModel.loadInvoiceById(parent.invoice.id)
        parent.viewModel.logDocumentSaved(parent.invoice)
        parent.viewModel.analyticsCore.sendEvent("document_sent", SendEventParams)
        parent.viewModel.isSending = true
    }
}
