/*
 * Commit step that only re-runs validation on the edited item and leaves its fields unchanged.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.data.entities.DocumentItem

class ItemRefresher(
    private val presenter: DocumentItemEditorViewModel
) : (DocumentItem, DocumentItem) -> Unit {
    override fun invoke(it: DocumentItem, currentItem: DocumentItem) {
        presenter.updateValidationState(currentItem)
    }
}
