/*
 * Local store for catalogue items: each write maps an Item to an ItemEntity and replaces the
 * matching row, while every read maps entities back through toItem. Writes are wrapped in
 * Single.fromCallable, so the DAO work runs only when the Single is subscribed. The query methods
 * transform the DAO's own Single or Flowable results, except hasItems, which counts synchronously
 * on the caller's thread.
 */
package app.repository2

import app.repository.ItemRepository
import app.ui.flow.toItem
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.db.entities.ItemEntity
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Item
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.Locale

class LocalItemRepository(
    db: Database,
) : ItemRepository {

    // Marks the item as archived and not yet synced, then stores it
    override fun saveItem(item: Item): Single<Item> = Single.fromCallable {
        item.archived = true
        item.syncState = 0
        saveItemToLocal(item)
    }
    private fun saveItemToLocal(item: Item): Item {
        val entity = item.toEntity()
        // Delete then insert so a save replaces any row matching this entity instead of adding a
        // second one.
        itemDao.delete(entity)
        itemDao.insert(entity)
        return item
    }
    private fun Item.toEntity() = ItemEntity(
        name,
        price,
        isTaxable,
        tax?.copy(),
        updatedAt,
        archived,
        syncState,
        syncError,
    )
    /**
     * Lowercases the query with the default locale and wraps it in % wildcards, e.g. "Tea" becomes
     * "%tea%", before passing it as the key.
     */
    override fun getItemsByName(query: String) = itemDao.observeItemsByKey("%${query.lowercase(Locale.getDefault())}%").map { items ->
        items.map { it.toItem() }
    }
    override fun saveDocumentItem(docItem: DocumentItem) = Single.fromCallable {
        // Builds an Item from the document line's name, price, taxable flag and tax; every other
        // Item field keeps its default.
        val item  = Item(
            docItem.itemName,
            docItem.price,
            docItem.isTaxable,
            docItem.tax,
        )
        saveItemToLocal(item)
    }

    override fun updateItem(item: Item): Single<Item> = Single.fromCallable {
        saveItemToLocal(item)
    }

    override fun hasItems(): Boolean {
        return itemDao.count() > 0
    }

    override fun getItemsPage(offset: Int): Single<List<Item>> {
        return itemDao.loadItems(offset).map { items ->
            items.map { it.toItem() }
        }
    }

    override fun observeItems(): Flowable<List<Item>> = itemDao.observeItems()
        .map { items -> items.map { it.toItem() } }

    private val itemDao = db.productDao()
}
