/*
 * Archives an invoice: it sets archived, resets syncState to 0 and stamps updatedAt, disables all
 * seven action buttons, then saves through saveInvoice on the IO scheduler. After a successful
 * save it logs document_deleted, schedules the upload worker and clears the view model's invoice
 * state.
 */
package app.invoice.actions

import base.callSingle
import com.mivotor.invoices.data.entities.Invoice
import io.reactivex.schedulers.Schedulers

class InvoiceArchiveAction(val viewModel: InvoiceEditViewModel) : (Invoice) -> Unit {
    override fun invoke(invoice: Invoice) {
        invoice.syncState = 0
        invoice.updatedAt = System.currentTimeMillis()
        invoice.archived = true
        // Read before the buttons are locked so the error path has the earlier state to restore.
        val previousButtonsState = viewModel.buttonsState.value
        viewModel.buttonsState.value = InvoiceUiState.ButtonsState(
            canEdit = false,
            canDelete = false,
            canShare = false,
            canSend = false,
            canPay = false,
            canClose = false,
            canCopy = false
        )

        val single = viewModel.saveInvoice.saveInvoice(invoice)
        val scheduler = Schedulers.io()
        // The callback ignores the result; if the save fails, the previous buttons are restored and
        // nothing else runs.
        viewModel.callSingle(single, subscribeOn = scheduler) { _, error ->
            if (error != null) {
                viewModel.buttonsState.value = previousButtonsState
                return@callSingle
            }
            viewModel.analyticsCore.sendEvent("document_deleted", DocumentDeletedAnalytics)
            viewModel.scheduleUploadWorker(viewModel.ctx)
            viewModel.clearInvoiceState()
        }
    }
}
