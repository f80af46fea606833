/*
 * Commit step that sets a new price on the edited item and recalculates it.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.data.entities.DocumentItem
import saldo.utils.entities.Money

class PriceUpdater(
    private val presenter: DocumentItemEditorViewModel,
    private val price: Money,
) : (DocumentItem, DocumentItem) -> Unit {
    override fun invoke(it: DocumentItem, currentItem: DocumentItem) {
        // apply sets the price before recalculateItem runs, so the recalculation uses the new
        // value.
        recalculateItem(
            presenter,
            currentItem.apply {
                this.price = this@PriceUpdater.price
            }
        )
    }
}
