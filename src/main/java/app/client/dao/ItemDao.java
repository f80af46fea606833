package app.client.dao;

import com.mivotor.invoices.data.db.entities.ItemEntity;

import java.util.List;

public abstract class ItemDao {
   /**
    * The int argument is accepted but not used, and the constructor does nothing.
    */
   public ItemDao(int i) {
   }

   public abstract void delete(ItemEntity item);

   public abstract int count();

   public abstract long insert(ItemEntity item);

   public abstract boolean isEmpty();

   public abstract ob.n_2<List<ItemEntity>> loadItems(int limit);

   public abstract ob.c_2<List<ItemEntity>> observeItems();

   public abstract ob.c_2<List<ItemEntity>> observeItemsByKey(String key);

   public abstract void runInTransaction(Runnable runnable);

   public abstract void runInTransactionAsync(Runnable runnable);
}
