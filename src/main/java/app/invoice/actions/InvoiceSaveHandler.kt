/*
 * Resets the invoice's syncState and stamps the current time, then stores a clone as the view
 * model's original. It then passes the save call, the IO scheduler and a SaveSuccessHandler to
 * callSingle.
 */
package app.invoice.actions

import base.callSingle
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.clone
import io.reactivex.schedulers.Schedulers

class InvoiceSaveHandler(private val owner: InvoiceEditViewModel) : ((Invoice) -> Unit) {
    override fun invoke(invoice: Invoice) {
        invoice.apply {
            syncState = 0
            updatedAt = System.currentTimeMillis()
        }

        // The clone is taken after the stamp, so the original matches the invoice being saved.
        owner.invoicePair.originalInvoice = invoice.clone()
        owner.callSingle(
            owner.saveInvoice.saveInvoice(invoice),
            Schedulers.io(),
            SaveSuccessHandler(owner, invoice)

        )
    }
}
