package app.repository;

import com.mivotor.invoices.data.entities.DocumentItem;
import com.mivotor.invoices.data.entities.Item;

import java.util.List;

import rx.RxFlowable;
import rx.RxSingle;

public interface ItemRepository {
    RxSingle<Item> saveItem(Item item);

    RxFlowable<List<Item>> getItemsByName(String str);

    RxSingle<Item> saveDocumentItem(DocumentItem documentItem);

    RxSingle<Item> updateItem(Item item);

    boolean hasItems();

    /**
     * Unlike the other paged queries, this one takes only a page index, so the page size is set
     * elsewhere.
     */
    RxSingle<List<Item>> getItemsPage(int pageIndex);

    RxFlowable<List<Item>> observeItems();
}
