/*
 * Takes a chosen invoice and posts its payment instructions to the owner's events as a
 * SetPaymentInstructions action.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

internal class PaymentInstructionsSelected(private val owner: InvoiceEditViewModel) : ((Invoice) -> Unit) {
    override fun invoke(invoice: Invoice) {
        owner.events.postValue(InvoiceAction.SetPaymentInstructions(instructions = invoice.paymentInstructions))
    }
}
