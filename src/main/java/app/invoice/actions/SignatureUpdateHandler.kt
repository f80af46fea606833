/*
 * Sets the invoice's signature, which may be null, then has the view model update the signature
 * and refresh validation. Any throwable along the way is logged and not rethrown.
 */
package app.invoice.actions

import app.attrs2.logError
import com.mivotor.invoices.data.entities.Invoice

class SignatureUpdateHandler(private val presenter: InvoiceEditViewModel, private val signature: String?) :
    ((Invoice, Invoice) -> Unit) {
    override fun invoke(originalInvoice: Invoice, invoice: Invoice) {
        try {
            invoice.apply {
                // The qualified this reads the handler's field rather than the invoice's own
                // signature inside apply.
                this.signature = this@SignatureUpdateHandler.signature
            }

            presenter
                .apply {
                    updateSignature(invoice)
                    refreshValidation(originalInvoice, invoice)
                }
        } catch (e: Throwable) {
            logError(e)
        }
    }
}
