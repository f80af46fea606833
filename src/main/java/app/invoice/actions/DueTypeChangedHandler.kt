/*
 * Forwards a changed invoice's due type to the view model's events as a SetDueType action.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

internal class DueTypeChangedHandler(
    private val viewModel: InvoiceEditViewModel
) : (Invoice) -> Unit {

    override fun invoke(invoice: Invoice) {
        viewModel.events.value = InvoiceAction.SetDueType(invoice.dueType)
    }
}
