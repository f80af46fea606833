/*
 * Inserts a payment into the edited invoice at a fixed position, recalculates and revalidates it,
 * then publishes the payments list.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.Payment

class AddPaymentHandler(
    private val viewModel: InvoiceEditViewModel,
    private val paymentIndex: Int,
    private val payment: Payment
) : (Invoice, Invoice) -> Unit {
    override fun invoke(
        original: Invoice,
        current: Invoice
    ) {
        // Changes the invoice's own list in place; throws unless 0 <= paymentIndex <= size.
        current.payments.add(paymentIndex, payment)
        viewModel.recalculate(current)
        viewModel.updateTotals(current)
        viewModel.refreshValidation(original, current)
        viewModel.paymentsLiveData.postValue(current.payments)
    }
}
