/*
 * Paid handler that logs an analytics event, then publishes the invoice's currency as an event and
 * its payments to paymentsLiveData.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

class PaidInvoiceHandler(private val viewModel: InvoiceEditViewModel): (Invoice) -> Unit {
    override fun invoke(invoice: Invoice) {
        with(viewModel) {
            analyticsCore.sendEvent("document_paid_clicked", InvoiceDocumentDefaultsFallback.instance)
            events.value = InvoiceAction.SetCurrency(invoice.currency)
            paymentsLiveData.value = invoice.payments
        }
    }
}
