/*
 * Item storage: Single for saving, updating and fetching a page by index, and Flowable streams for
 * name matches and for all items.
 */
package app.repository;

import com.mivotor.invoices.data.entities.DocumentItem;
import com.mivotor.invoices.data.entities.Item;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

public interface ItemRepository {
    Single<Item> saveItem(Item item);

    Flowable<List<Item>> getItemsByName(String str);

    /**
     * Takes a DocumentItem but hands back an Item.
     */
    Single<Item> saveDocumentItem(DocumentItem documentItem);

    Single<Item> updateItem(Item item);

    boolean hasItems();

    Single<List<Item>> getItemsPage(int pageIndex);

    Flowable<List<Item>> observeItems();
}
