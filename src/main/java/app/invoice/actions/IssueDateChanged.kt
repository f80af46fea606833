/*
 * Publishes the invoice's issue date as a SetInvoiceDate event, using setValue, so it must run on
 * the main thread.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

internal class IssueDateChanged(private val viewModel: InvoiceEditViewModel) : (Invoice) -> Unit {
    override fun invoke(invoice: Invoice) {
        viewModel.events.setValue(InvoiceAction.SetInvoiceDate(invoice.issueDate))
    }
}
