/*
 * Entering a rate clears the override flag, sets the tax rate and recomputes save enablement. With
 * no tax present, only the flag changes.
 */
package app.itemeditor

import com.mivotor.invoices.data.entities.Item

internal class TaxRateChangeCallback(
  private val viewModel: ItemEditorViewModel,
  private val rate: Double
) : (Item, Item) -> Unit {
  override fun invoke(item: Item, changedItem: Item) {
    viewModel.taxRateOverridden = false
    changedItem.tax?.rate = rate

    viewModel.updateSaveState(changedItem)
  }
}
