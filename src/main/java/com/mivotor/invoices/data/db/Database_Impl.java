/*
 * Builds the Room-managed SQLite schema for thirteen tables and serves the data-access objects
 * that read and write them. createOpenHelper wraps an anonymous RoomOpenHelper.Delegate, whose
 * methods create, drop and validate the tables and pass create, open and destructive-migration
 * events on to the registered callbacks. The same table list is spelled out again in
 * createInvalidationTracker and clearAllTables. Adding, renaming or removing a table therefore
 * means editing each of those places as well as the validation maps. Each DAO getter builds its
 * object on first use behind a volatile field and a lock on this instance, then hands back the
 * cached one.
 */
package com.mivotor.invoices.data.db;

import android.content.Context;

import app.client.dao.BadgeDao;
import dao.BadgeDaoImpl;
import app.client.dao.ClientDao;
import app.client.dao.ClientDaoImpl;
import app.client.dao.CompanyDao;
import app.client.dao.CompanyDaoImpl;
import app.client.dao.EstimateDao;
import app.client.dao.EstimateDaoImpl;
import app.client.dao.FileDao;
import app.client.dao.FileDaoImpl;
import app.client.dao.InvoiceDao;
import app.client.dao.InvoiceDao2;
import app.client.dao.ItemDao;
import app.client.dao.ItemDaoImpl;
import app.client.dao.PaymentDao;
import app.client.dao.PaymentDaoImpl;
import app.client.dao.PaymentOptionsDao;
import app.client.dao.PaymentOptionsDaoImpl;
import app.client.dao.TimeTrackerDao;
import app.client.dao.TimeTrackerDaoImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Concrete database class. Every DAO getter below overrides one declared in Database. The
 * mCallbacks and mDatabase fields and the transaction helpers it calls come from its superclasses.
 */
public final class Database_Impl extends Database {
    /**
     * Holds the InvoiceDao that paymentDao builds. Like every DAO field here, it starts null and
     * is assigned inside a synchronized block by its getter. It is volatile so that a thread
     * reading it without the lock sees the object fully constructed.
     */
    public volatile InvoiceDao _invoiceDao;

    /**
     * Filled by documentClientDao.
     */
    public volatile EstimateDao _estimateDao;

    /**
     * Filled by clientDao.
     */
    public volatile ClientDao _clientDao;

    /**
     * Filled by productDao.
     */
    public volatile ItemDao _itemDao;

    /**
     * Filled by companyDao.
     */
    public volatile CompanyDao _companyDao;

    /**
     * Filled by invoiceDao.
     */
    public volatile FileDao _fileDao;

    /**
     * Filled by taxDao.
     */
    public volatile PaymentDao _paymentDao;

    /**
     * Filled by settingsDao.
     */
    public volatile PaymentOptionsDao _paymentOptionsDao;

    /**
     * Filled by badgeDao.
     */
    public volatile BadgeDao _badgeDao;

    /**
     * Filled by syncDao.
     */
    public volatile TimeTrackerDao _timeTrackerDao;

