/*
 * Publishes search results as item suggestions by taking the first three and then keeping only
 * Items, so [Item, x, Item, Item] yields two.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.data.entities.Item

class SearchResultsConsumer(val outer : ItemNameUpdate) : (List<*>) -> Unit {
    override fun invoke(result: List<*>) {
        outer.viewModel.itemsStream.value = result.take(3).filterIsInstance<Item>()
    }
}
