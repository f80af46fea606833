/*
 * Commit step that writes a new quantity into the edited item and then recalculates it.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.data.entities.DocumentItem

class QuantityUpdater(
    private val presenter: DocumentItemEditorViewModel,
    private val quantity: Double,
) : (DocumentItem, DocumentItem) -> Unit {
    override fun invoke(it: DocumentItem, currentItem: DocumentItem) {
        // apply returns the same item after setting qty, so it is recalculated with the new
        // quantity.
        recalculateItem(
            presenter,
            currentItem.apply {
                qty = this@QuantityUpdater.quantity
            }
        )

    }
}
