/*
 * Posts whether the edited invoice has no items to the items-missing state; the original invoice
 * is not read.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

class ItemsEmptyStateUpdater(
    private val viewModel: InvoiceEditViewModel
) : Function2<Invoice, Invoice, Unit> {

    override fun invoke(original: Invoice, invoice: Invoice) {
        viewModel.itemsMissingState.postValue(
            InvoiceUiState.ActiveState(invoice.documentItems.isEmpty())
        )
    }
}
