/*
 * Handles the result of a confirm step: logs the error argument, then syncs the current invoice
 * when sent, otherwise asks to share it.
 */
package app.invoice.actions

import app.attrs2.logError

internal class ConfirmResultHandler(
    private val viewModel: InvoiceEditViewModel
) : (Boolean?, Throwable?) -> Unit {

    override fun invoke(isSent: Boolean?, throwable: Throwable?) {
        logError(throwable)
        // A null result takes the else branch, the same as false.
        when (isSent) {
            true -> viewModel.updateIfPresent(viewModel.invoicePair.invoice, SyncInvoiceAction(viewModel))
            else -> viewModel.events.postValue(InvoiceAction.ShareInvoice.instance)
        }
    }
}