    /**
     * Called during database setup. It builds the schema delegate, wraps it in a RoomOpenHelper
     * and asks the configured factory for the SupportSQLiteOpenHelper that will own the file. This
     * method issues no SQL itself; the delegate's methods run later, when the returned helper
     * opens the database.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 8 is the schema version that RoomOpenHelper compares with the version stored in the
        // file to choose between creating, upgrading or downgrading. The two strings passed after
        // this anonymous delegate are an identity hash and a legacy hash. The first must equal the
        // value createAllTables writes into room_master_table, because RoomOpenHelper checks the
        // stored value against them when it opens an existing file and refuses one that matches
        // neither.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(8) {
            // RoomOpenHelper runs this when the file has no tables yet, and again after
            // dropAllTables on a destructive migration. IF NOT EXISTS leaves an existing table
            // untouched instead of raising an error. An old table therefore keeps its old shape,
            // and only the later schema check notices the difference.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every CREATE statement here must agree column for column with the maps built in
                // onValidateSchema. Nullability, declared type and primary key must all match. If the two drift
                // apart, g returns a failed result naming the first table that differs. NOT NULL
                // columns have no DEFAULT, so an insert that leaves one out fails.
                db.execSQL("CREATE TABLE IF NOT EXISTS `invoices` (`id` TEXT NOT NULL, `currency_code` TEXT NOT NULL, `currency_symbol` TEXT NOT NULL, `discount_amount` INTEGER NOT NULL, `discount_input` TEXT, `discount_percentage` REAL NOT NULL, `due_date` INTEGER, `due_type` TEXT NOT NULL, `tax_type` TEXT NOT NULL, `partial_payments` INTEGER NOT NULL, `issue_date` INTEGER NOT NULL, `note` TEXT, `number` TEXT NOT NULL, `payment_instructions` TEXT, `signature` TEXT, `paid_state` TEXT NOT NULL, `sent_state` TEXT NOT NULL, `subtotal_amount` INTEGER NOT NULL, `tax_included` INTEGER NOT NULL, `tax_rate` REAL NOT NULL, `taxes` TEXT NOT NULL, `terms` TEXT, `total_amount` INTEGER NOT NULL, `shipping_track_number` TEXT, `shipping_address` TEXT, `shipping_amount` INTEGER NOT NULL, `photos` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `integrations` TEXT NOT NULL, `sync_state` INTEGER, `sync_error` TEXT, PRIMARY KEY(`id`))");
                // AUTOINCREMENT makes SQLite record the highest pk ever used in sqlite_sequence,
                // so a pk freed by a delete is not handed out again. The order column needs its
                // backquotes because ORDER is an SQL keyword. doc_id has no FOREIGN KEY clause.
                // SQLite therefore checks no matching document row and deletes none of these rows
                // when that document goes.
                db.execSQL("CREATE TABLE IF NOT EXISTS `document_items` (`pk` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item_name` TEXT NOT NULL, `doc_id` TEXT NOT NULL, `total` INTEGER NOT NULL, `subtotal` INTEGER NOT NULL, `tax_amount` INTEGER NOT NULL, `price` INTEGER NOT NULL, `qty` REAL NOT NULL, `is_taxable` INTEGER NOT NULL, `tax` TEXT, `discount` TEXT, `order` INTEGER NOT NULL)");
                // Two columns, both NOT NULL and without defaults, keyed by the TEXT id, so every
                // insert must supply both values.
                db.execSQL("CREATE TABLE IF NOT EXISTS `files` (`id` TEXT NOT NULL, `synced` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // invoice_id is a plain TEXT column with no FOREIGN KEY clause. SQLite lets a
                // payment row name an id that has no invoices row, and deleting an invoice leaves
                // its payments in place unless other code removes them. Both timestamps are NOT
                // NULL without a default, so each insert must set them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `payments` (`id` TEXT NOT NULL, `invoice_id` TEXT NOT NULL, `amount` INTEGER NOT NULL, `type` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // payload and type are required while name may be null. The nullable sync_state
                // and sync_error pair also ends the invoices, estimates, items, clients and
                // company tables.
                db.execSQL("CREATE TABLE IF NOT EXISTS `payment_options` (`id` TEXT NOT NULL, `name` TEXT, `payload` TEXT NOT NULL, `type` TEXT NOT NULL, `updated_at` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `sync_state` INTEGER, `sync_error` TEXT, PRIMARY KEY(`id`))");
                // Shares most of its columns with invoices: 27 here against 33 there. The six
                // missing ones are due_date, due_type, partial_payments, paid_state, sent_state
                // and shipping_track_number. A column meant for both tables has to go into both
                // CREATE statements and both validation maps.
                db.execSQL("CREATE TABLE IF NOT EXISTS `estimates` (`id` TEXT NOT NULL, `currency_code` TEXT NOT NULL, `currency_symbol` TEXT NOT NULL, `discount_amount` INTEGER NOT NULL, `discount_input` TEXT, `discount_percentage` REAL NOT NULL, `tax_type` TEXT NOT NULL, `issue_date` INTEGER NOT NULL, `note` TEXT, `number` TEXT NOT NULL, `payment_instructions` TEXT, `signature` TEXT, `subtotal_amount` INTEGER NOT NULL, `tax_included` INTEGER NOT NULL, `tax_rate` REAL NOT NULL, `taxes` TEXT NOT NULL, `terms` TEXT, `total_amount` INTEGER NOT NULL, `shipping_address` TEXT, `shipping_amount` INTEGER NOT NULL, `photos` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `integrations` TEXT NOT NULL, `sync_state` INTEGER, `sync_error` TEXT, PRIMARY KEY(`id`))");
                // Keyed by the TEXT name rather than an id, so two items with the same name cannot
                // both be stored. An insert whose name is already present fails on the primary key
                // unless the statement picks a conflict policy such as REPLACE.
                db.execSQL("CREATE TABLE IF NOT EXISTS `items` (`name` TEXT NOT NULL, `price` INTEGER NOT NULL, `is_taxable` INTEGER NOT NULL, `tax` TEXT, `updated_at` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `sync_state` INTEGER, `sync_error` TEXT, PRIMARY KEY(`name`))");
                // Only id, name, updated_at and archived are NOT NULL; every contact field may be
                // null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `clients` (`id` TEXT NOT NULL, `billing_address` TEXT, `shipping_address` TEXT, `email` TEXT, `mobile_phone` TEXT, `name` TEXT NOT NULL, `note` TEXT, `phone` TEXT, `updated_at` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `sync_state` INTEGER, `sync_error` TEXT, PRIMARY KEY(`id`))");
                // Carries seven contact columns of clients, billing_address through phone, next to
                // its own pk, client_id and doc_id. That gives ten columns against twelve there.
                // Nothing in the schema links these copies to the clients row, so editing a client
                // does not change rows already stored here.
                db.execSQL("CREATE TABLE IF NOT EXISTS `document_clients` (`pk` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `client_id` TEXT NOT NULL, `doc_id` TEXT NOT NULL, `billing_address` TEXT, `shipping_address` TEXT, `email` TEXT, `mobile_phone` TEXT, `name` TEXT NOT NULL, `note` TEXT, `phone` TEXT)");
                // Repeats company without id, signature, updated_at, archived, sync_state and
                // sync_error, and adds pk, doc_id and company_id. Worked out: 16 company columns
                // minus those 6 leaves 10, plus the 3 added gives 13. As with document_clients, no
                // constraint keeps these values in step with the company row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `document_company` (`pk` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `doc_id` TEXT NOT NULL, `company_id` TEXT NOT NULL, `address` TEXT, `business_name` TEXT NOT NULL, `email` TEXT, `logo` TEXT, `mobile_phone` TEXT, `owner_name` TEXT, `phone` TEXT, `tax_id` TEXT, `terms` TEXT, `website` TEXT)");
                // Only id, business_name, updated_at and archived are NOT NULL; the rest may be
                // null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `company` (`id` TEXT NOT NULL, `address` TEXT, `business_name` TEXT NOT NULL, `email` TEXT, `logo` TEXT, `mobile_phone` TEXT, `owner_name` TEXT, `phone` TEXT, `signature` TEXT, `tax_id` TEXT, `terms` TEXT, `website` TEXT, `updated_at` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `sync_state` INTEGER, `sync_error` TEXT, PRIMARY KEY(`id`))");
                // One of four tables with an AUTOINCREMENT key, alongside the three document_
                // tables. An insert without an id gets the next value after the largest ever used
                // there.
                db.execSQL("CREATE TABLE IF NOT EXISTS `badges` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `menu` TEXT NOT NULL, `sub_menu` TEXT)");
                // A single-column PRIMARY KEY whose declared type is exactly INTEGER aliases the
                // SQLite rowid. A row inserted with a null start_time therefore gets a rowid
                // assigned instead of storing null. This is also why start_time is left without
                // NOT NULL here and in onValidateSchema.
                db.execSQL("CREATE TABLE IF NOT EXISTS `time_tracker` (`start_time` INTEGER, `pauses` TEXT NOT NULL, `item_id` TEXT, `state` TEXT NOT NULL, PRIMARY KEY(`start_time`))");
                // Room's own bookkeeping table, holding the identity hash of the schema that built
                // the file. It is left out of onValidateSchema, the invalidation tracker and
                // clearAllTables, so none of those touch it.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id keeps a single row with that id. When
                // createAllTables runs again after dropAllTables, the old row is overwritten
                // instead of a second one being added. The quoted hash must stay equal to the
                // first hash string handed to RoomOpenHelper after this delegate.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '445e44a26632e06cfc39cd3169c9996a')");
            }

            // RoomOpenHelper calls this when a version change has no migration and destructive
            // migration is allowed, then calls createAllTables. Because room_master_table
            // survives, the INSERT OR REPLACE there overwrites its row rather than adding one.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops the same thirteen tables that createAllTables creates. IF EXISTS lets this run on a
                // database where some of them are missing without aborting partway.
                // room_master_table is not dropped here.
                db.execSQL("DROP TABLE IF EXISTS `invoices`");
                db.execSQL("DROP TABLE IF EXISTS `document_items`");
                db.execSQL("DROP TABLE IF EXISTS `files`");
                db.execSQL("DROP TABLE IF EXISTS `payments`");
                db.execSQL("DROP TABLE IF EXISTS `payment_options`");
                db.execSQL("DROP TABLE IF EXISTS `estimates`");
                db.execSQL("DROP TABLE IF EXISTS `items`");
                db.execSQL("DROP TABLE IF EXISTS `clients`");
                db.execSQL("DROP TABLE IF EXISTS `document_clients`");
                db.execSQL("DROP TABLE IF EXISTS `document_company`");
                db.execSQL("DROP TABLE IF EXISTS `company`");
                db.execSQL("DROP TABLE IF EXISTS `badges`");
                // No table declares a foreign key to another, so the order of these DROP
                // statements does not change the outcome.
                db.execSQL("DROP TABLE IF EXISTS `time_tracker`");
                // Each callback has onDestructiveMigration(db) called on it in list order. A null entry
                // throws NullPointerException and stops the loop.
                final List<? extends RoomDatabase.Callback> _callbacks = Database_Impl.this.mCallbacks;
                // mCallbacks may be null; the check then skips notification and the drop ends
                // after the last DROP.
                if (_callbacks != null) {
                    // The size is read once before the first call, so the loop visits the entries
                    // the list holds when it starts.
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        Database_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            // RoomOpenHelper calls this right after createAllTables has built a new file, so each
            // callback already sees every table.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // As in dropAllTables: a null callback throws NullPointerException, and non-null
                // ones have onCreate(db) called on them.
                final List<? extends RoomDatabase.Callback> _callbacks = Database_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        Database_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            // Runs on every open, after any creation or migration has finished. It is the point
            // where this instance records the live connection and starts tracking table changes.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // db is stored in mDatabase and passed to internalInitInvalidationTracker before any callback runs. Callbacks are then
                // invoked in list order. Like dropAllTables and onCreate, this loop calls a method on each entry, here onOpen(db), so
                // a null entry throws at that call.
                Database_Impl.this.mDatabase = db;
                Database_Impl.this.internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = Database_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        Database_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            // Left empty because nothing has to happen before migrations; RoomOpenHelper calls the
            // hook either way.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // After migrations have run, removes any FTS sync triggers that DBUtil finds in
                // the schema. None of the tables created here is an FTS table.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Compares the expected schema of every table with the one found in the database.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Sized for the 33 invoice columns. HashMap rounds 33 up to 64 buckets with a
                // resize threshold of 48, so all 33 puts fit without a resize. Map key order plays
                // no part in the comparison, only the set of name-to-column entries.
                final HashMap<String, TableInfo.Column> _columnsInvoices = new HashMap<String, TableInfo.Column>(33);
                // Column arguments in order: name, declared type, NOT NULL flag, position in the
                // primary key, default value (none declared here) and a trailing flag that is 1
                // for every column in this file. The key position is 1 for the single key column
                // and 0 for all others. A different name, nullability or key position on the live
                // column makes the invoices check fail.
                _columnsInvoices.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsInvoices.put("currency_code", new TableInfo.Column("currency_code", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("currency_symbol", new TableInfo.Column("currency_symbol", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("discount_amount", new TableInfo.Column("discount_amount", "INTEGER", true, 0, null, 1));
                _columnsInvoices.put("discount_input", new TableInfo.Column("discount_input", "TEXT", false, 0, null, 1));
                _columnsInvoices.put("discount_percentage", new TableInfo.Column("discount_percentage", "REAL", true, 0, null, 1));
                // due_date is nullable in the CREATE statement, so its flag here must stay false.
                // With true, an existing file would fail validation even though nothing about its
                // data changed.
                _columnsInvoices.put("due_date", new TableInfo.Column("due_date", "INTEGER", false, 0, null, 1));
                _columnsInvoices.put("due_type", new TableInfo.Column("due_type", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("tax_type", new TableInfo.Column("tax_type", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("partial_payments", new TableInfo.Column("partial_payments", "INTEGER", true, 0, null, 1));
                _columnsInvoices.put("issue_date", new TableInfo.Column("issue_date", "INTEGER", true, 0, null, 1));
                _columnsInvoices.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, 1));
                _columnsInvoices.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("payment_instructions", new TableInfo.Column("payment_instructions", "TEXT", false, 0, null, 1));
                _columnsInvoices.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, 1));
                _columnsInvoices.put("paid_state", new TableInfo.Column("paid_state", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("sent_state", new TableInfo.Column("sent_state", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("subtotal_amount", new TableInfo.Column("subtotal_amount", "INTEGER", true, 0, null, 1));
                _columnsInvoices.put("tax_included", new TableInfo.Column("tax_included", "INTEGER", true, 0, null, 1));
                _columnsInvoices.put("tax_rate", new TableInfo.Column("tax_rate", "REAL", true, 0, null, 1));
                _columnsInvoices.put("taxes", new TableInfo.Column("taxes", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("terms", new TableInfo.Column("terms", "TEXT", false, 0, null, 1));
                _columnsInvoices.put("total_amount", new TableInfo.Column("total_amount", "INTEGER", true, 0, null, 1));
                _columnsInvoices.put("shipping_track_number", new TableInfo.Column("shipping_track_number", "TEXT", false, 0, null, 1));
                _columnsInvoices.put("shipping_address", new TableInfo.Column("shipping_address", "TEXT", false, 0, null, 1));
                _columnsInvoices.put("shipping_amount", new TableInfo.Column("shipping_amount", "INTEGER", true, 0, null, 1));
                _columnsInvoices.put("photos", new TableInfo.Column("photos", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsInvoices.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                _columnsInvoices.put("archived", new TableInfo.Column("archived", "INTEGER", true, 0, null, 1));
                _columnsInvoices.put("integrations", new TableInfo.Column("integrations", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("sync_state", new TableInfo.Column("sync_state", "INTEGER", false, 0, null, 1));
                _columnsInvoices.put("sync_error", new TableInfo.Column("sync_error", "TEXT", false, 0, null, 1));
                // Raw HashSet with no element type. It is empty, so the expected table has no
                // foreign keys, and a FOREIGN KEY clause added to the CREATE statement would have
                // to be added here too.
                final HashSet _foreignKeysInvoices = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesInvoices = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoInvoices = new TableInfo("invoices", _columnsInvoices, _foreignKeysInvoices, _indicesInvoices);
                // Reads the live table's columns, foreign keys and indices from the open
                // connection, to compare with the expected description above.
                final TableInfo _existingInvoices = TableInfo.read(db, "invoices");
                // Tables are checked one at a time in this order, and the method returns on the
                // first mismatch. When several tables differ, only the first is named and the
                // later ones are never read.
                if (!_infoInvoices.equals(_existingInvoices)) {
                    // The message names the table and its entity class, then prints both TableInfo
                    // descriptions so the expected and found column lists can be compared side by
                    // side. RoomOpenHelper raises an error carrying this text instead of finishing
                    // the open.
                    return new RoomOpenHelper.ValidationResult(false, "invoices(com.mivotor.invoices.data.db.entities.invoice.InvoiceEntity).\n"
                            + " Expected:\n" + _infoInvoices + "\n"
                            + " Found:\n" + _existingInvoices);
                }
                // Twelve entries for twelve columns. 12 rounds up to 16 buckets whose threshold is
                // exactly 12, so no resize happens.
                final HashMap<String, TableInfo.Column> _columnsDocumentItems = new HashMap<String, TableInfo.Column>(12);
                // pk is INTEGER with key position 1, matching the INTEGER PRIMARY KEY in the
                // CREATE statement. None of these arguments describes AUTOINCREMENT.
                _columnsDocumentItems.put("pk", new TableInfo.Column("pk", "INTEGER", true, 1, null, 1));
                _columnsDocumentItems.put("item_name", new TableInfo.Column("item_name", "TEXT", true, 0, null, 1));
                _columnsDocumentItems.put("doc_id", new TableInfo.Column("doc_id", "TEXT", true, 0, null, 1));
                _columnsDocumentItems.put("total", new TableInfo.Column("total", "INTEGER", true, 0, null, 1));
                _columnsDocumentItems.put("subtotal", new TableInfo.Column("subtotal", "INTEGER", true, 0, null, 1));
                _columnsDocumentItems.put("tax_amount", new TableInfo.Column("tax_amount", "INTEGER", true, 0, null, 1));
                _columnsDocumentItems.put("price", new TableInfo.Column("price", "INTEGER", true, 0, null, 1));
                // qty is REAL, so a value such as 1.5 is stored with its fraction, unlike the
                // INTEGER amount columns beside it.
                _columnsDocumentItems.put("qty", new TableInfo.Column("qty", "REAL", true, 0, null, 1));
                _columnsDocumentItems.put("is_taxable", new TableInfo.Column("is_taxable", "INTEGER", true, 0, null, 1));
                _columnsDocumentItems.put("tax", new TableInfo.Column("tax", "TEXT", false, 0, null, 1));
                _columnsDocumentItems.put("discount", new TableInfo.Column("discount", "TEXT", false, 0, null, 1));
                // The map key and column name are plain order; only the SQL text needs backquotes
                // around the keyword.
                _columnsDocumentItems.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysDocumentItems = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesDocumentItems = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDocumentItems = new TableInfo("document_items", _columnsDocumentItems, _foreignKeysDocumentItems, _indicesDocumentItems);
                final TableInfo _existingDocumentItems = TableInfo.read(db, "document_items");
                if (!_infoDocumentItems.equals(_existingDocumentItems)) {
                    return new RoomOpenHelper.ValidationResult(false, "document_items(com.mivotor.invoices.data.db.entities.DocumentItemEntity).\n"
                            + " Expected:\n" + _infoDocumentItems + "\n"
                            + " Found:\n" + _existingDocumentItems);
                }
                // Both files columns are NOT NULL here, matching the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsFiles = new HashMap<String, TableInfo.Column>(2);
                _columnsFiles.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsFiles.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysFiles = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesFiles = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFiles = new TableInfo("files", _columnsFiles, _foreignKeysFiles, _indicesFiles);
                final TableInfo _existingFiles = TableInfo.read(db, "files");
                if (!_infoFiles.equals(_existingFiles)) {
                    return new RoomOpenHelper.ValidationResult(false, "files(com.mivotor.invoices.data.db.entities.FileEntity).\n"
                            + " Expected:\n" + _infoFiles + "\n"
                            + " Found:\n" + _existingFiles);
                }
                // Six columns; like files, every one is NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsPayments = new HashMap<String, TableInfo.Column>(6);
                _columnsPayments.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsPayments.put("invoice_id", new TableInfo.Column("invoice_id", "TEXT", true, 0, null, 1));
                _columnsPayments.put("amount", new TableInfo.Column("amount", "INTEGER", true, 0, null, 1));
                _columnsPayments.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsPayments.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsPayments.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysPayments = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesPayments = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPayments = new TableInfo("payments", _columnsPayments, _foreignKeysPayments, _indicesPayments);
                final TableInfo _existingPayments = TableInfo.read(db, "payments");
                if (!_infoPayments.equals(_existingPayments)) {
                    return new RoomOpenHelper.ValidationResult(false, "payments(com.mivotor.invoices.data.db.entities.PaymentEntity).\n"
                            + " Expected:\n" + _infoPayments + "\n"
                            + " Found:\n" + _existingPayments);
                }
                // Eight columns; name is the only nullable one besides the sync pair.
                final HashMap<String, TableInfo.Column> _columnsPaymentOptions = new HashMap<String, TableInfo.Column>(8);
                _columnsPaymentOptions.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsPaymentOptions.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsPaymentOptions.put("payload", new TableInfo.Column("payload", "TEXT", true, 0, null, 1));
                _columnsPaymentOptions.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsPaymentOptions.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                _columnsPaymentOptions.put("archived", new TableInfo.Column("archived", "INTEGER", true, 0, null, 1));
                _columnsPaymentOptions.put("sync_state", new TableInfo.Column("sync_state", "INTEGER", false, 0, null, 1));
                _columnsPaymentOptions.put("sync_error", new TableInfo.Column("sync_error", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysPaymentOptions = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesPaymentOptions = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPaymentOptions = new TableInfo("payment_options", _columnsPaymentOptions, _foreignKeysPaymentOptions, _indicesPaymentOptions);
                final TableInfo _existingPaymentOptions = TableInfo.read(db, "payment_options");
                if (!_infoPaymentOptions.equals(_existingPaymentOptions)) {
                    return new RoomOpenHelper.ValidationResult(false, "payment_options(com.mivotor.invoices.data.db.entities.PaymentOptionsEntity).\n"
                            + " Expected:\n" + _infoPaymentOptions + "\n"
                            + " Found:\n" + _existingPaymentOptions);
                }
                // Sized for 27 columns. HashMap rounds 27 up to 32 buckets with a threshold of 24,
                // so the 25th put doubles the table to 64. That costs one rehash and does not
                // change the result.
                final HashMap<String, TableInfo.Column> _columnsEstimates = new HashMap<String, TableInfo.Column>(27);
                _columnsEstimates.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsEstimates.put("currency_code", new TableInfo.Column("currency_code", "TEXT", true, 0, null, 1));
                _columnsEstimates.put("currency_symbol", new TableInfo.Column("currency_symbol", "TEXT", true, 0, null, 1));
                _columnsEstimates.put("discount_amount", new TableInfo.Column("discount_amount", "INTEGER", true, 0, null, 1));
                _columnsEstimates.put("discount_input", new TableInfo.Column("discount_input", "TEXT", false, 0, null, 1));
                _columnsEstimates.put("discount_percentage", new TableInfo.Column("discount_percentage", "REAL", true, 0, null, 1));
                _columnsEstimates.put("tax_type", new TableInfo.Column("tax_type", "TEXT", true, 0, null, 1));
                _columnsEstimates.put("issue_date", new TableInfo.Column("issue_date", "INTEGER", true, 0, null, 1));
                _columnsEstimates.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, 1));
                _columnsEstimates.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, 1));
                _columnsEstimates.put("payment_instructions", new TableInfo.Column("payment_instructions", "TEXT", false, 0, null, 1));
                _columnsEstimates.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, 1));
                _columnsEstimates.put("subtotal_amount", new TableInfo.Column("subtotal_amount", "INTEGER", true, 0, null, 1));
                _columnsEstimates.put("tax_included", new TableInfo.Column("tax_included", "INTEGER", true, 0, null, 1));
                _columnsEstimates.put("tax_rate", new TableInfo.Column("tax_rate", "REAL", true, 0, null, 1));
                _columnsEstimates.put("taxes", new TableInfo.Column("taxes", "TEXT", true, 0, null, 1));
                _columnsEstimates.put("terms", new TableInfo.Column("terms", "TEXT", false, 0, null, 1));
                _columnsEstimates.put("total_amount", new TableInfo.Column("total_amount", "INTEGER", true, 0, null, 1));
                _columnsEstimates.put("shipping_address", new TableInfo.Column("shipping_address", "TEXT", false, 0, null, 1));
                _columnsEstimates.put("shipping_amount", new TableInfo.Column("shipping_amount", "INTEGER", true, 0, null, 1));
                _columnsEstimates.put("photos", new TableInfo.Column("photos", "TEXT", true, 0, null, 1));
                _columnsEstimates.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsEstimates.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                _columnsEstimates.put("archived", new TableInfo.Column("archived", "INTEGER", true, 0, null, 1));
                _columnsEstimates.put("integrations", new TableInfo.Column("integrations", "TEXT", true, 0, null, 1));
                _columnsEstimates.put("sync_state", new TableInfo.Column("sync_state", "INTEGER", false, 0, null, 1));
                _columnsEstimates.put("sync_error", new TableInfo.Column("sync_error", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysEstimates = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesEstimates = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEstimates = new TableInfo("estimates", _columnsEstimates, _foreignKeysEstimates, _indicesEstimates);
                final TableInfo _existingEstimates = TableInfo.read(db, "estimates");
                if (!_infoEstimates.equals(_existingEstimates)) {
                    return new RoomOpenHelper.ValidationResult(false, "estimates(com.mivotor.invoices.data.db.entities.estimate.EstimateEntity).\n"
                            + " Expected:\n" + _infoEstimates + "\n"
                            + " Found:\n" + _existingEstimates);
                }
                // Key position 1 sits on name, a TEXT column, matching PRIMARY KEY(name) in the
                // CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsItems = new HashMap<String, TableInfo.Column>(8);
                _columnsItems.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
                _columnsItems.put("price", new TableInfo.Column("price", "INTEGER", true, 0, null, 1));
                _columnsItems.put("is_taxable", new TableInfo.Column("is_taxable", "INTEGER", true, 0, null, 1));
                _columnsItems.put("tax", new TableInfo.Column("tax", "TEXT", false, 0, null, 1));
                _columnsItems.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                _columnsItems.put("archived", new TableInfo.Column("archived", "INTEGER", true, 0, null, 1));
                _columnsItems.put("sync_state", new TableInfo.Column("sync_state", "INTEGER", false, 0, null, 1));
                _columnsItems.put("sync_error", new TableInfo.Column("sync_error", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysItems = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesItems = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoItems = new TableInfo("items", _columnsItems, _foreignKeysItems, _indicesItems);
                final TableInfo _existingItems = TableInfo.read(db, "items");
                if (!_infoItems.equals(_existingItems)) {
                    return new RoomOpenHelper.ValidationResult(false, "items(com.mivotor.invoices.data.db.entities.ItemEntity).\n"
                            + " Expected:\n" + _infoItems + "\n"
                            + " Found:\n" + _existingItems);
                }
                final HashMap<String, TableInfo.Column> _columnsClients = new HashMap<String, TableInfo.Column>(12);
                _columnsClients.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsClients.put("billing_address", new TableInfo.Column("billing_address", "TEXT", false, 0, null, 1));
                _columnsClients.put("shipping_address", new TableInfo.Column("shipping_address", "TEXT", false, 0, null, 1));
                _columnsClients.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
                _columnsClients.put("mobile_phone", new TableInfo.Column("mobile_phone", "TEXT", false, 0, null, 1));
                _columnsClients.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsClients.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, 1));
                _columnsClients.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
                _columnsClients.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                _columnsClients.put("archived", new TableInfo.Column("archived", "INTEGER", true, 0, null, 1));
                _columnsClients.put("sync_state", new TableInfo.Column("sync_state", "INTEGER", false, 0, null, 1));
                _columnsClients.put("sync_error", new TableInfo.Column("sync_error", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysClients = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesClients = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoClients = new TableInfo("clients", _columnsClients, _foreignKeysClients, _indicesClients);
                final TableInfo _existingClients = TableInfo.read(db, "clients");
                if (!_infoClients.equals(_existingClients)) {
                    return new RoomOpenHelper.ValidationResult(false, "clients(com.mivotor.invoices.data.db.entities.ClientEntity).\n"
                            + " Expected:\n" + _infoClients + "\n"
                            + " Found:\n" + _existingClients);
                }
                // Ten columns. Besides pk, three are NOT NULL: client_id, doc_id and name.
                final HashMap<String, TableInfo.Column> _columnsDocumentClients = new HashMap<String, TableInfo.Column>(10);
                _columnsDocumentClients.put("pk", new TableInfo.Column("pk", "INTEGER", true, 1, null, 1));
                _columnsDocumentClients.put("client_id", new TableInfo.Column("client_id", "TEXT", true, 0, null, 1));
                _columnsDocumentClients.put("doc_id", new TableInfo.Column("doc_id", "TEXT", true, 0, null, 1));
                _columnsDocumentClients.put("billing_address", new TableInfo.Column("billing_address", "TEXT", false, 0, null, 1));
                _columnsDocumentClients.put("shipping_address", new TableInfo.Column("shipping_address", "TEXT", false, 0, null, 1));
                _columnsDocumentClients.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
                _columnsDocumentClients.put("mobile_phone", new TableInfo.Column("mobile_phone", "TEXT", false, 0, null, 1));
                _columnsDocumentClients.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsDocumentClients.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, 1));
                _columnsDocumentClients.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysDocumentClients = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesDocumentClients = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDocumentClients = new TableInfo("document_clients", _columnsDocumentClients, _foreignKeysDocumentClients, _indicesDocumentClients);
                final TableInfo _existingDocumentClients = TableInfo.read(db, "document_clients");
                if (!_infoDocumentClients.equals(_existingDocumentClients)) {
                    return new RoomOpenHelper.ValidationResult(false, "document_clients(com.mivotor.invoices.data.db.entities.DocumentClientEntity).\n"
                            + " Expected:\n" + _infoDocumentClients + "\n"
                            + " Found:\n" + _existingDocumentClients);
                }
                // Thirteen columns. 13 rounds up to 16 buckets with threshold 12, so the
                // thirteenth put triggers one resize to 32.
                final HashMap<String, TableInfo.Column> _columnsDocumentCompany = new HashMap<String, TableInfo.Column>(13);
                _columnsDocumentCompany.put("pk", new TableInfo.Column("pk", "INTEGER", true, 1, null, 1));
                _columnsDocumentCompany.put("doc_id", new TableInfo.Column("doc_id", "TEXT", true, 0, null, 1));
                _columnsDocumentCompany.put("company_id", new TableInfo.Column("company_id", "TEXT", true, 0, null, 1));
                _columnsDocumentCompany.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
                _columnsDocumentCompany.put("business_name", new TableInfo.Column("business_name", "TEXT", true, 0, null, 1));
                _columnsDocumentCompany.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
                _columnsDocumentCompany.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, 1));
                _columnsDocumentCompany.put("mobile_phone", new TableInfo.Column("mobile_phone", "TEXT", false, 0, null, 1));
                _columnsDocumentCompany.put("owner_name", new TableInfo.Column("owner_name", "TEXT", false, 0, null, 1));
                _columnsDocumentCompany.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
                _columnsDocumentCompany.put("tax_id", new TableInfo.Column("tax_id", "TEXT", false, 0, null, 1));
                _columnsDocumentCompany.put("terms", new TableInfo.Column("terms", "TEXT", false, 0, null, 1));
                _columnsDocumentCompany.put("website", new TableInfo.Column("website", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysDocumentCompany = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesDocumentCompany = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDocumentCompany = new TableInfo("document_company", _columnsDocumentCompany, _foreignKeysDocumentCompany, _indicesDocumentCompany);
                final TableInfo _existingDocumentCompany = TableInfo.read(db, "document_company");
                if (!_infoDocumentCompany.equals(_existingDocumentCompany)) {
                    return new RoomOpenHelper.ValidationResult(false, "document_company(com.mivotor.invoices.data.db.entities.DocumentCompanyEntity).\n"
                            + " Expected:\n" + _infoDocumentCompany + "\n"
                            + " Found:\n" + _existingDocumentCompany);
                }
                final HashMap<String, TableInfo.Column> _columnsCompany = new HashMap<String, TableInfo.Column>(16);
                _columnsCompany.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsCompany.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
                _columnsCompany.put("business_name", new TableInfo.Column("business_name", "TEXT", true, 0, null, 1));
                _columnsCompany.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
                _columnsCompany.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, 1));
                _columnsCompany.put("mobile_phone", new TableInfo.Column("mobile_phone", "TEXT", false, 0, null, 1));
                _columnsCompany.put("owner_name", new TableInfo.Column("owner_name", "TEXT", false, 0, null, 1));
                _columnsCompany.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
                // signature exists here but not in document_company. This is one reason the two
                // column maps differ by more than their key columns.
                _columnsCompany.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, 1));
                _columnsCompany.put("tax_id", new TableInfo.Column("tax_id", "TEXT", false, 0, null, 1));
                _columnsCompany.put("terms", new TableInfo.Column("terms", "TEXT", false, 0, null, 1));
                _columnsCompany.put("website", new TableInfo.Column("website", "TEXT", false, 0, null, 1));
                _columnsCompany.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                _columnsCompany.put("archived", new TableInfo.Column("archived", "INTEGER", true, 0, null, 1));
                _columnsCompany.put("sync_state", new TableInfo.Column("sync_state", "INTEGER", false, 0, null, 1));
                _columnsCompany.put("sync_error", new TableInfo.Column("sync_error", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysCompany = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesCompany = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCompany = new TableInfo("company", _columnsCompany, _foreignKeysCompany, _indicesCompany);
                final TableInfo _existingCompany = TableInfo.read(db, "company");
                if (!_infoCompany.equals(_existingCompany)) {
                    return new RoomOpenHelper.ValidationResult(false, "company(com.mivotor.invoices.data.db.entities.CompanyEntity).\n"
                            + " Expected:\n" + _infoCompany + "\n"
                            + " Found:\n" + _existingCompany);
                }
                // Three columns. id is INTEGER with key position 1, matching the AUTOINCREMENT key
                // in the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsBadges = new HashMap<String, TableInfo.Column>(3);
                _columnsBadges.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsBadges.put("menu", new TableInfo.Column("menu", "TEXT", true, 0, null, 1));
                _columnsBadges.put("sub_menu", new TableInfo.Column("sub_menu", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysBadges = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesBadges = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBadges = new TableInfo("badges", _columnsBadges, _foreignKeysBadges, _indicesBadges);
                final TableInfo _existingBadges = TableInfo.read(db, "badges");
                if (!_infoBadges.equals(_existingBadges)) {
                    return new RoomOpenHelper.ValidationResult(false, "badges(com.mivotor.invoices.data.db.entities.BadgeEntity).\n"
                            + " Expected:\n" + _infoBadges + "\n"
                            + " Found:\n" + _existingBadges);
                }
                final HashMap<String, TableInfo.Column> _columnsTimeTracker = new HashMap<String, TableInfo.Column>(4);
                // Key position 1 with the NOT NULL flag false, so validation expects a nullable
                // key column. If start_time ever gets NOT NULL in the CREATE statement, this flag
                // must change with it. Example: on an empty table, two inserts with a null
                // start_time get rowids 1 and 2 instead of colliding.
                _columnsTimeTracker.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 1, null, 1));
                _columnsTimeTracker.put("pauses", new TableInfo.Column("pauses", "TEXT", true, 0, null, 1));
                _columnsTimeTracker.put("item_id", new TableInfo.Column("item_id", "TEXT", false, 0, null, 1));
                _columnsTimeTracker.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
                final HashSet _foreignKeysTimeTracker = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesTimeTracker = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTimeTracker = new TableInfo("time_tracker", _columnsTimeTracker, _foreignKeysTimeTracker, _indicesTimeTracker);
                final TableInfo _existingTimeTracker = TableInfo.read(db, "time_tracker");
                if (!_infoTimeTracker.equals(_existingTimeTracker)) {
                    return new RoomOpenHelper.ValidationResult(false, "time_tracker(com.mivotor.invoices.data.db.entities.TimeTrackerEntity).\n"
                            + " Expected:\n" + _infoTimeTracker + "\n"
                            + " Found:\n" + _existingTimeTracker);
                }
                // Reached only when all thirteen tables match; the result then carries no message.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "445e44a26632e06cfc39cd3169c9996a", "ea4eb77725d256449cdb18fe8a00dc68");
        // The context check comes after the delegate is built but before the factory is called. A
        // configuration without a context fails here with IllegalArgumentException, and no helper
        // is created.
        final Context context = config.context;
        // name is passed through unchanged, null included, and left for the helper factory to
        // interpret.
        final String name = config.name;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // RoomOpenHelper becomes the callback of this configuration. Through it, the delegate's
        // create, drop, open and validation methods are reached when the helper opens the file.
        final SupportSQLiteOpenHelper.Configuration _sqCfg = new SupportSQLiteOpenHelper.Configuration(context, name, _openHelper, false, false);
        // The factory comes from the configuration, so the caller that built the configuration
        // chooses the kind of helper returned, not this class.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqCfg);
        return _helper;
    }

    /**
     * Builds the tracker that reports which of the listed tables changed after a write. It
     * receives this database so it can work through its connection.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views are declared. The table names listed after them must be
        // the same thirteen that createAllTables creates. A table added to the schema but left out of this list
        // is missing from the object built here.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Table names are given in the same order as in createAllTables. The tracker knows tables
        // only by these strings, so a renamed table must be renamed here as well.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "invoices","document_items","files","payments","payment_options","estimates","items","clients","document_clients","document_company","company","badges","time_tracker");
    }

    /**
     * Empties every table but keeps the schema, room_master_table and the stored version. DELETE
     * leaves sqlite_sequence alone, so AUTOINCREMENT keys keep counting. If badges had reached id
     * 7, the first badge inserted after clearing still gets 8.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the database was configured to allow
        // main-thread queries. In that configuration, callers have to use a background thread.
        super.assertNotMainThread();
        // If the file was not open yet, opening the writable database here can itself run
        // createAllTables, a migration or validation before any DELETE.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.assertNotMainThread();
            // Every DELETE runs inside this one transaction. Either all thirteen tables are
            // emptied, or none are if one statement throws.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `invoices`");
            _db.execSQL("DELETE FROM `document_items`");
            _db.execSQL("DELETE FROM `files`");
            _db.execSQL("DELETE FROM `payments`");
            _db.execSQL("DELETE FROM `payment_options`");
            _db.execSQL("DELETE FROM `estimates`");
            _db.execSQL("DELETE FROM `items`");
            _db.execSQL("DELETE FROM `clients`");
            _db.execSQL("DELETE FROM `document_clients`");
            _db.execSQL("DELETE FROM `document_company`");
            _db.execSQL("DELETE FROM `company`");
            _db.execSQL("DELETE FROM `badges`");
            _db.execSQL("DELETE FROM `time_tracker`");
            // Marks the transaction for commit only after the last DELETE. If any earlier
            // statement throws, this line is skipped and endTransaction rolls everything back.
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a DELETE throws, so endTransaction() is reached on every path after the try has
            // started.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM runs only when inTransaction() returns false. It rebuilds the file, which releases the
            // space left behind by the deletes.
            if (!_db.inTransaction()) {
                // SQLite refuses VACUUM inside an open transaction. If clearAllTables was called
                // inside a caller's transaction, endTransaction above closed only the nested level
                // and inTransaction() stays true. The compaction is then skipped, and the deletes
                // wait for the outer commit.
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Maps each DAO interface to the type-converter classes it needs supplied when the database is
     * built. Every list here is empty, so no DAO requires one.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(InvoiceDao.class, Collections.emptyList());
        _typeConvertersMap.put(EstimateDao.class, Collections.emptyList());
        _typeConvertersMap.put(ClientDao.class, Collections.emptyList());
        _typeConvertersMap.put(ItemDao.class, Collections.emptyList());
        _typeConvertersMap.put(CompanyDao.class, Collections.emptyList());
        _typeConvertersMap.put(FileDao.class, Collections.emptyList());
        _typeConvertersMap.put(PaymentDao.class, Collections.emptyList());
        _typeConvertersMap.put(PaymentOptionsDao.class, Collections.emptyList());
        _typeConvertersMap.put(PaymentOptionsDao.class, Collections.emptyList());
        _typeConvertersMap.put(BadgeDao.class, Collections.emptyList());
        _typeConvertersMap.put(TimeTrackerDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    /**
     * Returns the FileDao kept in _fileDao, creating a FileDaoImpl bound to this database on the
     * first call. Every getter below follows the same double-checked pattern: a lock-free read on
     * the fast path, then a re-check under synchronized(this).
     */
    @Override
    public FileDao invoiceDao() {
        // Fast path: once the field is set, callers return it without taking the lock.
        if (_fileDao != null) {
            return _fileDao;
        } else {
            // Every getter locks the same monitor, this, so first calls to different getters
            // briefly wait on each other. While a field stays set, its getter no longer locks.
            synchronized(this) {
                // Checked again under the lock because another thread may have created the object
                // between the unlocked read and entering this block. Without the second check, two
                // instances could be built and one would overwrite the other in the field.
                if(_fileDao == null) {
                    _fileDao = new FileDaoImpl(this);
                }
                return _fileDao;
            }
        }
    }

