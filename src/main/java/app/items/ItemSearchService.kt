package app.items

import app.repository.ItemRepository
import com.mivotor.invoices.data.entities.Item
import ob.c_2

class ItemSearchService(itemsRepository: ItemRepository) {

    val repository = itemsRepository

    /**
     * The query goes to the repository unchanged, with no trimming or empty check.
     */
    fun search(query: String): c_2<List<Item>> {
        return repository.getItemsByName(query)
    }
}
