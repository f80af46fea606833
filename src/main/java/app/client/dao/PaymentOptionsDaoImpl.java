package app.client.dao;

import android.database.Cursor;

import com.mivotor.invoices.data.db.entities.PaymentOptionsEntity;

import bc.SingleFromCallable;
import ob.Single;
import p1.EntityInsertionAdapter;
import p1.RoomDatabase;
import p1.RoomSQLiteQuery;
import p1.RxRoom;
import s1.CursorUtil;
import s1.DBUtil;
import app.invoices.report.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * DAO for payment_options. The same eight columns are bound on insert and read back in three query
 * methods. A column change must be made in the insert SQL, its binder and each read loop.
 */
@SuppressWarnings("unchecked")
public final class PaymentOptionsDaoImpl extends PaymentOptionsDao {

    public final RoomDatabase database;

    public final EntityInsertionAdapter<PaymentOptionsEntity> entityInsertionAdapterOfPaymentOptionsEntity;

    public PaymentOptionsDaoImpl(RoomDatabase database) {
        super();
        this.database = database;

        this.entityInsertionAdapterOfPaymentOptionsEntity = new EntityInsertionAdapter<PaymentOptionsEntity>(database) {
            @Override
            public String c() {
                // INSERT OR REPLACE replaces a row that collides on a unique key instead of
                // failing. The column order fixes bind indexes 1 to 8.
                return "INSERT OR REPLACE INTO `payment_options` (`id`,`name`,`payload`,`type`,`updated_at`,`archived`,`sync_state`,`sync_error`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void e(SupportSQLiteStatement supportSQLiteStatement, PaymentOptionsEntity paymentOptionsEntity) {
                if (paymentOptionsEntity.getId() == null) {
                    supportSQLiteStatement.N(1);
                } else {
                    supportSQLiteStatement.d(1, paymentOptionsEntity.getId());
                }
                if (paymentOptionsEntity.getName() == null) {
                    supportSQLiteStatement.N(2);
                } else {
                    supportSQLiteStatement.d(2, paymentOptionsEntity.getName());
                }
                if (paymentOptionsEntity.getPayload() == null) {
                    supportSQLiteStatement.N(3);
                } else {
                    supportSQLiteStatement.d(3, paymentOptionsEntity.getPayload());
                }
                if (paymentOptionsEntity.getType() == null) {
                    supportSQLiteStatement.N(4);
                } else {
                    supportSQLiteStatement.d(4, paymentOptionsEntity.getType());
                }
                supportSQLiteStatement.x(5, paymentOptionsEntity.getUpdatedAt());
                final int _tmp;
                // archived is stored as 1 or 0. The readers treat any nonzero value as true.
                _tmp = paymentOptionsEntity.getArchived() ? 1 : 0;
                supportSQLiteStatement.x(6, _tmp);
                // sync_state is a nullable Integer. Null binds NULL, and such rows are never
                // returned by getOptionsBySyncState.
                if (paymentOptionsEntity.getSyncState() == null) {
                    supportSQLiteStatement.N(7);
                } else {
                    supportSQLiteStatement.x(7, paymentOptionsEntity.getSyncState());
                }
                if (paymentOptionsEntity.getSyncError() == null) {
                    supportSQLiteStatement.N(8);
                } else {
                    supportSQLiteStatement.d(8, paymentOptionsEntity.getSyncError());
                }
            }
        };
        final AtomicBoolean _stmtCacheLock = new AtomicBoolean(false);
        final AtomicBoolean _stmtCacheLock_1 = new AtomicBoolean(false);
        final AtomicBoolean _stmtCacheLock_2 = new AtomicBoolean(false);
    }

    @Override
    public Single<Long> insertOption(PaymentOptionsEntity option) {
        // Nothing runs when insertOption is called. The callable, and so the insert, runs each
        // time the returned Single is subscribed.
        final Callable<Long> _callable = new Callable<Long>() {
            @Override
            public Long call() {
                database.a();
                database.h();
                try {
                    // m() is reached only when g() returns normally. i() runs in finally either
                    // way.
                    final long _result = entityInsertionAdapterOfPaymentOptionsEntity.g(option);
                    database.m();
                    return _result;
                } finally {
                    database.i();
                }
            }
        };
        return new SingleFromCallable<>(_callable);
    }

    @Override
    public void insertAll(List<PaymentOptionsEntity> options) {
        // All options are written under one h()/i() pair. A single statement from a() is rebound
        // for each entity.
        database.b();
        database.a();
        database.h();
        try {
            final EntityInsertionAdapter<PaymentOptionsEntity> _adapter = entityInsertionAdapterOfPaymentOptionsEntity;
            // The inner finally passes the statement back through d() before m() and i(), even if
            // binding or executing a row throws.
            final SupportSQLiteStatement _stmt = _adapter.a();
            try {
                // An empty list skips the loop and still reaches m(). A null list throws from
                // iterator() inside the outer try, so i() still runs.
                final Iterator<PaymentOptionsEntity> _iterator = options.iterator();
                while (_iterator.hasNext()) {
                    _adapter.e(_stmt, _iterator.next());
                    // e0() runs once per entity after its values are bound. A throw from any row
                    // skips m() for the whole batch.
                    _stmt.e0();
                }
            } finally {
                _adapter.d(_stmt);
            }
            database.m();
        } finally {
            database.i();
        }
    }

