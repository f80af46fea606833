/*
 * Room database implementation for a single `purchases` table of purchase records keyed by token.
 * Room calls createOpenHelper to get a SQLite helper whose delegate creates, validates and drops
 * that table, and createInvalidationTracker to watch it for changes. When the database opens, the
 * delegate stores the connection and starts the tracker before any registered callbacks run.
 * purchaseDao hands out one lazily built DAO that is shared by all callers.
 */
package saldo.auth.local.data;

import android.content.Context;

import app.billing.ExpiredPurchaseHandler;
import app.billing.PurchaseDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class Database_Impl extends Database {
    /**
     * Stays null until the first purchaseDao call; volatile so the unlocked first read there sees
     * a fully built DAO.
     */
    public volatile ExpiredPurchaseHandler purchaseDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Delegate(1) declares schema version 1; the two strings after the delegate are the
        // expected identity hash and the legacy hash that RoomOpenHelper checks against
        // room_master_table.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // purchaseToken is the primary key, so each token has at most one row; the flag
                // columns are INTEGER NOT NULL.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `purchases` (`purchaseToken` TEXT NOT NULL, `isSentToTLM` INTEGER NOT NULL, `isSentToBackend` INTEGER NOT NULL, `sku` TEXT NOT NULL, `isSubscription` INTEGER NOT NULL, PRIMARY KEY(`purchaseToken`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 with INSERT OR REPLACE keeps exactly one row holding the schema
                // hash, which must match the first hash given to RoomOpenHelper below.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7221312fad5f42d432a03fcc90ee99a1')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `purchases`");
                // Each registered callback is only null-checked here; none of them is invoked on
                // drop or create.
                if (Database_Impl.this.mCallbacks != null) {
                    int size = Database_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(Database_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (Database_Impl.this.mCallbacks != null) {
                    int size = Database_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(Database_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The connection is stored before the tracker is initialised so that later work on
                // this database uses the opened handle.
                Database_Impl.this.mDatabase = supportSQLiteDatabase;
                Database_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (Database_Impl.this.mCallbacks != null) {
                    int size = Database_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        Database_Impl.this.mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Removes any FTS sync triggers after a migration, even though this schema defines
                // no FTS tables.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            // Compares the expected `purchases` schema with the one found on disk.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(5);
                // Column arguments are name, type, not-null, primary-key position and default;
                // only purchaseToken has position 1, and 0 marks the other columns as not part of
                // the key.
                hashMap.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", true, 1, null, 1));
                hashMap.put("isSentToTLM", new TableInfo.Column("isSentToTLM", "INTEGER", true, 0, null, 1));
                hashMap.put("isSentToBackend", new TableInfo.Column("isSentToBackend", "INTEGER", true, 0, null, 1));
                hashMap.put("sku", new TableInfo.Column("sku", "TEXT", true, 0, null, 1));
                hashMap.put("isSubscription", new TableInfo.Column("isSubscription", "INTEGER", true, 0, null, 1));
                // No foreign keys and no indices are expected, so an extra index on disk makes
                // validation fail.
                HashSet hashSet = new HashSet(0);
                HashSet<TableInfo.Index> hashSet2 = new HashSet<>(0);
                TableInfo expected = new TableInfo("purchases", hashMap, hashSet, hashSet2);
                // TableInfo.equals compares columns, foreign keys and indices; any difference
                // returns a failed result that carries both descriptions for the error
                // RoomOpenHelper reports.
                TableInfo found = TableInfo.read(supportSQLiteDatabase, "purchases");
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "purchases(saldo.auth.local.data.db.entities.LocalPurchase).\n Expected:\n" + expected
                            + "\n Found:\n" + found);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "7221312fad5f42d432a03fcc90ee99a1", "5d2531332f4b73b60396491027ec1903");
        Context context = databaseConfiguration.context;
        String str = databaseConfiguration.name;
        // A null context is rejected before the helper factory is called; the name may still be
        // null, which SupportSQLiteOpenHelper treats as an in-memory database.
        if (context != null) {
            return databaseConfiguration.sqliteOpenHelperFactory.create(new SupportSQLiteOpenHelper.Configuration(context, str, roomOpenHelper, false, false));
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no view dependencies, so only `purchases` is observed.
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "purchases");
    }

    @Override
    public void clearAllTables() {
        // false tells Room that the table has no foreign keys, so no foreign-key handling is
        // needed while rows are deleted.
        super.performClear(false, "purchases");
    }

    @Override
    public ExpiredPurchaseHandler purchaseDao() {
        ExpiredPurchaseHandler purchaseDao_Impl;
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check under the lock keeps two threads from building separate instances.
        if (this.purchaseDao != null) {
            return this.purchaseDao;
        }
        synchronized (this) {
            if (this.purchaseDao == null) {
                this.purchaseDao = new PurchaseDao_Impl(this);
            }
            purchaseDao_Impl = this.purchaseDao;
        }
        return purchaseDao_Impl;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> hashMap = new HashMap<>();
        // The DAO declares no required type converters.
        hashMap.put(ExpiredPurchaseHandler.class, Collections.emptyList());
        return hashMap;
    }
}
