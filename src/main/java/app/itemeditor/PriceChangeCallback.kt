/*
 * Replaces the edited item's price without publishing state or recomputing save enablement.
 */
package app.itemeditor

import com.mivotor.invoices.data.entities.Item
import saldo.utils.entities.Money

internal class PriceChangeCallback(private val price: Money) : (Item, Item) -> Unit {
  override fun invoke(item: Item, changedItem: Item) {
    changedItem.price = price
  }
}
