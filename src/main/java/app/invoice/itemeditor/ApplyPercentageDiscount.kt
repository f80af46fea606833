/*
 * Item-editor action that sets a percentage discount on the current item, then revalidates and
 * recalculates it.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.data.entities.DiscountType
import com.mivotor.invoices.data.entities.DocumentItem

class ApplyPercentageDiscount(
    val owner: DocumentItemEditorViewModel,
    val percentage: Double
) : (DocumentItem, DocumentItem) -> Unit {

  override operator fun invoke(editedItem: DocumentItem, currentItem: DocumentItem) {
    // Repeat values are skipped: a discount already at 10.0 given 10.0 changes nothing, while a
    // null discount always passes this check.
    if (currentItem.discount == null || percentage != currentItem.discount!!.percentage) {
      currentItem.discount?.type = DiscountType.Percentage
      currentItem.discount?.percentage = percentage
      owner.updateValidationState(currentItem)
      DocumentItemEditorViewModel.recalculateItem(owner, currentItem)
    }
  }
}
