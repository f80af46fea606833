/*
 * A parameterless callback that passes the fragment view model's current invoice to
 * updateIfPresent with a ClientSendAction.
 */
package app.invoice.actions

import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

internal class InvoiceFragmentDelayedAction(
    private val fragment: InvoiceFragment
) : () -> Unit {

    override fun invoke() {
        val viewModel = fragment.viewModel
        viewModel.updateIfPresent(viewModel.invoicePair.invoice, ClientSendAction(viewModel))
    }
}
