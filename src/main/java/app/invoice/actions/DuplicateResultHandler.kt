package app.invoice.actions

import app.logging.ErrorLog
import com.mivotor.invoices.data.entities.Invoice

internal class DuplicateResultHandler(private val parent: SaveInvoiceHandler2) :
    (Invoice?, Throwable?) -> Unit {
    override fun invoke(invoice: Invoice?, error: Throwable?) {
        // Runs on both outcomes; the error is logged, and only a non-null duplicate updates the
        // buttons and navigation.
        parent.viewModel.showErrorDialog(parent.viewModel.loadingState)
        ErrorLog.log(error)
        if (invoice != null) {
            parent.viewModel.documentState.postValue(InvoiceUiState.ButtonsState(false, true, false, true, true, true, true))
            parent.viewModel.analytics.track("document_duplicated", EstimateEventParams)
            // Opens the duplicate by its own id, not the source invoice.
            parent.viewModel.events.postValue(InvoiceAction.OpenInvoice(invoice.id))
        }
    }
}
