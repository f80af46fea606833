package androidx.room.paging;

import android.database.Cursor;

import androidx.paging.PositionalDataSource;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for Room's LimitOffsetDataSource, which Room 2.8.4 no longer ships: a positional data
 * source over a query, read page by page with LIMIT/OFFSET and invalidated when its tables change.
 * Subclasses turn the rows of one page into items.
 */
public abstract class LimitOffsetDataSource<T> extends PositionalDataSource<T> {
    private final RoomDatabase db;
    private final RoomSQLiteQuery sourceQuery;
    private final String countQuery;
    private final String limitOffsetQuery;
    private final boolean inTransaction;
    private final InvalidationTracker.Observer observer;
    private final AtomicBoolean registered = new AtomicBoolean(false);

    protected LimitOffsetDataSource(RoomDatabase db, RoomSQLiteQuery query, boolean inTransaction,
            boolean registerObserverImmediately, String... tables) {
        this.db = db;
        this.sourceQuery = query;
        this.inTransaction = inTransaction;
        this.countQuery = "SELECT COUNT(*) FROM ( " + query.getSql() + " )";
        this.limitOffsetQuery = "SELECT * FROM ( " + query.getSql() + " ) LIMIT ? OFFSET ?";
        this.observer = new InvalidationTracker.Observer(tables) {
            @Override
            public void onInvalidated(Set<String> tables) {
                invalidate();
            }
        };
        if (registerObserverImmediately) {
            registerObserverIfNecessary();
        }
    }

    private void registerObserverIfNecessary() {
        if (registered.compareAndSet(false, true)) {
            db.getInvalidationTracker().addWeakObserver(observer);
        }
    }

    /** Number of rows the query gives. */
    public int countItems() {
        registerObserverIfNecessary();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(countQuery, sourceQuery.getArgCount());
        query.copyArgumentsFrom(sourceQuery);
        Cursor cursor = db.query(query);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    protected abstract List<T> convertRows(Cursor cursor);

    @Override
    public void loadInitial(LoadInitialParams params, LoadInitialCallback<T> callback) {
        registerObserverIfNecessary();
        List<T> list = Collections.emptyList();
        int totalCount;
        int firstLoadPosition = 0;
        db.beginTransaction();
        try {
            totalCount = countItems();
            if (totalCount != 0) {
                firstLoadPosition = computeInitialLoadPosition(params, totalCount);
                int firstLoadSize = computeInitialLoadSize(params, firstLoadPosition, totalCount);
                list = loadRange(firstLoadPosition, firstLoadSize);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        callback.onResult(list, firstLoadPosition, totalCount);
    }

    @Override
    public void loadRange(LoadRangeParams params, LoadRangeCallback<T> callback) {
        callback.onResult(loadRange(params.startPosition, params.loadSize));
    }

    /** Reads loadCount rows from startPosition on. */
    public List<T> loadRange(int startPosition, int loadCount) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(limitOffsetQuery, sourceQuery.getArgCount() + 2);
        query.copyArgumentsFrom(sourceQuery);
        query.bindLong(query.getArgCount() - 1, loadCount);
        query.bindLong(query.getArgCount(), startPosition);
        if (inTransaction) {
            db.beginTransaction();
        }
        Cursor cursor = null;
        try {
            cursor = db.query(query);
            List<T> rows = convertRows(cursor);
            if (inTransaction) {
                db.setTransactionSuccessful();
            }
            return rows;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (inTransaction) {
                db.endTransaction();
            }
            query.release();
        }
    }
}
