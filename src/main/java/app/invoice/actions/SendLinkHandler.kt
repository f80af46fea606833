/*
 * Handles the result of a payment-link request for an invoice. On success it shows a payment
 * confirmation and saves the invoice as sent; otherwise it shows an error. viewModel and invoice
 * are public so SendCompleteHandler and SentResultHandler can reach them after the save.
 */
package app.invoice.actions

import base.callSingle
import app.attrs2.logError
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.clone
import com.mivotor.invoices.data.network.entities.LinkResponse

internal class SendLinkHandler(
    val viewModel: InvoiceEditViewModel,
    val invoice: Invoice
) : (LinkResponse?, Throwable?) -> Unit {
    override fun invoke(response: LinkResponse?, error: Throwable?) {
        logError(error)
        // Unlocking happens before the branch, so the invoice is unlocked whether or not a link
        // came back.
        viewModel.events.setValue(InvoiceAction.SetInvoiceLocked(false))
        val link = response?.link
        // A missing link covers both a failed call and a response without a link; in the latter
        // case the error handler receives a null throwable.
        if (link == null) {
            viewModel.showGotItError(viewModel.errorHandler.resolveThrowableMessage(error))
        } else {
            // The confirmation formats the total with the invoice's currency symbol, takes the due
            // text from getDueDays and uses the company business name as the note, which may be
            // null.
            viewModel.events.setValue(
                InvoiceAction.ShowPaymentConfirmation(
                    number = invoice.number,
                    amount = viewModel.formatPrice.format(
                        invoice.total,
                        invoice.currency.symbol
                    ),
                    date = viewModel.getDueDays.formatDue(invoice),
                    link = link,
                    note = invoice.documentCompany?.businessName

                )
            )
            // The save receives the result of clone(MarkInvoiceSentState), and SendCompleteHandler
            // is passed as its callback.
            viewModel.callSingle(
                viewModel.saveInvoice.saveInvoice(invoice.clone(MarkInvoiceSentState)),
                action = SendCompleteHandler(this)
            )
        }
    }
}
