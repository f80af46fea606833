/*
 * Reads and writes client rows in the clients table, and moves client references in
 * document_clients, through one RoomDatabase, turning rows into ClientEntity objects and back.
 * Billing and shipping addresses pass through addressConverter in both directions:
 * serializeAddress when a row is bound for insert, parseAddress whenever a full row is read.
 * Synchronous methods run their SQL on the caller's thread, and the writing ones assert they are
 * off the main thread. Methods returning Single or Flowable wrap the query in a Callable for
 * RxRoom instead; the Flowable ones run again whenever Room reports a change to the clients table.
 * The two UPDATE statements are shared objects that each call acquires, binds and releases, while
 * the SELECT queries are pooled RoomSQLiteQuery objects acquired per call.
 */
package app.client.dao;

import android.database.Cursor;

import com.mivotor.invoices.data.db.entities.ClientEntity;
import com.mivotor.invoices.data.entities.Address;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import app.storage.StorageHelper;
import androidx.paging.DataSource;
import androidx.paging.PagingSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import io.reactivex.Flowable;
import io.reactivex.Single;
import kotlin.jvm.functions.Function0;

public final class ClientDaoImpl extends ClientDao {
    /**
     * One converter instance serves the insert binding and every full-row reader, so the string
     * written for an address is read back by the same object.
     */
    public final StorageHelper addressConverter = new StorageHelper(3);

    /**
     * Every statement, query, transaction and thread check in this class goes through this
     * database.
     */
    public final RoomDatabase database;

    /**
     * Binds a ClientEntity into the INSERT OR REPLACE built by createQuery below;
     * insertAndReturnId is its only user.
     */
    public final EntityInsertionAdapter<ClientEntity> insertionAdapter;

    /**
     * Acquire, bind, execute, then release: a caller that skips release keeps the shared statement
     * from being reused.
     */
    public final SharedSQLiteStatement updateClientIdStatement;

    /**
     * Used the same way as updateClientIdStatement, but for the client_id column of
     * document_clients.
     */
    public final SharedSQLiteStatement updateDocumentClientIdStatement;

