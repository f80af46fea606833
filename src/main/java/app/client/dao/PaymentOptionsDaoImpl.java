/*
 * Stores and reads rows of the payment_options table as PaymentOptionsEntity objects. All writes
 * go through one insert-or-replace adapter, either one entity inside a deferred Single or a whole
 * list in one blocking transaction. Reads either block (count, getActiveOptions) or come as
 * Singles that query on subscription (observeActiveOptions, getOptionsBySyncState). Every read
 * maps a row's eight columns into a new entity in the same order the insert writes them. Archived
 * options are left out of count and of both active-option queries.
 */
package app.client.dao;

import android.database.Cursor;

import com.mivotor.invoices.data.db.entities.PaymentOptionsEntity;

import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.Single;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unchecked")
public final class PaymentOptionsDaoImpl extends PaymentOptionsDao {

    /**
     * The database that every query and transaction in this class runs against.
     */
    public final RoomDatabase database;

    /**
     * Shared by insertOption and insertAll, so both write the same eight columns with the same
     * binding rules.
     */
    public final EntityInsertionAdapter<PaymentOptionsEntity> entityInsertionAdapterOfPaymentOptionsEntity;

    public PaymentOptionsDaoImpl(RoomDatabase database) {
        super();
        this.database = database;

        this.entityInsertionAdapterOfPaymentOptionsEntity = new EntityInsertionAdapter<PaymentOptionsEntity>(database) {
            @Override
            public String createQuery() {
                // The entity supplies its own id, and SQLite removes any row that clashes with the
                // new one on a unique key before writing it.
                return "INSERT OR REPLACE INTO `payment_options` (`id`,`name`,`payload`,`type`,`updated_at`,`archived`,`sync_state`,`sync_error`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PaymentOptionsEntity paymentOptionsEntity) {
                if (paymentOptionsEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, paymentOptionsEntity.getId());
                }
                if (paymentOptionsEntity.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, paymentOptionsEntity.getName());
                }
                if (paymentOptionsEntity.getPayload() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, paymentOptionsEntity.getPayload());
                }
                if (paymentOptionsEntity.getType() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, paymentOptionsEntity.getType());
                }
                // updated_at comes from a primitive long and is always written. The active-option
                // queries sort by it.
                supportSQLiteStatement.bindLong(5, paymentOptionsEntity.getUpdatedAt());
                final int _tmp;
                // archived is stored as 1 or 0, and the active-option queries keep only rows where
                // it is 0.
                _tmp = paymentOptionsEntity.getArchived() ? 1 : 0;
                supportSQLiteStatement.bindLong(6, _tmp);
                if (paymentOptionsEntity.getSyncState() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindLong(7, paymentOptionsEntity.getSyncState());
                }
                if (paymentOptionsEntity.getSyncError() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, paymentOptionsEntity.getSyncError());
                }
            }
        };
        final AtomicBoolean _stmtCacheLock = new AtomicBoolean(false);
        final AtomicBoolean _stmtCacheLock_1 = new AtomicBoolean(false);
        final AtomicBoolean _stmtCacheLock_2 = new AtomicBoolean(false);
    }

    @Override
    public Single<Long> insertOption(PaymentOptionsEntity option) {
        // The insert is wrapped in a Callable, so nothing touches the database until the Single is
        // subscribed. Each subscription inserts again in its own transaction.
        final Callable<Long> _callable = new Callable<Long>() {
            @Override
            public Long call() {
                // The check runs at subscription time on the subscribing thread, so the Single
                // must be subscribed off the main thread, for example on an IO scheduler.
                database.assertNotMainThread();
                database.beginTransaction();
                try {
                    // The row id from insertAndReturnId becomes the Single's value.
                    // setTransactionSuccessful must follow it so that the finally block commits
                    // instead of rolling back.
                    final long _result = entityInsertionAdapterOfPaymentOptionsEntity.insertAndReturnId(option);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        };
        return new SingleFromCallable<>(_callable);
    }

    @Override
    public void insertAll(List<PaymentOptionsEntity> options) {
        // The whole list is written in one transaction, so either every option is saved or, if one
        // insert throws, none are. An empty list commits an empty transaction.
        database.assertNotSuspendingTransaction();
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            final EntityInsertionAdapter<PaymentOptionsEntity> _adapter = entityInsertionAdapterOfPaymentOptionsEntity;
            // insert() binds and executes one shared statement per entity and hands it back even
            // if a row throws, which skips m() for the whole batch.
            _adapter.insert(options);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int count() {
        // Counts only non-archived options. count(*) always yields one row, so the fallback to 0
        // covers only an empty cursor.
        final String _sql = "SELECT COUNT(*) FROM payment_options WHERE archived = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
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
            _statement.release();
        }
    }

    @Override
    public List<PaymentOptionsEntity> getActiveOptions() {
        // GROUP BY type returns one row per distinct type, and all NULL types form one group;
        // three active options of type card and one of type cash give two rows. SQLite takes the
        // other columns of each group from an arbitrary row of that group, and ORDER BY then sorts
        // the grouped rows newest updated_at first.
        final String _sql = "SELECT * FROM payment_options WHERE archived = 0 GROUP BY type ORDER BY updated_at DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Runs synchronously on the caller's thread and opens no transaction.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
            final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
            final int _cursorIndexOfSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_error");
            // An empty result gives an empty list, never null.
            final List<PaymentOptionsEntity> _result = new ArrayList<PaymentOptionsEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PaymentOptionsEntity _item;
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpPayload;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpPayload = null;
                } else {
                    _tmpPayload = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfPayload)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfPayload);
                }
                final String _tmpName_1;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpName_1 = null;
                } else {
                    _tmpName_1 = _cursor.getString(_cursorIndexOfType);
                }
                final long _tmpPayload_1;
                _tmpPayload_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final boolean _tmpId;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfArchived);
                // Any nonzero stored archived value reads as true.
                _tmpId = _tmp != 0;
                final Integer _tmpSyncError;
                if (_cursor.isNull(_cursorIndexOfSyncState)) {
                    _tmpSyncError = null;
                } else {
                    _tmpSyncError = _cursor.getInt(_cursorIndexOfSyncState);
                }
                final String _tmpSyncState;
                if (_cursor.isNull(_cursorIndexOfSyncError)) {
                    _tmpSyncState = null;
                } else {
                    _tmpSyncState = _cursor.getString(_cursorIndexOfSyncError);
                }
                // The arguments follow the column order read above: id, name, payload, type,
                // updated_at, archived, sync_state, sync_error.
                _item = new PaymentOptionsEntity(_tmpName, _tmpPayload, _tmpType, _tmpName_1, _tmpPayload_1, _tmpId, _tmpSyncError, _tmpSyncState);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Single-use statement, released as soon as the cursor is closed.
            _statement.release();
        }
    }

    @Override
    public Single<List<PaymentOptionsEntity>> observeActiveOptions() {
        // Runs the same grouped, newest-first query as getActiveOptions, but emits one list per
        // subscription and does not watch the table, so later inserts appear only on a new
        // subscription.
        final String _sql = "SELECT * FROM payment_options WHERE archived = 0 GROUP BY type ORDER BY updated_at DESC";
        // Acquired now and held by the callable, because the query runs later, on each
        // subscription.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<PaymentOptionsEntity>>() {
            @Override
            public List<PaymentOptionsEntity> call() {
                // The query runs on the subscribing thread without a transaction.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                    final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
                    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
                    final int _cursorIndexOfSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_error");
                    final List<PaymentOptionsEntity> _result = new ArrayList<PaymentOptionsEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PaymentOptionsEntity _item;
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpPayload;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpPayload = null;
                        } else {
                            _tmpPayload = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfPayload)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfPayload);
                        }
                        final String _tmpName_1;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpName_1 = null;
                        } else {
                            _tmpName_1 = _cursor.getString(_cursorIndexOfType);
                        }
                        final long _tmpPayload_1;
                        _tmpPayload_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        final boolean _tmpId;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfArchived);
                        _tmpId = _tmp != 0;
                        final Integer _tmpSyncError;
                        if (_cursor.isNull(_cursorIndexOfSyncState)) {
                            _tmpSyncError = null;
                        } else {
                            _tmpSyncError = _cursor.getInt(_cursorIndexOfSyncState);
                        }
                        final String _tmpSyncState;
                        if (_cursor.isNull(_cursorIndexOfSyncError)) {
                            _tmpSyncState = null;
                        } else {
                            _tmpSyncState = _cursor.getString(_cursorIndexOfSyncError);
                        }
                        // Same column-order mapping as getActiveOptions.
                        _item = new PaymentOptionsEntity(_tmpName, _tmpPayload, _tmpType, _tmpName_1, _tmpPayload_1, _tmpId, _tmpSyncError, _tmpSyncState);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here, since the statement may serve another
                    // subscription.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The statement returns to Room's pool only when this callable is
                // garbage-collected.
                _statement.release();
            }
        });
    }

    @Override
    public Single<List<PaymentOptionsEntity>> getOptionsBySyncState(int syncState) {
        // Returns rows whose sync_state equals the argument, archived ones included and with no
        // grouping. Rows with NULL sync_state never match; for example, getOptionsBySyncState(1)
        // returns only rows stored with state 1.
        final String _sql = "SELECT * FROM payment_options WHERE sync_state == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Bound before the Single is created, so the state is fixed at call time, not at
        // subscription.
        _statement.bindLong(_argIndex, syncState);
        return RxRoom.createSingle(new Callable<List<PaymentOptionsEntity>>() {
            @Override
            public List<PaymentOptionsEntity> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                    final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
                    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
                    final int _cursorIndexOfSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_error");
                    // An empty result gives an empty list, never null.
                    final List<PaymentOptionsEntity> _result = new ArrayList<PaymentOptionsEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PaymentOptionsEntity _item;
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpPayload;
                        if (_cursor.isNull(_cursorIndexOfPayload)) {
                            _tmpPayload = null;
                        } else {
                            _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final long _tmpPayload_1;
                        _tmpPayload_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        final boolean _tmpName_1;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfArchived);
                        _tmpName_1 = _tmp != 0;
                        final Integer _tmpSyncError;
                        if (_cursor.isNull(_cursorIndexOfSyncState)) {
                            _tmpSyncError = null;
                        } else {
                            _tmpSyncError = _cursor.getInt(_cursorIndexOfSyncState);
                        }
                        final String _tmpSyncState;
                        if (_cursor.isNull(_cursorIndexOfSyncError)) {
                            _tmpSyncState = null;
                        } else {
                            _tmpSyncState = _cursor.getString(_cursorIndexOfSyncError);
                        }
                        // The arguments follow the insert's column order, so every stored field
                        // comes back in the same position.
                        _item = new PaymentOptionsEntity(_tmpId, _tmpName, _tmpPayload, _tmpType, _tmpPayload_1, _tmpName_1, _tmpSyncError, _tmpSyncState);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Released when the callable is garbage-collected, because re-subscribing reuses
                // the bound statement.
                _statement.release();
            }
        });
    }
}
