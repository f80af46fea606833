/*
 * Toggles the taxable flag and republishes all three tax fields, leaving save enablement
 * unchanged.
 */
package app.itemeditor

import com.mivotor.invoices.data.entities.Item

internal class TaxableChangeCallback(
  private val viewModel: ItemEditorViewModel,
  private val taxable: Boolean
) : (Item, Item) -> Unit {
  override fun invoke(item: Item, changedItem: Item) {
    changedItem.isTaxable = taxable

    viewModel.publishTaxState(changedItem)
  }
}
