/*
 * Inserts one item at the head of the invoice's list, then recalculates, refreshes items and
 * totals, revalidates against the original and saves two tutorial steps.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Invoice

class InvoiceAddItemAction(
    val viewModel: InvoiceEditViewModel,
    val item: DocumentItem
) : (Invoice, Invoice) -> Unit {
    override fun invoke(original: Invoice, invoice: Invoice) {
        val items = invoice.documentItems.toMutableList()
        items.add(0, item)
        // Reindexing follows the insert so it sees the final order.
        invoice.documentItems = viewModel.reindexItems(items)
        viewModel.recalculate(invoice)
        viewModel.updateItemsUi(invoice)
        viewModel.updateTotals(invoice)
        viewModel.refreshValidation(original, invoice)
        viewModel.saveTaxTutorialStep()
        viewModel.saveSendTutorialStep()
    }
}