    /**
     * Returns the InvoiceDao kept in _invoiceDao, created on the first call as an InvoiceDao2
     * bound to this database.
     */
    @Override
    public InvoiceDao paymentDao() {
        if (_invoiceDao != null) {
            return _invoiceDao;
        } else {
            synchronized(this) {
                if(_invoiceDao == null) {
                    _invoiceDao = new InvoiceDao2(this);
                }
                return _invoiceDao;
            }
        }
    }

    /**
     * Returns the EstimateDao kept in _estimateDao, built as an EstimateDaoImpl on the first call.
     */
    @Override
    public EstimateDao documentClientDao() {
        if (_estimateDao != null) {
            return _estimateDao;
        } else {
            synchronized(this) {
                if(_estimateDao == null) {
                    _estimateDao = new EstimateDaoImpl(this);
                }
                return _estimateDao;
            }
        }
    }

    /**
     * Returns the ClientDao kept in _clientDao, built as a ClientDaoImpl on the first call.
     */
    @Override
    public ClientDao clientDao() {
        if (_clientDao != null) {
            return _clientDao;
        } else {
            synchronized(this) {
                if(_clientDao == null) {
                    _clientDao = new ClientDaoImpl(this);
                }
                return _clientDao;
            }
        }
    }

    /**
     * Returns the PaymentDao kept in _paymentDao, built as a PaymentDaoImpl on the first call.
     */
    @Override
    public PaymentDao taxDao() {
        if (_paymentDao != null) {
            return _paymentDao;
        } else {
            synchronized(this) {
                if(_paymentDao == null) {
                    _paymentDao = new PaymentDaoImpl(this);
                }
                return _paymentDao;
            }
        }
    }

