/*
 * Item-editor commit step that applies the discount setting to the edited DocumentItem, saves it
 * through the item repository, and passes the outcome to SaveItemHandler.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.data.entities.DocumentItem
import app.repository.ItemRepository

class DiscountSaver(val presenter: DocumentItemEditorViewModel) : (DocumentItem, DocumentItem) -> Unit {
    override fun invoke(it: DocumentItem, currentItem: DocumentItem) {
        val discount =
            when (presenter.discountEnabled) {
                // An enabled discount is kept, as a copy, only when nonzero; a zero or missing
                // discount becomes null.
                true -> currentItem.discount?.takeIf { it.isNotZero }?.copy()
                false -> null
            }

        currentItem.discount = discount
        // The cast requires the repository to be an ItemRepository, or it throws
        // ClassCastException.
        presenter.callSingle(
            (presenter.saveItemByDocItem.repository as ItemRepository).saveDocumentItem(currentItem),
            resultHandler = SaveItemHandler(this, currentItem)
        )
    }
}
