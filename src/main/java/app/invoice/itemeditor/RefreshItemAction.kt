/*
 * Item-editor action that only re-runs validation on the current item, without recalculating it.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.data.entities.DocumentItem

class RefreshItemAction(val invoice: DocumentItemEditorViewModel) : (DocumentItem, DocumentItem) -> Unit {

  override fun invoke(editedItem: DocumentItem, currentItem: DocumentItem) {
    invoice.updateValidationState(currentItem)
  }
}
