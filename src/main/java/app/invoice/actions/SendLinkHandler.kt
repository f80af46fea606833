package app.invoice.actions

import app.logging.ErrorLog
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.clone
import com.mivotor.invoices.data.network.entities.LinkResponse

internal class SendLinkHandler(
    val viewModel: InvoiceEditViewModel,
    val invoice: Invoice
) : (LinkResponse?, Throwable?) -> Unit {
    override fun invoke(response: LinkResponse?, error: Throwable?) {
        // Unlocked before branching, so the invoice is released on both outcomes.
        ErrorLog.log(error)
        viewModel.events.setValue(InvoiceAction.SetInvoiceLocked(false))
        val link = response?.link
        // A null link covers both a failed call and a response without one; error may be null
        // here.
        if (link == null) {
            viewModel.showGotItError(viewModel.errorHandler.getMessage(error))
        } else {
            viewModel.events.setValue(
                InvoiceAction.ShowPaymentConfirmation(
                    number = invoice.number,
                    price = viewModel.formatPrice.invoke(
                        invoice.total,
                        invoice.currency.symbol
                    ),
                    dueDate = viewModel.getDueDays.invoke(invoice),
                    link = link,
                    businessName = invoice.documentCompany?.businessName
                )
            )
            // Saves a modified clone; SendCompleteHandler still reads the unmodified invoice
            // through this handler.
            viewModel.callSingle(
                viewModel.saveInvoice.invokeRx(invoice.clone(LinkSentInvoiceUpdate)),
                doOnSuccess = SendCompleteHandler(this)
            )
        }
    }
}
