/*
 * Receives the converted invoice or an error: the error goes to logError, and only a non-null
 * invoice is emitted as an InvoiceLoaded event.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Invoice
import app.attrs2.logError

internal class InvoiceCreatedResultHandler(
    private val owner: ConvertToInvoiceAction
) : (Invoice?, Throwable?) -> Unit {

    override fun invoke(invoice: Invoice?, e: Throwable?) {
        logError(e)
        if (invoice != null) {
            owner.presenter.actions.value = EstimateEvent.InvoiceLoaded(invoice)
        }
    }
}
