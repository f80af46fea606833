/*
 * Finishes an edit. If the name, price, tax and taxable flag all match the original, nothing is
 * written: return mode posts ItemSelected, and otherwise saved state is cleared and Cancel posted.
 * If any of them differ, updatedAt is stamped and the item is updated in the repository. Success
 * sends an analytics event and posts ItemSelected or Cancel, while failure posts Remove with an
 * error string.
 */
package app.itemeditor

import base.callSingle
import com.mivotor.invoices.data.entities.Item
import saldo.invoice.app.R

internal class SaveItemCallback(
  private val viewModel: ItemEditorViewModel
) : (Item, Item) -> Unit {
  override fun invoke(original: Item, item: Item) {
    if (item.name == original.name &&
      item.price == original.price &&
      item.tax == original.tax &&
      item.isTaxable == original.isTaxable
    ) {
      if (viewModel.isReturnItem()) {
        viewModel.events.postValue(EditState.ItemSelected(item))

      } else {
        viewModel.itemPairStore.clear()
        viewModel.events.postValue(EditState.Cancel)
      }
    } else {
      item.updatedAt = System.currentTimeMillis()
      viewModel.callSingle(viewModel.saveItem.repository.updateItem(item)) { _, throwable ->
        viewModel.events.postValue(
          when (throwable) {
            null -> {
              viewModel.analyticsCore.sendEvent("item_saved")
              when {
                viewModel.isReturnItem() -> EditState.ItemSelected(item)
                else -> EditState.Cancel
              }
            }
            else -> EditState.Remove(R.string.unable_to_save_item)
          }
        )
      }
    }
  }
}
