/*
 * Handles the result of a client lookup: logs any error, then posts either a send-to-client action
 * with a fresh blank client or the shared reminder action.
 */
package app.invoice.actions

import app.attrs2.logError
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.DocumentClient
import app.ui.flow.IdGenerator

class LoadDocumentClientHandler(
    private val viewModelState: InvoiceEditViewModel,
    private val invoice: Invoice
) : (List<*>?, Throwable?) -> Unit {
    override fun invoke(
        invoices: List<*>?,
        throwable: Throwable?
    ) {
        logError(throwable)
        viewModelState.events.postValue(
            if (invoices.isNullOrEmpty()) {
                InvoiceAction.SendInvoiceToClient(
                    client = DocumentClient(IdGenerator.generateId(), invoice.id, name = "")
                )
            } else {
                InvoiceAction.SendInvoiceReminder.instance
            }
        )
    }
}
