/*
 * Final callback of SaveInvoiceHandler2's chain. It receives either the saved duplicate or the
 * error from whichever step failed.
 */
package app.invoice.actions

import app.attrs2.logError
import com.mivotor.invoices.data.entities.Invoice

internal class DuplicateResultHandler(private val parent: SaveInvoiceHandler2) :
    (Invoice?, Throwable?) -> Unit {
    override fun invoke(invoice: Invoice?, error: Throwable?) {
        // Unlocking comes first and runs on every outcome, success or failure.
        parent.viewModel.events.postValue(InvoiceAction.SetInvoiceLocked(false))
        logError(error)
        // Only a successful duplicate resets the button states, sends document_duplicated with
        // EstimateEventParams and opens the new invoice by its id.
        if (invoice != null) {
            parent.viewModel.buttonsState.postValue(InvoiceUiState.ButtonsState(false, true, false, true, true, true, true))
            parent.viewModel.analyticsCore.sendEvent("document_duplicated", EstimateEventParams)
            parent.viewModel.events.postValue(InvoiceAction.OpenInvoice(invoice.id))
        }
    }
}
