/*
 * Commit step that sets the tax rate on the edited item and recalculates it; without a tax only
 * the recalculation runs.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.data.entities.DocumentItem

class TaxRateUpdater(
    private val presenter: DocumentItemEditorViewModel,
    private val rate: Double,
) : (DocumentItem, DocumentItem) -> Unit {
    override fun invoke(it: DocumentItem, currentItem: DocumentItem) {
        currentItem.tax?.rate = rate
        recalculateItem(presenter, currentItem)
    }
}
