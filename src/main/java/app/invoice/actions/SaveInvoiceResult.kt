/*
 * Save completion callback that ignores both the result and the error, then marks sending, logs
 * the save, schedules upload and clears state.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

class SaveInvoiceResult(private val owner: SyncInvoiceAction, private val invoice: Invoice) : (Invoice?, Throwable?) -> Unit {
    override fun invoke(p1: Invoice?, p2: Throwable?) {
        owner.viewModel.isSending = true
        owner.viewModel.logDocumentSaved(invoice)
        owner.viewModel.scheduleUploadWorker(owner.viewModel.ctx)
        owner.viewModel.clearInvoiceState()
    }
}
