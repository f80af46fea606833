/*
 * Declares abstract item-store operations. They are single-item insert returning a long, delete,
 * an int count, and a boolean emptiness check. Also declared are a Single list load taking an int
 * limit, two Flowable list streams (one taking a String key), and two methods that each take a
 * Runnable.
 */
package app.client.dao;

import com.mivotor.invoices.data.db.entities.ItemEntity;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

public abstract class ItemDao {
   public ItemDao(int i) {
   }

   public abstract void delete(ItemEntity item);

   public abstract int count();

   public abstract long insert(ItemEntity item);

   public abstract boolean isEmpty();

   public abstract Single<List<ItemEntity>> loadItems(int limit);

   public abstract Flowable<List<ItemEntity>> observeItems();

   public abstract Flowable<List<ItemEntity>> observeItemsByKey(String key);

   public abstract void runInTransaction(Runnable runnable);

   public abstract void runInTransactionAsync(Runnable runnable);
}
