/*
 * Marks the tax rate as overridden, which disables save and sets the lock state until a rate is
 * entered.
 */
package app.itemeditor

import com.mivotor.invoices.data.entities.Item

internal class TaxRateResetCallback(private val viewModel: ItemEditorViewModel) : (Item, Item) -> Unit {
  override fun invoke(item: Item, changedItem: Item) {
    viewModel.taxRateOverridden = true

    viewModel.updateSaveState(changedItem)
  }
}
