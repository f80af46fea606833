/*
 * Puts the handler's item at its index in the edited invoice's item list and reindexes the list.
 * It then has the view model recalculate and refresh the items, the totals and the validation.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Invoice

class DocumentItemUpdateHandler(
    private val presenter: InvoiceEditViewModel,
    private val item: DocumentItem,
    private val index: Int
) : ((Invoice, Invoice) -> Unit) {
    override fun invoke(originalInvoice: Invoice, invoice: Invoice) {
        // This works on a copy of the list. An index outside the list throws before the invoice is
        // changed.
        invoice.documentItems = invoice.documentItems
            .toMutableList()
            .apply { this[index] = item }
            .let { items -> presenter.reindexItems(items) }

        presenter.apply {
            recalculate(invoice)
            updateItemsUi(invoice)
            updateTotals(invoice)
            refreshValidation(originalInvoice, invoice)
        }
    }
}