    @Override
    public int count() {
        // count(*) always yields one row, so the 0 branch covers only a cursor that has no rows.
        final String _sql = "SELECT COUNT(*) FROM payment_options WHERE archived = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(_sql, 0);
        database.b();
        final Cursor _cursor = DBUtil.b(database, _statement, false, null);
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
        // Yields one row per distinct type among non-archived options. Those rows are then ordered
        // by updated_at, newest first.
        final String _sql = "SELECT * FROM payment_options WHERE archived = 0 GROUP BY type ORDER BY updated_at DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(_sql, 0);
        // Runs synchronously on the calling thread. Cursor and statement are both released in
        // finally.
        database.b();
        final Cursor _cursor = DBUtil.b(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.b(_cursor, "name");
            final int _cursorIndexOfPayload = CursorUtil.b(_cursor, "payload");
            final int _cursorIndexOfType = CursorUtil.b(_cursor, "type");
            final int _cursorIndexOfUpdatedAt = CursorUtil.b(_cursor, "updated_at");
            final int _cursorIndexOfArchived = CursorUtil.b(_cursor, "archived");
            final int _cursorIndexOfSyncState = CursorUtil.b(_cursor, "sync_state");
            final int _cursorIndexOfSyncError = CursorUtil.b(_cursor, "sync_error");
            // Sizing the list to the row count avoids regrowth while reading.
            final List<PaymentOptionsEntity> _result = new ArrayList<PaymentOptionsEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Values are read in column order (id, name, payload, type, updated_at, archived,
                // sync_state, sync_error) and passed to the constructor in that same order. Go by
                // the cursor index each local is read from, not by the local's name.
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
                // Argument order must stay aligned with the column reads above, whatever the
                // locals are called.
                _item = new PaymentOptionsEntity(_tmpName, _tmpPayload, _tmpType, _tmpName_1, _tmpPayload_1, _tmpId, _tmpSyncError, _tmpSyncState);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Single<List<PaymentOptionsEntity>> observeActiveOptions() {
        // Same query as getActiveOptions, wrapped for Rx. The statement is released in finalize
        // rather than after each call.
        final String _sql = "SELECT * FROM payment_options WHERE archived = 0 GROUP BY type ORDER BY updated_at DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(_sql, 0);
        return RxRoom.b(new Callable<List<PaymentOptionsEntity>>() {
            @Override
            public List<PaymentOptionsEntity> call() {
                // The cursor is closed after every call, including when mapping a row throws.
                final Cursor _cursor = DBUtil.b(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.b(_cursor, "name");
                    final int _cursorIndexOfPayload = CursorUtil.b(_cursor, "payload");
                    final int _cursorIndexOfType = CursorUtil.b(_cursor, "type");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.b(_cursor, "updated_at");
                    final int _cursorIndexOfArchived = CursorUtil.b(_cursor, "archived");
                    final int _cursorIndexOfSyncState = CursorUtil.b(_cursor, "sync_state");
                    final int _cursorIndexOfSyncError = CursorUtil.b(_cursor, "sync_error");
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
                        // Same positional mapping as getActiveOptions: cursor column order equals
                        // constructor order.
                        _item = new PaymentOptionsEntity(_tmpName, _tmpPayload, _tmpType, _tmpName_1, _tmpPayload_1, _tmpId, _tmpSyncError, _tmpSyncState);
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
    public Single<List<PaymentOptionsEntity>> getOptionsBySyncState(int syncState) {
        // SQLite accepts == as equality. Rows with a NULL sync_state never match.
        final String _sql = "SELECT * FROM payment_options WHERE sync_state == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(_sql, 1);
        int _argIndex = 1;
        // The argument is bound once, before the callable is built, so every call() queries the
        // same state.
        _statement.x(_argIndex, syncState);
        return RxRoom.b(new Callable<List<PaymentOptionsEntity>>() {
            @Override
            public List<PaymentOptionsEntity> call() {
                // The cursor is closed after every call. The statement lives until finalize, so
                // call() can be repeated.
                final Cursor _cursor = DBUtil.b(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.b(_cursor, "name");
                    final int _cursorIndexOfPayload = CursorUtil.b(_cursor, "payload");
                    final int _cursorIndexOfType = CursorUtil.b(_cursor, "type");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.b(_cursor, "updated_at");
                    final int _cursorIndexOfArchived = CursorUtil.b(_cursor, "archived");
                    final int _cursorIndexOfSyncState = CursorUtil.b(_cursor, "sync_state");
                    final int _cursorIndexOfSyncError = CursorUtil.b(_cursor, "sync_error");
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
                        // Arguments are passed in column order: id, name, payload, type,
                        // updated_at, archived, sync_state, sync_error.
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
                _statement.release();
            }
        });
    }
}
