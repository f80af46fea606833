/*
 * Runs after an invoice goes to its client. It unlocks the invoice, shows a check-mark
 * confirmation with a got-it button, then saves a copy marked as sent. After that save completes,
 * it asks the screen to check for presented instructions.
 */
package app.invoice.actions

import app.ui.util.getThemeColor
import com.mivotor.invoices.data.entities.Invoice
import base.callSingle
import com.mivotor.invoices.data.entities.clone
import saldo.invoice.app.R

internal class SendInvoiceToClient(
    private val viewModel: InvoiceEditViewModel,
    private val invoice: Invoice
) : () -> Unit {

    override fun invoke() {
        viewModel.events.value = InvoiceAction.SetInvoiceLocked(false)
        // The number and the client name fill the message text, and a missing client gives a null
        // name argument.
        val message = viewModel.ctx.getString(R.string.text_invoice_sent_to_client, invoice.number, invoice.documentClient?.name)
        viewModel.events.value = InvoiceAction.ShowMessage(
            R.drawable.ic_check,
            viewModel.ctx.getThemeColor(R.attr.appActionsColor),
            message,
            viewModel.ctx.getString(R.string.text_got_it)
        )

        // subscribeResult is a member extension of the view model, so it needs the view model in scope
        with(viewModel) {
            // Only the saved clone is marked sent. The callback ignores both of its arguments and
            // passes the original, unmarked invoice on.
            callSingle(saveInvoice.saveInvoice(invoice.clone(MarkInvoiceSent))) { _, _ ->
                events.value = InvoiceAction.CheckForPresentedInstructions(invoice)
            }

        }
    }
}
