/*
 * Writes new payment instructions onto the edited invoice, then revalidates against the original
 * and refreshes the payment instructions UI.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

class PaymentInstructionsUpdater(
    private val viewModel: InvoiceEditViewModel,
    private val paymentInstructions: String
) : Function2<Invoice, Invoice, Unit> {

    override fun invoke(originalInvoice: Invoice, invoice: Invoice) {
        invoice.paymentInstructions = paymentInstructions
        viewModel.refreshValidation(originalInvoice, invoice)
        viewModel.updatePaymentInstructions(invoice)
    }
}
