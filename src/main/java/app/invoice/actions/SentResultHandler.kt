/*
 * Does the same follow-up as SendCompleteHandler after a SendLinkHandler save and likewise ignores
 * both arguments, but logs and sends the event before clearing pairSubject and reloading.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

internal class SentResultHandler(private val parent: SendLinkHandler) : (Invoice?, Throwable?) -> Unit {
    override fun invoke(p1: Invoice?, p2: Throwable?) {
        parent.viewModel.logDocumentSaved(parent.invoice)
        parent.viewModel.analyticsCore.sendEvent("document_sent", SendEventParams)
        parent.viewModel.pairSubject.clear()
        parent.viewModel.loadInvoiceById(parent.invoice.id)
        parent.viewModel.isSending = true
    }
}
