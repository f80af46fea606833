/*
 * Suspending callback that picks the payment event to post: it opens payment options when the
 * invoice's instructions are null or empty, and otherwise passes them on.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

class PaymentInstructionsCheck(
    private val viewModel: InvoiceEditViewModel,
    private val invoice: Invoice
) : suspend (Any?) -> Unit {

    override suspend fun invoke(receiver: Any?) {
        val instructions = invoice.paymentInstructions
        if (instructions.isNullOrEmpty()) {
            viewModel.events.postValue(InvoiceAction.OpenPaymentOptions.instance)
        } else {
            viewModel.events.postValue(InvoiceAction.SetPaymentInstructions(instructions))
        }
    }
}