    /**
     * Returns the ItemDao kept in _itemDao, built as an ItemDaoImpl on the first call.
     */
    @Override
    public ItemDao productDao() {
        if (_itemDao != null) {
            return _itemDao;
        } else {
            synchronized(this) {
                if(_itemDao == null) {
                    _itemDao = new ItemDaoImpl(this);
                }
                return _itemDao;
            }
        }
    }

    /**
     * Returns the PaymentOptionsDao kept in _paymentOptionsDao, built as a PaymentOptionsDaoImpl
     * on the first call.
     */
    @Override
    public PaymentOptionsDao settingsDao() {
        if (_paymentOptionsDao != null) {
            return _paymentOptionsDao;
        } else {
            synchronized(this) {
                if(_paymentOptionsDao == null) {
                    _paymentOptionsDao = new PaymentOptionsDaoImpl(this);
                }
                return _paymentOptionsDao;
            }
        }
    }

    /**
     * Returns the CompanyDao kept in _companyDao, built as a CompanyDaoImpl on the first call.
     */
    @Override
    public CompanyDao companyDao() {
        if (_companyDao != null) {
            return _companyDao;
        } else {
            synchronized(this) {
                if(_companyDao == null) {
                    _companyDao = new CompanyDaoImpl(this);
                }
                return _companyDao;
            }
        }
    }

    /**
     * Returns the BadgeDao kept in _badgeDao, built on the first call as the BadgeDaoImpl imported
     * from the dao package.
     */
    @Override
    public BadgeDao badgeDao() {
        if (_badgeDao != null) {
            return _badgeDao;
        } else {
            synchronized(this) {
                if(_badgeDao == null) {
                    _badgeDao = new BadgeDaoImpl(this);
                }
                return _badgeDao;
            }
        }
    }

    /**
     * Returns the TimeTrackerDao kept in _timeTrackerDao, built as a TimeTrackerDaoImpl on the
     * first call.
     */
    @Override
    public TimeTrackerDao syncDao() {
        if (_timeTrackerDao != null) {
            return _timeTrackerDao;
        } else {
            synchronized(this) {
                if(_timeTrackerDao == null) {
                    _timeTrackerDao = new TimeTrackerDaoImpl(this);
                }
                return _timeTrackerDao;
            }
        }
    }
}
