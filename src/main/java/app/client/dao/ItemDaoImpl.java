/*
 * Reads and writes rows of the items table as ItemEntity objects. Saving goes through an
 * insert-or-replace adapter, deleting goes through an adapter keyed on name, and every read maps
 * each row's eight columns into a new ItemEntity. Price and tax pass through the shared
 * StorageHelper converters in both directions: moneyToCents and serializeTax on the way in,
 * toMoney and parseTax on the way out, so both sides must agree on the stored form. Writes open
 * their own transaction and refuse the main thread. Reads either block (count, isEmpty) or are
 * wrapped in RxJava Single and Flowable objects that query only when subscribed.
 */
package app.client.dao;

import android.database.Cursor;

import com.mivotor.invoices.data.db.entities.ItemEntity;
import com.mivotor.invoices.data.entities.Tax;

import app.storage.StorageHelper;
import io.reactivex.Flowable;
import io.reactivex.Single;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import saldo.utils.entities.Money;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Both adapters hold a compiled statement that Room caches and reuses, so they are built once in
 * the constructor and shared by every call on this instance.
 */
@SuppressWarnings("unchecked")
public final class ItemDaoImpl extends ItemDao {

    /**
     * The one database every query here runs against. It also supplies the transaction calls and
     * thread assertions that insert and delete depend on.
     */
    public final RoomDatabase database;

    /** Insert adapter for items */
    public final EntityInsertionAdapter<ItemEntity> entityInsertionAdapterOfItemEntity;

    /** Delete adapter for items */
    public final EntityDeletionOrUpdateAdapter<ItemEntity> entityDeletionAdapterOfItemEntity;

    /**
     * A single converter instance used both by the insert binder and by every read mapper. A
     * change to how it encodes price or tax changes what is stored and what is read back, so both
     * directions must change together.
     */
    public final StorageHelper converters = new StorageHelper(3);

