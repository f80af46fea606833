/*
 * Copies a chosen Item's name, price, tax and taxable flag into the edited DocumentItem, resets
 * quantity to one, turns the discount switch off, then recalculates.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Item

class ItemAutofillUpdater(
    private val presenter: DocumentItemEditorViewModel,
    val item: Item,
) : (DocumentItem, DocumentItem) -> Unit {
    override fun invoke(it: DocumentItem, currentItem: DocumentItem) {
        currentItem.apply {
            itemName = item.name
            price = item.price
            qty = 1.0
            // Subtotal starts as price times 1, matching the quantity of 1.0 set just above.
            subtotal = item.price * 1L
            tax = item.tax
            taxable = item.isTaxable
        }.also {
            presenter.discountEnabled = false
            recalculateItem(presenter, it)
        }
    }
}
