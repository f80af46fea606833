package app.client.dao;

import android.database.Cursor;

import com.mivotor.invoices.data.db.entities.ClientEntity;
import com.mivotor.invoices.data.entities.Address;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import app.storage.StorageHelper;
import paging.g2_2;
import paging.p1_2;
import paging.p_2;
import p1.a0_2;
import p1.g_2;
import p1.u_2;
import p1.w_2;
import p1.y_2;
import app.invoices.report.f_2;

public final class ClientDaoImpl extends ClientDao {
    public final StorageHelper addressConverter = new StorageHelper(3);

    public final u_2 database;

    public final g_2<ClientEntity> insertionAdapter;

    public final a0_2 updateClientIdStatement;

    public final a0_2 updateDocumentClientIdStatement;

    /**
     * All statements are built against the same database passed in here, and every method below
     * runs against it.
     */
    public ClientDaoImpl(u_2 roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new g_2(roomDatabase) {
            @Override
            public void e(f_2 statement, Object entity) {
                ClientEntity clientEntity = (ClientEntity) entity;
                if (clientEntity.getId() == null) {
                    statement.N(1);
                } else {
                    statement.d(1, clientEntity.getId());
                }
                // The same converter also decodes these columns in every read below, so whatever
                // fromAddress writes must come back unchanged through toAddress.
                String billingAddress = ClientDaoImpl.this.addressConverter.fromAddress(clientEntity.getBillingAddress());
                if (billingAddress == null) {
                    statement.N(2);
                } else {
                    statement.d(2, billingAddress);
                }
                String shippingAddress = ClientDaoImpl.this.addressConverter.fromAddress(clientEntity.getShippingAddress());
                if (shippingAddress == null) {
                    statement.N(3);
                } else {
                    statement.d(3, shippingAddress);
                }
                if (clientEntity.getEmail() == null) {
                    statement.N(4);
                } else {
                    statement.d(4, clientEntity.getEmail());
                }
                if (clientEntity.getMobilePhone() == null) {
                    statement.N(5);
                } else {
                    statement.d(5, clientEntity.getMobilePhone());
                }
                if (clientEntity.getName() == null) {
                    statement.N(6);
                } else {
                    statement.d(6, clientEntity.getName());
                }
                if (clientEntity.getNote() == null) {
                    statement.N(7);
                } else {
                    statement.d(7, clientEntity.getNote());
                }
                if (clientEntity.getPhone() == null) {
                    statement.N(8);
                } else {
                    statement.d(8, clientEntity.getPhone());
                }
                statement.x(9, clientEntity.getUpdatedAt());
                // Stored as 1 or 0. Reads treat any non-zero value as archived, and the queries
                // select active rows with archived = 0.
                statement.x(10, clientEntity.getArchived() ? 1L : 0L);
                if (clientEntity.getSyncState() == null) {
                    statement.N(11);
                } else {
                    // A null syncState stays distinct from 0. Rows stored this way never match
                    // observeBySyncState, since "sync_state == ?" is never true for NULL.
                    statement.x(11, clientEntity.getSyncState().intValue());
                }
                if (clientEntity.getSyncError() == null) {
                    statement.N(12);
                } else {
                    statement.d(12, clientEntity.getSyncError());
                }
            }

            @Override
            public String c() {
                // OR REPLACE means a row whose id already exists is replaced rather than rejected.
                // The column list must stay in the same order as the bind indices 1 to 12 used in
                // e().
                return "INSERT OR REPLACE INTO `clients` (`id`,`billing_address`,`shipping_address`,`email`,`mobile_phone`,`name`,`note`,`phone`,`updated_at`,`archived`,`sync_state`,`sync_error`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.updateDocumentClientIdStatement = new a0_2(roomDatabase) {
            @Override
            public String c() {
                // Rewrites every document_clients row that points at the old id, not just one. A
                // null oldClientId matches no row, because "client_id = NULL" is never true in
                // SQL.
                return "UPDATE document_clients SET client_id = ? WHERE client_id = ?";
            }
        };
        this.updateClientIdStatement = new a0_2(roomDatabase) {
            @Override
            public String c() {
                // Changes only the id of the clients row. Rows in document_clients that still hold
                // the old id are left as they are; updateDocumentClientId rewrites them with a
                // separate statement.
                return "UPDATE clients SET id = ? WHERE id = ?";
            }
        };
    }

    @Override
    public void updateClientId(String oldId, String newId) {
        u_2 roomDatabase = this.database;
        roomDatabase.b();
        f_2 statement = this.updateClientIdStatement.a();
        // The SQL puts the SET placeholder before the WHERE placeholder, so newId is bound to
        // index 1 and oldId to index 2, the reverse of the parameter order. Swapping these binds
        // would rename in the opposite direction.
        if (newId == null) {
            statement.N(1);
        } else {
            statement.d(1, newId);
        }
        if (oldId == null) {
            statement.N(2);
        } else {
            statement.d(2, oldId);
        }
        roomDatabase.a();
        roomDatabase.h();
        // The update runs only after a() and h(). i() runs on both the success and the failure
        // path. m() is reached only if l() returns without throwing.
        try {
            // The count returned by l() is discarded here. updateDocumentClientId returns the same
            // value instead.
            statement.l();
            this.database.m();
        } catch (Throwable error) {
            // On failure, i() runs first, then the statement goes to d(). The original Throwable
            // is then rethrown unchanged to the caller.
            this.database.i();
            this.updateClientIdStatement.d(statement);
            throw error;
        }
        this.database.i();
        // Hand the shared statement back for reuse
        if (statement == this.updateClientIdStatement.c) {
            this.updateClientIdStatement.a.set(false);
        }
    }

    @Override
    public int countActive() {
        w_2 query = w_2.c("SELECT count(*) FROM clients WHERE archived = 0", 0);
        this.database.b();
        Cursor cursor = s1.c_2.b(this.database, query, false, null);
        try {
            // The moveToFirst guard returns 0 if the cursor has no row.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public int countByName(String namePattern) {
        // LOWER applies only to the name column. The pattern is bound exactly as passed, with no
        // wildcards added. For example, "%ann%" counts active clients whose name contains "ann". A
        // null pattern or a null name never matches, so the count is 0.
        w_2 query = w_2.c("SELECT count(*) FROM clients WHERE LOWER(name) LIKE ? AND archived = 0", 1);
        if (namePattern == null) {
            query.N(1);
        } else {
            query.d(1, namePattern);
        }
        this.database.b();
        Cursor cursor = s1.c_2.b(this.database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteAll() {
        u_2 roomDatabase = this.database;
        roomDatabase.a();
        roomDatabase.h();
        try {
            // The delete runs inside the same a()/h() and i() bracket as the writes. m() is
            // skipped if super.deleteAll() throws, and i() still runs in finally.
            super.deleteAll();
            this.database.m();
        } finally {
            this.database.i();
        }
    }

    @Override
    public List<ClientEntity> getClientsWithLegacyIds() {
        // Returns only rows whose id contains no hyphen anywhere. Rows with a null id are excluded
        // as well, since NOT LIKE on NULL is not true.
        w_2 query = w_2.c("SELECT * FROM clients WHERE id NOT LIKE '%-%'", 0);
        this.database.b();
        Cursor cursor = s1.c_2.b(this.database, query, false, null);
        try {
            // Columns are looked up by name because of SELECT *, so these reads do not depend on
            // the table's column order.
            int idIndex = s1.b_2.b(cursor, "id");
            int billingAddressIndex = s1.b_2.b(cursor, "billing_address");
            int shippingAddressIndex = s1.b_2.b(cursor, "shipping_address");
            int emailIndex = s1.b_2.b(cursor, "email");
            int mobilePhoneIndex = s1.b_2.b(cursor, "mobile_phone");
            int nameIndex = s1.b_2.b(cursor, "name");
            int noteIndex = s1.b_2.b(cursor, "note");
            int phoneIndex = s1.b_2.b(cursor, "phone");
            int updatedAtIndex = s1.b_2.b(cursor, "updated_at");
            int archivedIndex = s1.b_2.b(cursor, "archived");
            int syncStateIndex = s1.b_2.b(cursor, "sync_state");
            int syncErrorIndex = s1.b_2.b(cursor, "sync_error");
            // The list is presized to the row count. An empty result gives an empty list, never
            // null.
            ArrayList<ClientEntity> clients = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                String billingAddressValue = cursor.isNull(billingAddressIndex) ? null : cursor.getString(billingAddressIndex);
                Address billingAddress = this.addressConverter.toAddress(billingAddressValue);
                String shippingAddressValue = cursor.isNull(shippingAddressIndex) ? null : cursor.getString(shippingAddressIndex);
                Address shippingAddress = this.addressConverter.toAddress(shippingAddressValue);
                String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                String mobilePhone = cursor.isNull(mobilePhoneIndex) ? null : cursor.getString(mobilePhoneIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String note = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
                String phone = cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex);
                // updated_at and archived are read without an isNull check. Both columns are
                // always bound on insert.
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
    public List<ClientEntity> getActivePage(int limit, int offset) {
        // Paging uses name order. Rows with equal names have no defined order, so they can move
        // between pages. For example, limit 20 with offset 40 returns rows 41 to 60 of that order.
        w_2 query = w_2.c("SELECT * FROM clients WHERE archived = 0 ORDER BY name LIMIT ? OFFSET ?", 2);
        // Bound in placeholder order: limit first, then offset.
        query.x(1, limit);
        query.x(2, offset);
        this.database.b();
        Cursor cursor = s1.c_2.b(this.database, query, false, null);
        try {
            int idIndex = s1.b_2.b(cursor, "id");
            int billingAddressIndex = s1.b_2.b(cursor, "billing_address");
            int shippingAddressIndex = s1.b_2.b(cursor, "shipping_address");
            int emailIndex = s1.b_2.b(cursor, "email");
            int mobilePhoneIndex = s1.b_2.b(cursor, "mobile_phone");
            int nameIndex = s1.b_2.b(cursor, "name");
            int noteIndex = s1.b_2.b(cursor, "note");
            int phoneIndex = s1.b_2.b(cursor, "phone");
            int updatedAtIndex = s1.b_2.b(cursor, "updated_at");
            int archivedIndex = s1.b_2.b(cursor, "archived");
            int syncStateIndex = s1.b_2.b(cursor, "sync_state");
            int syncErrorIndex = s1.b_2.b(cursor, "sync_error");
            ArrayList<ClientEntity> clients = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                String billingAddressValue = cursor.isNull(billingAddressIndex) ? null : cursor.getString(billingAddressIndex);
                Address billingAddress = this.addressConverter.toAddress(billingAddressValue);
                String shippingAddressValue = cursor.isNull(shippingAddressIndex) ? null : cursor.getString(shippingAddressIndex);
                Address shippingAddress = this.addressConverter.toAddress(shippingAddressValue);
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
    public p1_2<Integer, ClientEntity> getActivePagingSource() {
        // The query is built once here and handed to every ClientDataSource created by b(),
        // together with the "clients" table name.
        final w_2 query = w_2.c("SELECT * FROM clients WHERE archived = 0 ORDER BY name", 0);
        return (p1_2) ((g2_2) new p_2.b_2<Integer, ClientEntity>() {
            @Override
            public p_2 b() {
                return new ClientDataSource(this, ClientDaoImpl.this.database, query, false, false, "clients");
            }
        }.a()).invoke();
    }

    @Override
    public ob.n_2<List<ClientEntity>> observeActive() {
        final w_2 query = w_2.c("SELECT * FROM clients WHERE archived = 0 ORDER BY name", 0);
        return y_2.b(new Callable<List<ClientEntity>>() {
            // Releasing here, rather than in call(), keeps the bound query usable for every call
            // made on this Callable.
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<ClientEntity> call() {
                Cursor cursor = s1.c_2.b(ClientDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = s1.b_2.b(cursor, "id");
                    int billingAddressIndex = s1.b_2.b(cursor, "billing_address");
                    int shippingAddressIndex = s1.b_2.b(cursor, "shipping_address");
                    int emailIndex = s1.b_2.b(cursor, "email");
                    int mobilePhoneIndex = s1.b_2.b(cursor, "mobile_phone");
                    int nameIndex = s1.b_2.b(cursor, "name");
                    int noteIndex = s1.b_2.b(cursor, "note");
                    int phoneIndex = s1.b_2.b(cursor, "phone");
                    int updatedAtIndex = s1.b_2.b(cursor, "updated_at");
                    int archivedIndex = s1.b_2.b(cursor, "archived");
                    int syncStateIndex = s1.b_2.b(cursor, "sync_state");
                    int syncErrorIndex = s1.b_2.b(cursor, "sync_error");
                    ArrayList<ClientEntity> clients = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String billingAddressValue = cursor.isNull(billingAddressIndex) ? null : cursor.getString(billingAddressIndex);
                        Address billingAddress = ClientDaoImpl.this.addressConverter.toAddress(billingAddressValue);
                        String shippingAddressValue = cursor.isNull(shippingAddressIndex) ? null : cursor.getString(shippingAddressIndex);
                        Address shippingAddress = ClientDaoImpl.this.addressConverter.toAddress(shippingAddressValue);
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
    public ob.n_2<List<ClientEntity>> observeBySyncState(final int syncState) {
        // The sync state is bound once when the method is called. Later calls to call() reuse that
        // same value.
        final w_2 query = w_2.c("SELECT * FROM clients WHERE sync_state == ?", 1);
        query.x(1, syncState);
        return y_2.b(new Callable<List<ClientEntity>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<ClientEntity> call() {
                Cursor cursor = s1.c_2.b(ClientDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = s1.b_2.b(cursor, "id");
                    int billingAddressIndex = s1.b_2.b(cursor, "billing_address");
                    int shippingAddressIndex = s1.b_2.b(cursor, "shipping_address");
                    int emailIndex = s1.b_2.b(cursor, "email");
                    int mobilePhoneIndex = s1.b_2.b(cursor, "mobile_phone");
                    int nameIndex = s1.b_2.b(cursor, "name");
                    int noteIndex = s1.b_2.b(cursor, "note");
                    int phoneIndex = s1.b_2.b(cursor, "phone");
                    int updatedAtIndex = s1.b_2.b(cursor, "updated_at");
                    int archivedIndex = s1.b_2.b(cursor, "archived");
                    int syncStateIndex = s1.b_2.b(cursor, "sync_state");
                    int syncErrorIndex = s1.b_2.b(cursor, "sync_error");
                    ArrayList<ClientEntity> clients = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String billingAddressValue = cursor.isNull(billingAddressIndex) ? null : cursor.getString(billingAddressIndex);
                        Address billingAddress = ClientDaoImpl.this.addressConverter.toAddress(billingAddressValue);
                        String shippingAddressValue = cursor.isNull(shippingAddressIndex) ? null : cursor.getString(shippingAddressIndex);
                        Address shippingAddress = ClientDaoImpl.this.addressConverter.toAddress(shippingAddressValue);
                        String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                        String mobilePhone = cursor.isNull(mobilePhoneIndex) ? null : cursor.getString(mobilePhoneIndex);
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        String note = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
                        String phone = cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex);
                        long updatedAt = cursor.getLong(updatedAtIndex);
                        boolean archived = cursor.getInt(archivedIndex) != 0;
                        // Named apart from the syncState parameter so the value read from the row
                        // is never confused with the filter value.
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
    public ob.c_2<List<String>> observeIds() {
        final w_2 query = w_2.c("SELECT id FROM clients", 0);
        // The single table name passed here is "clients", the only table this query reads.
        return y_2.a(this.database, false, new String[]{"clients"}, new Callable<List<String>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<String> call() {
                Cursor cursor = s1.c_2.b(ClientDaoImpl.this.database, query, false, null);
                try {
                    ArrayList<String> ids = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A null id is added as null rather than skipped, so the list size always
                        // equals the row count.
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
        // The pattern, limit and offset go to indices 1, 2 and 3, matching the order of the
        // placeholders in the SQL.
        w_2 query = w_2.c("SELECT * FROM clients WHERE archived = 0 AND LOWER(name) LIKE ? ORDER BY name LIMIT ? OFFSET ?", 3);
        if (namePattern == null) {
            query.N(1);
        } else {
            query.d(1, namePattern);
        }
        query.x(2, limit);
        query.x(3, offset);
        this.database.b();
        Cursor cursor = s1.c_2.b(this.database, query, false, null);
        try {
            int idIndex = s1.b_2.b(cursor, "id");
            int billingAddressIndex = s1.b_2.b(cursor, "billing_address");
            int shippingAddressIndex = s1.b_2.b(cursor, "shipping_address");
            int emailIndex = s1.b_2.b(cursor, "email");
            int mobilePhoneIndex = s1.b_2.b(cursor, "mobile_phone");
            int nameIndex = s1.b_2.b(cursor, "name");
            int noteIndex = s1.b_2.b(cursor, "note");
            int phoneIndex = s1.b_2.b(cursor, "phone");
            int updatedAtIndex = s1.b_2.b(cursor, "updated_at");
            int archivedIndex = s1.b_2.b(cursor, "archived");
            int syncStateIndex = s1.b_2.b(cursor, "sync_state");
            int syncErrorIndex = s1.b_2.b(cursor, "sync_error");
            ArrayList<ClientEntity> clients = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                String billingAddressValue = cursor.isNull(billingAddressIndex) ? null : cursor.getString(billingAddressIndex);
                Address billingAddress = this.addressConverter.toAddress(billingAddressValue);
                String shippingAddressValue = cursor.isNull(shippingAddressIndex) ? null : cursor.getString(shippingAddressIndex);
                Address shippingAddress = this.addressConverter.toAddress(shippingAddressValue);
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
    public ob.c_2<List<String>> observeIdsByName(String namePattern) {
        // Same matching rule as countByName: archived rows are skipped, and a null pattern matches
        // nothing.
        final w_2 query = w_2.c("SELECT id FROM clients WHERE archived = 0 AND LOWER(name) LIKE ?", 1);
        if (namePattern == null) {
            query.N(1);
        } else {
            query.d(1, namePattern);
        }
        return y_2.a(this.database, false, new String[]{"clients"}, new Callable<List<String>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<String> call() {
                Cursor cursor = s1.c_2.b(ClientDaoImpl.this.database, query, false, null);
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
        this.database.b();
        u_2 roomDatabase = this.database;
        roomDatabase.a();
        roomDatabase.h();
        try {
            // m() runs only if g() returns. i() runs in finally either way, so an exception from
            // g() reaches the caller after i().
            long rowId = this.insertionAdapter.g(clientEntity);
            this.database.m();
            return rowId;
        } finally {
            this.database.i();
        }
    }

    @Override
    public ob.n_2<List<ClientEntity>> observeSearchPage(String namePattern, int limit) {
        // There is no OFFSET, so this returns at most the first limit matches in name order.
        final w_2 query = w_2.c("SELECT * FROM clients WHERE archived = 0 AND LOWER(name) LIKE ? ORDER BY name LIMIT ?", 2);
        if (namePattern == null) {
            query.N(1);
        } else {
            query.d(1, namePattern);
        }
        query.x(2, limit);
        return y_2.b(new Callable<List<ClientEntity>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<ClientEntity> call() {
                Cursor cursor = s1.c_2.b(ClientDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = s1.b_2.b(cursor, "id");
                    int billingAddressIndex = s1.b_2.b(cursor, "billing_address");
                    int shippingAddressIndex = s1.b_2.b(cursor, "shipping_address");
                    int emailIndex = s1.b_2.b(cursor, "email");
                    int mobilePhoneIndex = s1.b_2.b(cursor, "mobile_phone");
                    int nameIndex = s1.b_2.b(cursor, "name");
                    int noteIndex = s1.b_2.b(cursor, "note");
                    int phoneIndex = s1.b_2.b(cursor, "phone");
                    int updatedAtIndex = s1.b_2.b(cursor, "updated_at");
                    int archivedIndex = s1.b_2.b(cursor, "archived");
                    int syncStateIndex = s1.b_2.b(cursor, "sync_state");
                    int syncErrorIndex = s1.b_2.b(cursor, "sync_error");
                    ArrayList<ClientEntity> clients = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String billingAddressValue = cursor.isNull(billingAddressIndex) ? null : cursor.getString(billingAddressIndex);
                        Address billingAddress = ClientDaoImpl.this.addressConverter.toAddress(billingAddressValue);
                        String shippingAddressValue = cursor.isNull(shippingAddressIndex) ? null : cursor.getString(shippingAddressIndex);
                        Address shippingAddress = ClientDaoImpl.this.addressConverter.toAddress(shippingAddressValue);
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
        u_2 roomDatabase = this.database;
        roomDatabase.b();
        // This statement comes from a(). The success path only clears the flag when it is the
        // shared instance c; the failure path hands it to d().
        f_2 statement = this.updateDocumentClientIdStatement.a();
        if (newClientId == null) {
            statement.N(1);
        } else {
            statement.d(1, newClientId);
        }
        if (oldClientId == null) {
            statement.N(2);
        } else {
            statement.d(2, oldClientId);
        }
        roomDatabase.a();
        roomDatabase.h();
        int updatedRows;
        try {
            // The value from l() is returned only after m() and i() have both run.
            updatedRows = statement.l();
            this.database.m();
        } catch (Throwable error) {
            this.database.i();
            this.updateDocumentClientIdStatement.d(statement);
            throw error;
        }
        this.database.i();
        // Hand the shared statement back for reuse
        if (statement == this.updateDocumentClientIdStatement.c) {
            this.updateDocumentClientIdStatement.a.set(false);
        }
        return updatedRows;
    }
}
