/*
 * Item-editor action that turns the item's discount on with a fresh Discount, or off by clearing
 * it. In both cases it then updates the editor's flag, discount state and totals.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.data.entities.Discount
import com.mivotor.invoices.data.entities.DocumentItem

class ToggleDiscountAction(
    val owner: DocumentItemEditorViewModel,
    val discountEnabled: Boolean
) : (DocumentItem, DocumentItem) -> Unit {

  override operator fun invoke(editedItem: DocumentItem, currentItem: DocumentItem) {
    if (discountEnabled) {
      currentItem.discount = Discount()
      owner.updateValidationState(currentItem)
    } else {
      // Validation is not rerun when the discount is removed.
      currentItem.discount = null
    }

    owner.discountEnabled = discountEnabled
    owner.updateDiscountState(currentItem)
    DocumentItemEditorViewModel.recalculateItem(owner, currentItem)
  }
}
