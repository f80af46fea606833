package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

/**
 * Posts a RecordPayment action with a newly created payment, the invoice's currency and its
 * balance due as the amount.
 */
class NewPaymentHandler(
    private val viewModel: InvoiceEditViewModel
) : (Invoice) -> Unit {
    override fun invoke(invoice: Invoice) {
        viewModel.events.postValue(
            InvoiceAction.RecordPayment(
                payment = viewModel.newPayment.create(),
                currency = invoice.currency,
                amount = invoice.balanceDue
            )
        )
    }
}
