/*
 * Sends a payment-instructions click analytics event, then runs PaymentInstructionsCheck for the
 * invoice with a null argument inside launchIo.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

class PaymentInstructionsClickHandler(private val presenter: InvoiceEditViewModel) :
    (Invoice) -> Unit {
    override fun invoke(invoice: Invoice) {
        presenter.analyticsCore.sendEvent("document_payment_instructions_clicked", DocumentAnalyticsParams)
        presenter.launchIo { PaymentInstructionsCheck(presenter, invoice)(null) }
    }
}
