/*
 * On an error, unlocks the invoice through events, then shows a got-it error with text resolved
 * from the throwable.
 */
package app.invoice.actions

internal class InvoiceLoadErrorHandler(
    private val viewModel: InvoiceEditViewModel
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        viewModel.events.value = InvoiceAction.SetInvoiceLocked(locked = false)
        viewModel.showGotItError(viewModel.errorHandler.resolveThrowableMessage(e))
    }
}
