package app.invoice.actions

import app.attrs2.logError
import com.mivotor.invoices.data.entities.Invoice

class LoadDocumentClientHandler(
    private val viewModelState: DocumentClientOwner,
    private val invoice: Invoice
) : (List<*>?, Throwable?) -> Unit {
    override fun invoke(
        invoices: List<*>?,
        throwable: Throwable?
    ) {
        // The throwable is passed as is, which is null when the load succeeded.
        logError(throwable)
        viewModelState.viewModel.events.post(
            if (invoices.isNullOrEmpty()) {
                InvoiceAction.SendInvoiceToClient(
                    client = viewModelState.viewModel.getNewDocumentClient.create(invoice.id)
                )
            } else {
                InvoiceAction.SendInvoiceReminder
            }
        )
    }
}
