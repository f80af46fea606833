/*
 * Update step that formats the chosen payment options and writes the result to both the original
 * and the edited invoice.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.PaymentOption

/**
 * Sets the formatted payment instructions on both invoices.
 */
class PaymentInstructionsUpdate(private val viewModel: InvoiceEditViewModel, private val  items:List<PaymentOption>):(Invoice, Invoice) -> Unit {
    override fun invoke(originalInvoice: Invoice, invoice: Invoice) {
        with(viewModel) {
            val paymentInstructions = paymentOptionsFormatter.formatOptions(items)
            // Unlike the issue-date and discount updates, this also changes the original invoice;
            // only the edited one goes to updatePaymentInstructions.
            originalInvoice.paymentInstructions = paymentInstructions
            invoice.paymentInstructions = paymentInstructions
            updatePaymentInstructions(invoice)
        }
    }
}
