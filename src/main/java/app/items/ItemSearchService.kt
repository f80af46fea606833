/*
 * Searches items by name by returning the repository's Flowable for the query as it is.
 */
package app.items

import app.repository.ItemRepository
import com.mivotor.invoices.data.entities.Item
import io.reactivex.Flowable

class ItemSearchService(itemsRepository: ItemRepository) {

    val repository = itemsRepository

    fun search(query: String): Flowable<List<Item>> {
        return repository.getItemsByName(query)
    }
}
