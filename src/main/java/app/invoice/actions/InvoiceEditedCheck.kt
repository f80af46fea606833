/*
 * Compares an invoice with its original by equality: equal clears the invoice state, different
 * emits ShowPaymentDialog.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

internal class InvoiceEditedCheck(
    private val viewModel: InvoiceEditViewModel
) : (Invoice, Invoice) -> Unit {

    override fun invoke(originalInvoice: Invoice, invoice: Invoice) {
        if (originalInvoice == invoice) viewModel.clearInvoiceState()
        else viewModel.events.value = InvoiceAction.ShowPaymentDialog.instance
    }
}
