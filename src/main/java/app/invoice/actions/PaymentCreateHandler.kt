/*
 * Posts a RecordPayment action to the view model's events, carrying the payment and the invoice's
 * currency.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.Payment

class PaymentCreateHandler(private val presenter: InvoiceEditViewModel, private val payment: Payment) :
    ((Invoice) -> Unit) {
    override fun invoke(invoice: Invoice) {
        presenter.events.postValue(InvoiceAction.RecordPayment(payment, invoice.currency, null))
    }
}