    /**
     * Only creates the adapter and the shared statements; each createQuery string is compiled by
     * Room when its statement is first acquired, not here.
     */
    public ClientDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // The adapter is created without a type argument, so the entity arrives as Object
                // and must be cast; anything other than a ClientEntity fails here with
                // ClassCastException.
                ClientEntity clientEntity = (ClientEntity) entity;
                // Placeholders are 1-based and follow the column list in createQuery, id as 1
                // through sync_error as 12; each nullable value goes through bindNull, because
                // bindString and bindLong take no null.
                if (clientEntity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, clientEntity.getId());
                }
                // The null check is on the converter's output, not on the Address itself, so a
                // null result from serializeAddress stores SQL NULL in billing_address.
                String billingAddress = ClientDaoImpl.this.addressConverter.serializeAddress(clientEntity.getBillingAddress());
                if (billingAddress == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, billingAddress);
                }
                // Same rule for shipping_address at placeholder 3.
                String shippingAddress = ClientDaoImpl.this.addressConverter.serializeAddress(clientEntity.getShippingAddress());
                if (shippingAddress == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, shippingAddress);
                }
                if (clientEntity.getEmail() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, clientEntity.getEmail());
                }
                if (clientEntity.getMobilePhone() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, clientEntity.getMobilePhone());
                }
                if (clientEntity.getName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, clientEntity.getName());
                }
                if (clientEntity.getNote() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, clientEntity.getNote());
                }
                if (clientEntity.getPhone() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, clientEntity.getPhone());
                }
                // updated_at has no null branch because the getter returns a primitive long.
                statement.bindLong(9, clientEntity.getUpdatedAt());
                // archived is stored as 1 or 0; the readers turn it back with getInt(...) != 0,
                // and the active queries filter on archived = 0.
                statement.bindLong(10, clientEntity.getArchived() ? 1L : 0L);
                // sync_state is a nullable Integer; a stored value of 2 is bound as 2L, and null
                // becomes SQL NULL, which observeBySyncState can never match.
                if (clientEntity.getSyncState() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, clientEntity.getSyncState().intValue());
                }
                if (clientEntity.getSyncError() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, clientEntity.getSyncError());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE means an insert whose id clashes with an existing row replaces that
                // row instead of failing, so inserting an edited client overwrites the old one.
                return "INSERT OR REPLACE INTO `clients` (`id`,`billing_address`,`shipping_address`,`email`,`mobile_phone`,`name`,`note`,`phone`,`updated_at`,`archived`,`sync_state`,`sync_error`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        // Placeholder 1 is the new id (SET) and placeholder 2 the old id (WHERE), the reverse of
        // the parameter order of updateDocumentClientId.
        this.updateDocumentClientIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE document_clients SET client_id = ? WHERE client_id = ?";
            }
        };
        // Same binding order as the document_clients statement: new id first, old id second.
        this.updateClientIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE clients SET id = ? WHERE id = ?";
            }
        };
    }

    @Override
    public void updateClientId(String oldId, String newId) {
        RoomDatabase roomDatabase = this.database;
        // Checked before the shared statement is acquired, so a call from a suspending Room
        // transaction fails without holding the statement.
        roomDatabase.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateClientIdStatement.acquire();
        // newId goes to SET id and oldId to WHERE id; a null oldId binds NULL, and id = NULL
        // matches no row, so nothing changes.
        if (newId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, newId);
        }
        if (oldId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, oldId);
        }
        // The update runs in its own transaction; if the caller already holds one,
        // beginTransaction nests inside it and the outer transaction decides the final commit.
        roomDatabase.assertNotMainThread();
        roomDatabase.beginTransaction();
        try {
            // The count of changed rows is returned by executeUpdateDelete but dropped here, since
            // this method returns void.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } catch (Throwable error) {
            this.database.endTransaction();
            this.updateClientIdStatement.release(statement);
            throw error;
        }
        // setTransactionSuccessful has been called, so ending the transaction here commits the
        // update.
        this.database.endTransaction();
        // Hand the shared statement back for reuse
        this.updateClientIdStatement.release(statement);
    }

    @Override
    public int countActive() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM clients WHERE archived = 0", 0);
        this.database.assertNotSuspendingTransaction();
        // The false and null arguments ask for no cursor copy and no cancellation signal.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // count(*) yields a single row even on an empty table, so an empty table reads as 0;
            // the 0 fallback covers a cursor with no row at all.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            // Closing the cursor and releasing the pooled query in finally returns both even when
            // reading throws; the query must not be used after release.
            cursor.close();
            query.release();
        }
    }

    @Override
    public int countByName(String namePattern) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM clients WHERE LOWER(name) LIKE ? AND archived = 0", 1);
        if (namePattern == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, namePattern);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteAll() {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotMainThread();
        roomDatabase.beginTransaction();
        try {
            super.deleteAll();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<ClientEntity> getClientsWithLegacyIds() {
        // '%-%' matches any id with at least one '-', so NOT LIKE keeps e.g. "1042" but drops
        // "a1b2-c3"; a NULL id makes the test NULL and the row is left out.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM clients WHERE id NOT LIKE '%-%'", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Column positions are looked up by name once per query, so the loop does not depend
            // on the order of SELECT *; a missing column throws before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int billingAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "billing_address");
            int shippingAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shipping_address");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int mobilePhoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mobile_phone");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int noteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "note");
            int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
            int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
            int archivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "archived");
            int syncStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync_state");
            int syncErrorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync_error");
            // The capacity comes from the row count, so the list does not grow while it fills.
            ArrayList<ClientEntity> clients = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Each nullable text column is tested with isNull first, so SQL NULL becomes Java
                // null.
                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                String billingAddressValue = cursor.isNull(billingAddressIndex) ? null : cursor.getString(billingAddressIndex);
                // parseAddress receives null for a NULL column; what it returns then is up to the
                // converter.
                Address billingAddress = this.addressConverter.parseAddress(billingAddressValue);
                String shippingAddressValue = cursor.isNull(shippingAddressIndex) ? null : cursor.getString(shippingAddressIndex);
                Address shippingAddress = this.addressConverter.parseAddress(shippingAddressValue);
                String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                String mobilePhone = cursor.isNull(mobilePhoneIndex) ? null : cursor.getString(mobilePhoneIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String note = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
                String phone = cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex);
                long updatedAt = cursor.getLong(updatedAtIndex);
                boolean archived = cursor.getInt(archivedIndex) != 0;
                // sync_state stays boxed so that a NULL column stays null instead of becoming 0.
                Integer syncState = cursor.isNull(syncStateIndex) ? null : Integer.valueOf(cursor.getInt(syncStateIndex));
                String syncError = cursor.isNull(syncErrorIndex) ? null : cursor.getString(syncErrorIndex);
                // The constructor arguments follow the same column order as the insert binding;
                // adding a column means changing the binding and each reader in this class.
                clients.add(new ClientEntity(id, billingAddress, shippingAddress, email, mobilePhone, name, note, phone, updatedAt, archived, syncState, syncError));
            }
            return clients;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<ClientEntity> getActivePage(int limit, int offset) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM clients WHERE archived = 0 ORDER BY name LIMIT ? OFFSET ?", 2);
        // limit is bound to placeholder 1 and offset to placeholder 2, matching their order in the
        // SQL.
        query.bindLong(1, limit);
        query.bindLong(2, offset);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // The row mapping here is the same as in getClientsWithLegacyIds, column for column.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int billingAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "billing_address");
            int shippingAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shipping_address");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int mobilePhoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mobile_phone");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int noteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "note");
            int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
            int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
            int archivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "archived");
            int syncStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync_state");
            int syncErrorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync_error");
            ArrayList<ClientEntity> clients = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                String billingAddressValue = cursor.isNull(billingAddressIndex) ? null : cursor.getString(billingAddressIndex);
                Address billingAddress = this.addressConverter.parseAddress(billingAddressValue);
                String shippingAddressValue = cursor.isNull(shippingAddressIndex) ? null : cursor.getString(shippingAddressIndex);
                Address shippingAddress = this.addressConverter.parseAddress(shippingAddressValue);
                String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                String mobilePhone = cursor.isNull(mobilePhoneIndex) ? null : cursor.getString(mobilePhoneIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String note = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
                String phone = cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex);
                long updatedAt = cursor.getLong(updatedAtIndex);
                boolean archived = cursor.getInt(archivedIndex) != 0;
                Integer syncState = cursor.isNull(syncStateIndex) ? null : Integer.valueOf(cursor.getInt(syncStateIndex));
                String syncError = cursor.isNull(syncErrorIndex) ? null : cursor.getString(syncErrorIndex);
                clients.add(new ClientEntity(id, billingAddress, shippingAddress, email, mobilePhone, name, note, phone, updatedAt, archived, syncState, syncError));
            }
            return clients;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public PagingSource<Integer, ClientEntity> getActivePagingSource() {
        // The query is built once here and handed to every ClientListMapper created by create(),
        // together with the "clients" table name.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM clients WHERE archived = 0 ORDER BY name", 0);
        // The casts turn the returned function into Function0 so it can be invoked, and its result
        // into the generic PagingSource this method returns.
        return (PagingSource) ((Function0) new Owner() {
            @Override
            public DataSource create() {
                // Passes the Owner factory itself as the first argument, with the outer DAO's
                // database and the query prepared above.
                return new ClientListMapper(this, ClientDaoImpl.this.database, query, false, false, "clients");
            }
        }.asPagingSourceFactory()).invoke();
    }

    /** The data source factory of getActivePagingSource; its sources read rows through dao's converter. */
    public abstract class Owner extends DataSource.Factory<Integer, ClientEntity> {
        /**
         * Gives each data source built by this factory a direct reference to the enclosing DAO
         * object.
         */
        public final ClientDaoImpl dao = ClientDaoImpl.this;
    }

    @Override
    public Single<List<ClientEntity>> observeActive() {
        // Acquired when the Single is built, not per subscription, and shared by each run of
        // call().
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM clients WHERE archived = 0 ORDER BY name", 0);
        return RxRoom.createSingle(new Callable<List<ClientEntity>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<ClientEntity> call() {
                Cursor cursor = DBUtil.query(ClientDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int billingAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "billing_address");
                    int shippingAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shipping_address");
                    int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
                    int mobilePhoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mobile_phone");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int noteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "note");
                    int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    int archivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "archived");
                    int syncStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync_state");
                    int syncErrorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync_error");
                    ArrayList<ClientEntity> clients = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String billingAddressValue = cursor.isNull(billingAddressIndex) ? null : cursor.getString(billingAddressIndex);
                        Address billingAddress = ClientDaoImpl.this.addressConverter.parseAddress(billingAddressValue);
                        String shippingAddressValue = cursor.isNull(shippingAddressIndex) ? null : cursor.getString(shippingAddressIndex);
                        Address shippingAddress = ClientDaoImpl.this.addressConverter.parseAddress(shippingAddressValue);
                        String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                        String mobilePhone = cursor.isNull(mobilePhoneIndex) ? null : cursor.getString(mobilePhoneIndex);
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        String note = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
                        String phone = cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex);
                        long updatedAt = cursor.getLong(updatedAtIndex);
                        boolean archived = cursor.getInt(archivedIndex) != 0;
                        Integer syncState = cursor.isNull(syncStateIndex) ? null : Integer.valueOf(cursor.getInt(syncStateIndex));
                        String syncError = cursor.isNull(syncErrorIndex) ? null : cursor.getString(syncErrorIndex);
                        clients.add(new ClientEntity(id, billingAddress, shippingAddress, email, mobilePhone, name, note, phone, updatedAt, archived, syncState, syncError));
                    }
                    return clients;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public Single<List<ClientEntity>> observeBySyncState(final int syncState) {
        // == is SQLite's synonym for =; the int parameter is widened to long when bound.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM clients WHERE sync_state == ?", 1);
        query.bindLong(1, syncState);
        return RxRoom.createSingle(new Callable<List<ClientEntity>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<ClientEntity> call() {
                Cursor cursor = DBUtil.query(ClientDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int billingAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "billing_address");
                    int shippingAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shipping_address");
                    int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
                    int mobilePhoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mobile_phone");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int noteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "note");
                    int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    int archivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "archived");
                    int syncStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync_state");
                    int syncErrorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync_error");
                    ArrayList<ClientEntity> clients = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String billingAddressValue = cursor.isNull(billingAddressIndex) ? null : cursor.getString(billingAddressIndex);
                        Address billingAddress = ClientDaoImpl.this.addressConverter.parseAddress(billingAddressValue);
                        String shippingAddressValue = cursor.isNull(shippingAddressIndex) ? null : cursor.getString(shippingAddressIndex);
                        Address shippingAddress = ClientDaoImpl.this.addressConverter.parseAddress(shippingAddressValue);
                        String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                        String mobilePhone = cursor.isNull(mobilePhoneIndex) ? null : cursor.getString(mobilePhoneIndex);
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        String note = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
                        String phone = cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex);
                        long updatedAt = cursor.getLong(updatedAtIndex);
                        boolean archived = cursor.getInt(archivedIndex) != 0;
                        // For every matched row this equals the syncState argument, since the
                        // WHERE clause selected on it.
                        Integer rowSyncState = cursor.isNull(syncStateIndex) ? null : Integer.valueOf(cursor.getInt(syncStateIndex));
                        String syncError = cursor.isNull(syncErrorIndex) ? null : cursor.getString(syncErrorIndex);
                        clients.add(new ClientEntity(id, billingAddress, shippingAddress, email, mobilePhone, name, note, phone, updatedAt, archived, rowSyncState, syncError));
                    }
                    return clients;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public Flowable<List<String>> observeIds() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM clients", 0);
        return RxRoom.createFlowable(this.database, false, new String[]{"clients"}, new Callable<List<String>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<String> call() {
                Cursor cursor = DBUtil.query(ClientDaoImpl.this.database, query, false, null);
                try {
                    ArrayList<String> ids = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Column 0 is the only selected column, so no name lookup is needed; a
                        // NULL id is kept as a null entry.
                        ids.add(cursor.isNull(0) ? null : cursor.getString(0));
                    }
                    return ids;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public List<ClientEntity> searchPage(String namePattern, int limit, int offset) {
        // Placeholder 1 is the pattern, 2 the limit and 3 the offset, in that SQL order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM clients WHERE archived = 0 AND LOWER(name) LIKE ? ORDER BY name LIMIT ? OFFSET ?", 3);
        if (namePattern == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, namePattern);
        }
        query.bindLong(2, limit);
        query.bindLong(3, offset);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int billingAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "billing_address");
            int shippingAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shipping_address");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int mobilePhoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mobile_phone");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int noteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "note");
            int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
            int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
            int archivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "archived");
            int syncStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync_state");
            int syncErrorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync_error");
            ArrayList<ClientEntity> clients = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                String billingAddressValue = cursor.isNull(billingAddressIndex) ? null : cursor.getString(billingAddressIndex);
                Address billingAddress = this.addressConverter.parseAddress(billingAddressValue);
                String shippingAddressValue = cursor.isNull(shippingAddressIndex) ? null : cursor.getString(shippingAddressIndex);
                Address shippingAddress = this.addressConverter.parseAddress(shippingAddressValue);
                String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                String mobilePhone = cursor.isNull(mobilePhoneIndex) ? null : cursor.getString(mobilePhoneIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String note = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
                String phone = cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex);
                long updatedAt = cursor.getLong(updatedAtIndex);
                boolean archived = cursor.getInt(archivedIndex) != 0;
                Integer syncState = cursor.isNull(syncStateIndex) ? null : Integer.valueOf(cursor.getInt(syncStateIndex));
                String syncError = cursor.isNull(syncErrorIndex) ? null : cursor.getString(syncErrorIndex);
                clients.add(new ClientEntity(id, billingAddress, shippingAddress, email, mobilePhone, name, note, phone, updatedAt, archived, syncState, syncError));
            }
            return clients;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public Flowable<List<String>> observeIdsByName(String namePattern) {
        // Same filter as countByName, but returning only ids, and not sorted.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM clients WHERE archived = 0 AND LOWER(name) LIKE ?", 1);
        if (namePattern == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, namePattern);
        }
        return RxRoom.createFlowable(this.database, false, new String[]{"clients"}, new Callable<List<String>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<String> call() {
                Cursor cursor = DBUtil.query(ClientDaoImpl.this.database, query, false, null);
                try {
                    ArrayList<String> ids = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        ids.add(cursor.isNull(0) ? null : cursor.getString(0));
                    }
                    return ids;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public long insertAndReturnId(ClientEntity clientEntity) {
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        // Inserting asserts it is off the main thread and runs in its own transaction, which
        // commits only if the adapter call returns normally.
        roomDatabase.assertNotMainThread();
        roomDatabase.beginTransaction();
        try {
            // The adapter acquires its shared statement, fills it through bind above and releases
            // it on its own.
            long rowId = this.insertionAdapter.insertAndReturnId(clientEntity);
            this.database.setTransactionSuccessful();
            return rowId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Single<List<ClientEntity>> observeSearchPage(String namePattern, int limit) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM clients WHERE archived = 0 AND LOWER(name) LIKE ? ORDER BY name LIMIT ?", 2);
        if (namePattern == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, namePattern);
        }
        // The limit is bound after the pattern because it is placeholder 2 in the SQL.
        query.bindLong(2, limit);
        return RxRoom.createSingle(new Callable<List<ClientEntity>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<ClientEntity> call() {
                Cursor cursor = DBUtil.query(ClientDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int billingAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "billing_address");
                    int shippingAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shipping_address");
                    int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
                    int mobilePhoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mobile_phone");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int noteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "note");
                    int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    int archivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "archived");
                    int syncStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync_state");
                    int syncErrorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync_error");
                    ArrayList<ClientEntity> clients = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String billingAddressValue = cursor.isNull(billingAddressIndex) ? null : cursor.getString(billingAddressIndex);
                        Address billingAddress = ClientDaoImpl.this.addressConverter.parseAddress(billingAddressValue);
                        String shippingAddressValue = cursor.isNull(shippingAddressIndex) ? null : cursor.getString(shippingAddressIndex);
                        Address shippingAddress = ClientDaoImpl.this.addressConverter.parseAddress(shippingAddressValue);
                        String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                        String mobilePhone = cursor.isNull(mobilePhoneIndex) ? null : cursor.getString(mobilePhoneIndex);
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        String note = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
                        String phone = cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex);
                        long updatedAt = cursor.getLong(updatedAtIndex);
                        boolean archived = cursor.getInt(archivedIndex) != 0;
                        Integer syncState = cursor.isNull(syncStateIndex) ? null : Integer.valueOf(cursor.getInt(syncStateIndex));
                        String syncError = cursor.isNull(syncErrorIndex) ? null : cursor.getString(syncErrorIndex);
                        clients.add(new ClientEntity(id, billingAddress, shippingAddress, email, mobilePhone, name, note, phone, updatedAt, archived, syncState, syncError));
                    }
                    return clients;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public int updateDocumentClientId(String oldClientId, String newClientId) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateDocumentClientIdStatement.acquire();
        if (newClientId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, newClientId);
        }
        if (oldClientId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, oldClientId);
        }
        roomDatabase.assertNotMainThread();
        roomDatabase.beginTransaction();
        // Declared outside the try so it can be returned after the catch, which always rethrows
        // and so never reaches the return.
        int updatedRows;
        try {
            // The changed-row count from this UPDATE is the method's result.
            updatedRows = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } catch (Throwable error) {
            this.database.endTransaction();
            this.updateDocumentClientIdStatement.release(statement);
            throw error;
        }
        // Commits, because setTransactionSuccessful ran before the try block ended.
        this.database.endTransaction();
        // Hand the shared statement back for reuse
        this.updateDocumentClientIdStatement.release(statement);
        return updatedRows;
    }
}
