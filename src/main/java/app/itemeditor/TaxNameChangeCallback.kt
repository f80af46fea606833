/*
 * Sets the tax name, storing null for blank input. An item without tax is left untouched.
 */
package app.itemeditor

import com.mivotor.invoices.data.entities.Item

internal class TaxNameChangeCallback(
  private val name: String
) : (Item, Item) -> Unit {
  override fun invoke(item: Item, changedItem: Item) {
    changedItem.tax?.name = name.ifBlank { null }
  }
}
