/*
 * Inserts a document item into the edited invoice at a fixed position, then reindexes,
 * recalculates, refreshes items and totals, revalidates against the original, and saves two
 * tutorial steps.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Invoice

class AddDocumentItemHandler(
    private val viewModel: InvoiceEditViewModel,
    private val itemIndex: Int,
    private val documentItem: DocumentItem
) : (Invoice, Invoice) -> Unit {
    override fun invoke(
        original: Invoice,
        current: Invoice
    ) {
        val items = current.documentItems.toMutableList()
        // Throws unless 0 <= itemIndex <= size; an index equal to size appends.
        items.add(itemIndex, documentItem)
        current.documentItems = viewModel.reindexItems(items)
        viewModel.recalculate(current)
        viewModel.updateItemsUi(current)
        viewModel.updateTotals(current)
        viewModel.refreshValidation(original, current)
        viewModel.saveTaxTutorialStep()
        viewModel.saveSendTutorialStep()
    }
}
