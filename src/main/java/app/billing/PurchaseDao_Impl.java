/*
 * Maps LocalPurchase to the purchases table by hand over Room's low-level helpers. Writes go
 * through an insert-or-replace adapter and a delete adapter keyed by purchaseToken, each in its
 * own transaction. Reads go through one private query method that maps every row. Booleans are
 * stored as 1 or 0 and read back as non-zero.
 */
package app.billing;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * The `purchases` table of auth_module.db: the purchase tokens seen on this device and whether
 * each has been sent to the billing server and to the backend.
 */
public final class PurchaseDao_Impl extends ExpiredPurchaseHandler {
    /**
     * Shared by both adapters and the query method; every statement here runs against it.
     */
    private final RoomDatabase database;

    private final EntityInsertionAdapter<LocalPurchase> upsertAdapter;

    private final EntityDeletionOrUpdateAdapter<LocalPurchase> deletionAdapter;

    public PurchaseDao_Impl(RoomDatabase database) {
        this.database = database;
        // With OR REPLACE, a row that conflicts with an existing one on a unique key replaces it
        // instead of failing the insert.
        this.upsertAdapter = new EntityInsertionAdapter<LocalPurchase>(database) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `purchases` (`purchaseToken`,`isSentToTLM`,`isSentToBackend`,`sku`,`isSubscription`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, LocalPurchase value) {
                // The five indices follow the column order of the INSERT above.
                statement.bindString(1, value.getPurchaseToken());
                statement.bindLong(2, value.isSentToTLM() ? 1 : 0);
                statement.bindLong(3, value.isSentToBackend() ? 1 : 0);
                statement.bindString(4, value.getSku());
                statement.bindLong(5, value.isSubscription() ? 1 : 0);
            }
        };
        // Used only for deletion. Its bind supplies just the token, so every row with that token
        // is deleted.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<LocalPurchase>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `purchases` WHERE `purchaseToken` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, LocalPurchase value) {
                statement.bindString(1, value.getPurchaseToken());
            }
        };
    }

    @Override
    public List<LocalPurchase> getLocalPurchases() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM purchases", 0));
    }

    @Override
    public LocalPurchase findLocalPurchase(String purchaseToken) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM purchases WHERE purchaseToken = ?", 1);
        query.bindString(1, purchaseToken);
        final List<LocalPurchase> found = query(query);
        // An unknown token gives null rather than an exception. If several rows match, the first
        // one the cursor returns is used.
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public void updatePurchase(LocalPurchase purchase) {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the write back.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            upsertAdapter.insert(purchase);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deletePurchase(LocalPurchase purchase) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deletionAdapter.handle(purchase);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    private List<LocalPurchase> query(RoomSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Indices are looked up by name once, before the loop, so a missing column throws
            // before any row is read.
            final int token = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseToken");
            final int sentToTlm = CursorUtil.getColumnIndexOrThrow(cursor, "isSentToTLM");
            final int sentToBackend = CursorUtil.getColumnIndexOrThrow(cursor, "isSentToBackend");
            final int sku = CursorUtil.getColumnIndexOrThrow(cursor, "sku");
            final int subscription = CursorUtil.getColumnIndexOrThrow(cursor, "isSubscription");
            // Sized to the row count, so the list does not grow while filling.
            final List<LocalPurchase> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new LocalPurchase(cursor.getString(token), cursor.getInt(sentToTlm) != 0,
                        cursor.getInt(sentToBackend) != 0, cursor.getString(sku), cursor.getInt(subscription) != 0));
            }
            return result;
        } finally {
            cursor.close();
            // Releasing returns the acquired RoomSQLiteQuery to Room's shared pool, so it must not
            // be used after this.
            query.release();
        }
    }
}
