package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice
import io.reactivex.schedulers.Schedulers

class InvoiceArchiveAction(val viewModel: InvoiceEditViewModel) : (Invoice) -> Unit {
    override fun invoke(invoice: Invoice) {
        // syncState and updatedAt are set before the save; the upload worker is scheduled only
        // after it.
        invoice.syncState = 0
        invoice.updatedAt = System.currentTimeMillis()
        invoice.archived = true
        // Every button is disabled while the archived invoice is being saved.
        viewModel.documentState.value = InvoiceUiState.ButtonsState(
            isLoading = false,
            isEmailEnabled = false,
            isEditEnabled = false,
            isMarkDraftEnabled = false,
            isMarkSentEnabled = false,
            isMarkPaidEnabled = false,
            isInProgress = false
        )
        val single = viewModel.saveInvoiceUseCase.save(invoice)
        val scheduler = Schedulers.io()
        // The callback ignores the result and the error, so it runs the same way whether or not
        // the save fails.
        viewModel.callSingle(single, scheduler = scheduler) { _, _ ->
            viewModel.analytics.sendEvent("document_deleted", DocumentDeletedAnalytics)
            viewModel.scheduleUploadWorker(viewModel.context)
            viewModel.clearInvoiceState()
        }
    }
}