    /**
     * Creates the item DAO.
     *
     * @param database The database
     */
    public ItemDaoImpl(RoomDatabase database) {
        super(0);
        this.database = database;

        // The binder fills the eight placeholders in the same order as the column list in the
        // query, so any column added or moved must shift the bind indices to match.
        entityInsertionAdapterOfItemEntity = new EntityInsertionAdapter<ItemEntity>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes SQLite remove any existing row that clashes with this
                // one on a unique key and then write the new row, so saving an item again
                // overwrites it instead of failing. No id column is listed.
                return "INSERT OR REPLACE INTO `items` (`name`,`price`,`is_taxable`,`tax`,`updated_at`,`archived`,`sync_state`,`sync_error`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ItemEntity itemEntity) {
                // A null name is written with bindNull and is stored as SQL NULL in the name
                // column.
                if (itemEntity.getName() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, itemEntity.getName());
                }
                Long _tmp;
                // Whatever Long moneyToCents returns is stored in price. A null return is written
                // as NULL, and toMoney later receives that null when the row is read back.
                _tmp = converters.moneyToCents(itemEntity.getPrice());
                if (_tmp == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindLong(2, _tmp);
                }
                final int _tmp_1;
                // Booleans are stored as integers, with true as 1 and false as 0. The readers
                // below treat any nonzero value as true.
                _tmp_1 = itemEntity.isTaxable() ? 1 : 0;
                supportSQLiteStatement.bindLong(3, _tmp_1);
                final String _tmp_2;
                // Tax is stored as the string that serializeTax produces, and parseTax must be
                // able to read that same string back. A null result stores NULL.
                _tmp_2 = converters.serializeTax(itemEntity.getTax());
                if (_tmp_2 == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, _tmp_2);
                }
                // updated_at comes from a primitive long, so this path always writes a value and
                // never NULL.
                supportSQLiteStatement.bindLong(5, itemEntity.getUpdatedAt());
                final int _tmp_3;
                _tmp_3 = itemEntity.getArchived() ? 1 : 0;
                supportSQLiteStatement.bindLong(6, _tmp_3);
                // A null sync state is stored as NULL. Such rows never match loadItems, because an
                // equality test against NULL is never true in SQL.
                if (itemEntity.getSyncState() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindLong(7, itemEntity.getSyncState());
                }
                if (itemEntity.getSyncError() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, itemEntity.getSyncError());
                }
            }
        };
        this.entityDeletionAdapterOfItemEntity = new EntityDeletionOrUpdateAdapter<ItemEntity>(database) {
            @Override
            public String createQuery() {
                // The name is the only delete key, so every row with that name is removed. Other
                // fields of the passed entity are ignored. A null name binds NULL, name = NULL
                // matches nothing, and nothing is deleted.
                return "DELETE FROM `items` WHERE `name` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ItemEntity itemEntity) {
                if (itemEntity.getName() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, itemEntity.getName());
                }
            }
        };
        final AtomicBoolean _stmtCacheLock = new AtomicBoolean(false);
        final AtomicBoolean _stmtCacheLock_1 = new AtomicBoolean(false);
        final AtomicBoolean _stmtCacheLock_2 = new AtomicBoolean(false);
    }

    @Override
    public long insert(ItemEntity item) {
        // Both checks run before the transaction opens, so a rejected call fails at once without
        // leaving a transaction behind.
        database.assertNotSuspendingTransaction();
        database.assertNotMainThread();
        database.beginTransaction();
        final long _result;
        try {
            // Returns the SQLite row id of the written row. The write commits only because
            // setTransactionSuccessful follows it; if it throws, that step is skipped and
            // endTransaction in finally rolls the work back.
            _result = entityInsertionAdapterOfItemEntity.insertAndReturnId(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return _result;
    }

    @Override
    public Single<List<ItemEntity>> loadItems(int syncState) {
        // SQLite treats == the same as =. For example, loadItems(2) returns only rows whose
        // sync_state is 2, whether archived or not, and rows with NULL sync_state are never
        // returned.
        final String _sql = "SELECT * FROM items WHERE sync_state == ?";
        // The statement is taken from Room's pool with one argument slot and bound here, before
        // the Single exists, so the filter value is fixed when loadItems is called, not when it is
        // subscribed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, syncState);
        // The Single queries only when subscribed, and each new subscription queries again. The
        // list reflects the table at that moment and is not updated by later writes.
        return RxRoom.createSingle(new Callable<List<ItemEntity>>() {
            @Override
            public List<ItemEntity> call() {
                // The query runs on the subscribing thread without a transaction, and the false
                // argument reads the cursor directly instead of copying it first.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run and throw if a column is
                    // missing, so a renamed column fails loudly instead of filling the wrong
                    // field.
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfIsTaxable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_taxable");
                    final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                    final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
                    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
                    final int _cursorIndexOfSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_error");
                    // The list is sized from the row count. An empty result gives an empty list,
                    // never null.
                    final List<ItemEntity> _result = new ArrayList<ItemEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ItemEntity _item;
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final Long _tmpPrice;
                        if (_cursor.isNull(_cursorIndexOfPrice)) {
                            _tmpPrice = null;
                        } else {
                            _tmpPrice = _cursor.getLong(_cursorIndexOfPrice);
                        }
                        final Money _tmpPrice_converted;
                        // A NULL price reaches toMoney as null, so what a missing price becomes is
                        // decided entirely by the converter.
                        _tmpPrice_converted = converters.toMoney(_tmpPrice);
                        final boolean _tmpIsTaxable;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsTaxable);
                        // Any nonzero stored value reads as taxable, not only 1.
                        _tmpIsTaxable = _tmp != 0;
                        final Tax _tmpTax;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfTax)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfTax);
                        }
                        // parseTax is called even for a NULL tax column, receiving null.
                        _tmpTax = converters.parseTax(_tmp_1);
                        final long _tmpUpdatedAt;
                        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        final boolean _tmpArchived;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
                        _tmpArchived = _tmp_2 != 0;
                        final Integer _tmpSyncState;
                        if (_cursor.isNull(_cursorIndexOfSyncState)) {
                            _tmpSyncState = null;
                        } else {
                            _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                        }
                        final String _tmpSyncError;
                        if (_cursor.isNull(_cursorIndexOfSyncError)) {
                            _tmpSyncError = null;
                        } else {
                            _tmpSyncError = _cursor.getString(_cursorIndexOfSyncError);
                        }
                        // The constructor arguments follow the insert's column order: name, price,
                        // taxable flag, tax, updated_at, archived, sync state, sync error.
                        _item = new ItemEntity(_tmpName, _tmpPrice_converted, _tmpIsTaxable, _tmpTax, _tmpUpdatedAt, _tmpArchived, _tmpSyncState, _tmpSyncError);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even if mapping throws, but the pooled statement is
                    // kept because the Single may be subscribed again.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The statement goes back to Room's pool only when this callable is
                // garbage-collected, since any later subscription still needs it bound.
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<List<ItemEntity>> observeItems() {
        // Archived rows are left out, and names sort descending, so "Zeta" comes before "Alpha".
        // SQLite ranks NULL below every other value, so items with no name come last.
        final String _sql = "SELECT * FROM items WHERE archived = 0 ORDER BY name DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The Flowable queries on subscription and again each time Room reports a change to the
        // items table, emitting a fresh list each time. The insert and delete methods above both
        // touch that table, so each of their commits leads to a new emission. The false argument
        // means the query is not wrapped in a transaction.
        return RxRoom.createFlowable(database, false, new String[] {"items"}, new Callable<List<ItemEntity>>() {
            @Override
            public List<ItemEntity> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfIsTaxable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_taxable");
                    final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                    final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
                    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
                    final int _cursorIndexOfSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_error");
                    // Each emission builds new ItemEntity objects, so a list already emitted is
                    // not altered by later database changes.
                    final List<ItemEntity> _result = new ArrayList<ItemEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ItemEntity _item;
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final Long _tmpPrice;
                        if (_cursor.isNull(_cursorIndexOfPrice)) {
                            _tmpPrice = null;
                        } else {
                            _tmpPrice = _cursor.getLong(_cursorIndexOfPrice);
                        }
                        final Money _tmpPrice_converted;
                        _tmpPrice_converted = converters.toMoney(_tmpPrice);
                        final boolean _tmpIsTaxable;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsTaxable);
                        _tmpIsTaxable = _tmp != 0;
                        final Tax _tmpTax;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfTax)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfTax);
                        }
                        _tmpTax = converters.parseTax(_tmp_1);
                        final long _tmpUpdatedAt;
                        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        final boolean _tmpArchived;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
                        _tmpArchived = _tmp_2 != 0;
                        final Integer _tmpSyncState;
                        if (_cursor.isNull(_cursorIndexOfSyncState)) {
                            _tmpSyncState = null;
                        } else {
                            _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                        }
                        final String _tmpSyncError;
                        if (_cursor.isNull(_cursorIndexOfSyncError)) {
                            _tmpSyncError = null;
                        } else {
                            _tmpSyncError = _cursor.getString(_cursorIndexOfSyncError);
                        }
                        _item = new ItemEntity(_tmpName, _tmpPrice_converted, _tmpIsTaxable, _tmpTax, _tmpUpdatedAt, _tmpArchived, _tmpSyncState, _tmpSyncError);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed per run; the statement stays bound for the next
                    // change-triggered query.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public int count() {
        // count(*) always yields exactly one row, so the fallback to 0 only covers an unexpected
        // empty cursor. Archived rows are counted here, unlike in observeItems.
        final String _sql = "SELECT count(*) FROM items";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        // Runs synchronously on the caller's thread and opens no transaction.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // This statement serves a single run, so it returns to the pool as soon as the cursor
            // is closed.
            _statement.release();
        }
    }

    @Override
    public Flowable<List<ItemEntity>> observeItemsByKey(String key) {
        // The key is used as a LIKE pattern against the lowercased name, so the caller supplies
        // any % or _ wildcards. For example, "%pen%" matches "Blue Pen" because LOWER turns it
        // into "blue pen", while "pen" without wildcards matches only a name spelled pen in any
        // case. Archived rows and the descending name order work as in observeItems.
        final String _sql = "SELECT * FROM items WHERE LOWER(name) LIKE ? AND archived = 0 ORDER BY name DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null key binds NULL. LIKE NULL is never true, so such a stream emits only empty lists.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        // The bound key stays the same for every re-query triggered by a change to items, so
        // searching for a different key needs a new Flowable.
        return RxRoom.createFlowable(database, false, new String[] {"items"}, new Callable<List<ItemEntity>>() {
            @Override
            public List<ItemEntity> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfIsTaxable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_taxable");
                    final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                    final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
                    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
                    final int _cursorIndexOfSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_error");
                    final List<ItemEntity> _result = new ArrayList<ItemEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ItemEntity _item;
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final Long _tmpPrice;
                        if (_cursor.isNull(_cursorIndexOfPrice)) {
                            _tmpPrice = null;
                        } else {
                            _tmpPrice = _cursor.getLong(_cursorIndexOfPrice);
                        }
                        final Money _tmpPrice_converted;
                        _tmpPrice_converted = converters.toMoney(_tmpPrice);
                        final boolean _tmpIsTaxable;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsTaxable);
                        _tmpIsTaxable = _tmp != 0;
                        final Tax _tmpTax;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfTax)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfTax);
                        }
                        _tmpTax = converters.parseTax(_tmp_1);
                        final long _tmpUpdatedAt;
                        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        final boolean _tmpArchived;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
                        _tmpArchived = _tmp_2 != 0;
                        final Integer _tmpSyncState;
                        if (_cursor.isNull(_cursorIndexOfSyncState)) {
                            _tmpSyncState = null;
                        } else {
                            _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                        }
                        final String _tmpSyncError;
                        if (_cursor.isNull(_cursorIndexOfSyncError)) {
                            _tmpSyncError = null;
                        } else {
                            _tmpSyncError = _cursor.getString(_cursorIndexOfSyncError);
                        }
                        _item = new ItemEntity(_tmpName, _tmpPrice_converted, _tmpIsTaxable, _tmpTax, _tmpUpdatedAt, _tmpArchived, _tmpSyncState, _tmpSyncError);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public boolean isEmpty() {
        // Builds on count, which includes archived rows, so a table that holds only archived items
        // is not empty.
        return count() == 0;
    }

    @Override
    public void runInTransaction(Runnable runnable) {
        // Room commits the runnable's work if it returns normally and rolls it back if it throws,
        // passing the exception on to the caller.
        database.runInTransaction(runnable);
    }

    /** Runs the runnable in a transaction on the database's transaction executor. */
    @Override
    public void runInTransactionAsync(Runnable runnable) {
        // Returns at once. Because the method is void, the caller gets no signal when the work
        // finishes and no exception if it fails on the executor thread.
        database.getTransactionExecutor().execute(() -> database.runInTransaction(runnable));
    }

    @Override
    public void delete(ItemEntity item) {
        // Runs the same thread checks as insert before the transaction opens.
        database.assertNotSuspendingTransaction();
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // handle returns the number of rows deleted, but the count is dropped here, so callers
            // cannot tell whether any item had that name.
            entityDeletionAdapterOfItemEntity.handle(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
