/*
 * Callback that clears the view model's invoice state when invoked.
 */
package app.invoice.actions

internal class InvoiceRetryAction(
    private val viewModel: InvoiceEditViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.clearInvoiceState()
    }
}
