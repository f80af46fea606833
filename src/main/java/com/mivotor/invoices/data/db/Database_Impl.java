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
import dao.SettingsDao;
import app.client.dao.TimeTrackerDao;
import app.client.dao.TimeTrackerDaoImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import p1.v_2;

import s1.e_2;

/**
 * Holds the schema of thirteen tables and one lazily built DAO per type. Each getter below creates
 * its DAO at most once per database object and returns that same instance afterwards.
 */
public final class Database_Impl extends Database {
    /**
     * Volatile is needed because each getter reads its field outside the lock. Without it, another
     * thread could see a non-null reference before the DAO's constructor has finished.
     */
    public volatile InvoiceDao _invoiceDao;

    public volatile EstimateDao _estimateDao;

    public volatile ClientDao _clientDao;

    public volatile ItemDao _itemDao;

    public volatile CompanyDao _companyDao;

    public volatile FileDao _fileDao;

    public volatile PaymentDao _paymentDao;

    public volatile PaymentOptionsDao _paymentOptionsDao;

    public volatile BadgeDao _badgeDao;

    public volatile TimeTrackerDao _timeTrackerDao;

    @Override
    public v1.c_2 e(p1.c_2 config) {
        final v_2 _openHelper = new v_2(config, new v_2.a_2(8) {
            @Override
            public void a(v1.b_2 db) {
                // Every CREATE statement here must agree column for column with the maps built in
                // g. Nullability, declared type and primary key must all match. If the two drift
                // apart, g returns a failed result naming the first table that differs. NOT NULL
                // columns have no DEFAULT, so an insert that leaves one out fails.
                db.k("CREATE TABLE IF NOT EXISTS `invoices` (`id` TEXT NOT NULL, `currency_code` TEXT NOT NULL, `currency_symbol` TEXT NOT NULL, `discount_amount` INTEGER NOT NULL, `discount_input` TEXT, `discount_percentage` REAL NOT NULL, `due_date` INTEGER, `due_type` TEXT NOT NULL, `tax_type` TEXT NOT NULL, `partial_payments` INTEGER NOT NULL, `issue_date` INTEGER NOT NULL, `note` TEXT, `number` TEXT NOT NULL, `payment_instructions` TEXT, `signature` TEXT, `paid_state` TEXT NOT NULL, `sent_state` TEXT NOT NULL, `subtotal_amount` INTEGER NOT NULL, `tax_included` INTEGER NOT NULL, `tax_rate` REAL NOT NULL, `taxes` TEXT NOT NULL, `terms` TEXT, `total_amount` INTEGER NOT NULL, `shipping_track_number` TEXT, `shipping_address` TEXT, `shipping_amount` INTEGER NOT NULL, `photos` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `integrations` TEXT NOT NULL, `sync_state` INTEGER, `sync_error` TEXT, PRIMARY KEY(`id`))");
                // `order` is back-quoted because ORDER is an SQL keyword; unquoted, the statement
                // would not parse. AUTOINCREMENT makes SQLite never reuse the pk of a deleted row,
                // so pk values only grow.
                db.k("CREATE TABLE IF NOT EXISTS `document_items` (`pk` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item_name` TEXT NOT NULL, `doc_id` TEXT NOT NULL, `total` INTEGER NOT NULL, `subtotal` INTEGER NOT NULL, `tax_amount` INTEGER NOT NULL, `price` INTEGER NOT NULL, `qty` REAL NOT NULL, `is_taxable` INTEGER NOT NULL, `tax` TEXT, `discount` TEXT, `order` INTEGER NOT NULL)");
                db.k("CREATE TABLE IF NOT EXISTS `files` (`id` TEXT NOT NULL, `synced` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.k("CREATE TABLE IF NOT EXISTS `payments` (`id` TEXT NOT NULL, `invoice_id` TEXT NOT NULL, `amount` INTEGER NOT NULL, `type` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.k("CREATE TABLE IF NOT EXISTS `payment_options` (`id` TEXT NOT NULL, `name` TEXT, `payload` TEXT NOT NULL, `type` TEXT NOT NULL, `updated_at` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `sync_state` INTEGER, `sync_error` TEXT, PRIMARY KEY(`id`))");
                db.k("CREATE TABLE IF NOT EXISTS `estimates` (`id` TEXT NOT NULL, `currency_code` TEXT NOT NULL, `currency_symbol` TEXT NOT NULL, `discount_amount` INTEGER NOT NULL, `discount_input` TEXT, `discount_percentage` REAL NOT NULL, `tax_type` TEXT NOT NULL, `issue_date` INTEGER NOT NULL, `note` TEXT, `number` TEXT NOT NULL, `payment_instructions` TEXT, `signature` TEXT, `subtotal_amount` INTEGER NOT NULL, `tax_included` INTEGER NOT NULL, `tax_rate` REAL NOT NULL, `taxes` TEXT NOT NULL, `terms` TEXT, `total_amount` INTEGER NOT NULL, `shipping_address` TEXT, `shipping_amount` INTEGER NOT NULL, `photos` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `integrations` TEXT NOT NULL, `sync_state` INTEGER, `sync_error` TEXT, PRIMARY KEY(`id`))");
                // `name` is the primary key, so two items can never share a name.
                db.k("CREATE TABLE IF NOT EXISTS `items` (`name` TEXT NOT NULL, `price` INTEGER NOT NULL, `is_taxable` INTEGER NOT NULL, `tax` TEXT, `updated_at` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `sync_state` INTEGER, `sync_error` TEXT, PRIMARY KEY(`name`))");
                db.k("CREATE TABLE IF NOT EXISTS `clients` (`id` TEXT NOT NULL, `billing_address` TEXT, `shipping_address` TEXT, `email` TEXT, `mobile_phone` TEXT, `name` TEXT NOT NULL, `note` TEXT, `phone` TEXT, `updated_at` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `sync_state` INTEGER, `sync_error` TEXT, PRIMARY KEY(`id`))");
                db.k("CREATE TABLE IF NOT EXISTS `document_clients` (`pk` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `client_id` TEXT NOT NULL, `doc_id` TEXT NOT NULL, `billing_address` TEXT, `shipping_address` TEXT, `email` TEXT, `mobile_phone` TEXT, `name` TEXT NOT NULL, `note` TEXT, `phone` TEXT)");
                db.k("CREATE TABLE IF NOT EXISTS `document_company` (`pk` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `doc_id` TEXT NOT NULL, `company_id` TEXT NOT NULL, `address` TEXT, `business_name` TEXT NOT NULL, `email` TEXT, `logo` TEXT, `mobile_phone` TEXT, `owner_name` TEXT, `phone` TEXT, `tax_id` TEXT, `terms` TEXT, `website` TEXT)");
                db.k("CREATE TABLE IF NOT EXISTS `company` (`id` TEXT NOT NULL, `address` TEXT, `business_name` TEXT NOT NULL, `email` TEXT, `logo` TEXT, `mobile_phone` TEXT, `owner_name` TEXT, `phone` TEXT, `signature` TEXT, `tax_id` TEXT, `terms` TEXT, `website` TEXT, `updated_at` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `sync_state` INTEGER, `sync_error` TEXT, PRIMARY KEY(`id`))");
                db.k("CREATE TABLE IF NOT EXISTS `badges` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `menu` TEXT NOT NULL, `sub_menu` TEXT)");
                // A single-column PRIMARY KEY whose declared type is exactly INTEGER aliases the
                // SQLite rowid. A row inserted with a null start_time therefore gets a rowid
                // assigned instead of storing null. This is also why start_time is left without
                // NOT NULL here and in g.
                db.k("CREATE TABLE IF NOT EXISTS `time_tracker` (`start_time` INTEGER, `pauses` TEXT NOT NULL, `item_id` TEXT, `state` TEXT NOT NULL, PRIMARY KEY(`start_time`))");
                // Only the row with id 42 is ever written. INSERT OR REPLACE keeps it a single
                // row, overwriting the hash instead of failing on the duplicate id.
                db.k("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must stay equal to the first string passed at the end of the
                // _openHelper construction. Any change to the schema above means changing both
                // together.
                db.k("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '445e44a26632e06cfc39cd3169c9996a')");
            }

            @Override
            public void b(v1.b_2 db) {
                // Drops the same thirteen tables that a creates. IF EXISTS lets this run on a
                // database where some of them are missing without aborting partway.
                // room_master_table is not dropped here.
                db.k("DROP TABLE IF EXISTS `invoices`");
                db.k("DROP TABLE IF EXISTS `document_items`");
                db.k("DROP TABLE IF EXISTS `files`");
                db.k("DROP TABLE IF EXISTS `payments`");
                db.k("DROP TABLE IF EXISTS `payment_options`");
                db.k("DROP TABLE IF EXISTS `estimates`");
                db.k("DROP TABLE IF EXISTS `items`");
                db.k("DROP TABLE IF EXISTS `clients`");
                db.k("DROP TABLE IF EXISTS `document_clients`");
                db.k("DROP TABLE IF EXISTS `document_company`");
                db.k("DROP TABLE IF EXISTS `company`");
                db.k("DROP TABLE IF EXISTS `badges`");
                db.k("DROP TABLE IF EXISTS `time_tracker`");
                // Each callback is only checked for null and nothing is called on it. A null entry
                // throws NullPointerException and stops the loop.
                final List<p1.u_2.b_2> _callbacks = Database_Impl.this.h;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull(Database_Impl.this.h.get(_i));
                    }
                }
            }

            @Override
            public void c(v1.b_2 db) {
                // Same check as in b: a null callback throws NullPointerException, and non-null
                // ones are left untouched.
                final List<p1.u_2.b_2> _callbacks = Database_Impl.this.h;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull(Database_Impl.this.h.get(_i));
                    }
                }
            }

            @Override
            public void d(v1.b_2 db) {
                // db is stored in a and passed to j before any callback runs. Callbacks are then
                // invoked in list order. Unlike b and c, these loops call a(db) on each entry, so
                // a null entry throws at that call.
                Database_Impl.this.a = db;
                Database_Impl.this.j(db);
                final List<p1.u_2.b_2> _callbacks = Database_Impl.this.h;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        Database_Impl.this.h.get(_i).a(db);
                    }
                }
            }

            @Override
            public void e(v1.b_2 db) {
            }

            @Override
            public void f(v1.b_2 db) {
                s1.c_2.a(db);
            }

            // Compares the expected schema of every table with the one found in the database.
            @Override
            public v_2.b_2 g(v1.b_2 db) {
                // The initial capacity equals the column count of the matching CREATE statement:
                // 33 here, 12 for document_items, 2 for files, and so on. The third argument is
                // true exactly where the DDL says NOT NULL. The fourth is 1 only on each table's
                // primary key column and 0 on all others.
                final HashMap<String, e_2.a_2> _columnsInvoices = new HashMap<String, e_2.a_2>(33);
                _columnsInvoices.put("id", new e_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsInvoices.put("currency_code", new e_2.a_2("currency_code", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("currency_symbol", new e_2.a_2("currency_symbol", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("discount_amount", new e_2.a_2("discount_amount", "INTEGER", true, 0, null, 1));
                _columnsInvoices.put("discount_input", new e_2.a_2("discount_input", "TEXT", false, 0, null, 1));
                _columnsInvoices.put("discount_percentage", new e_2.a_2("discount_percentage", "REAL", true, 0, null, 1));
                _columnsInvoices.put("due_date", new e_2.a_2("due_date", "INTEGER", false, 0, null, 1));
                _columnsInvoices.put("due_type", new e_2.a_2("due_type", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("tax_type", new e_2.a_2("tax_type", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("partial_payments", new e_2.a_2("partial_payments", "INTEGER", true, 0, null, 1));
                _columnsInvoices.put("issue_date", new e_2.a_2("issue_date", "INTEGER", true, 0, null, 1));
                _columnsInvoices.put("note", new e_2.a_2("note", "TEXT", false, 0, null, 1));
                _columnsInvoices.put("number", new e_2.a_2("number", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("payment_instructions", new e_2.a_2("payment_instructions", "TEXT", false, 0, null, 1));
                _columnsInvoices.put("signature", new e_2.a_2("signature", "TEXT", false, 0, null, 1));
                _columnsInvoices.put("paid_state", new e_2.a_2("paid_state", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("sent_state", new e_2.a_2("sent_state", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("subtotal_amount", new e_2.a_2("subtotal_amount", "INTEGER", true, 0, null, 1));
                _columnsInvoices.put("tax_included", new e_2.a_2("tax_included", "INTEGER", true, 0, null, 1));
                _columnsInvoices.put("tax_rate", new e_2.a_2("tax_rate", "REAL", true, 0, null, 1));
                _columnsInvoices.put("taxes", new e_2.a_2("taxes", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("terms", new e_2.a_2("terms", "TEXT", false, 0, null, 1));
                _columnsInvoices.put("total_amount", new e_2.a_2("total_amount", "INTEGER", true, 0, null, 1));
                _columnsInvoices.put("shipping_track_number", new e_2.a_2("shipping_track_number", "TEXT", false, 0, null, 1));
                _columnsInvoices.put("shipping_address", new e_2.a_2("shipping_address", "TEXT", false, 0, null, 1));
                _columnsInvoices.put("shipping_amount", new e_2.a_2("shipping_amount", "INTEGER", true, 0, null, 1));
                _columnsInvoices.put("photos", new e_2.a_2("photos", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("created_at", new e_2.a_2("created_at", "INTEGER", true, 0, null, 1));
                _columnsInvoices.put("updated_at", new e_2.a_2("updated_at", "INTEGER", true, 0, null, 1));
                _columnsInvoices.put("archived", new e_2.a_2("archived", "INTEGER", true, 0, null, 1));
                _columnsInvoices.put("integrations", new e_2.a_2("integrations", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("sync_state", new e_2.a_2("sync_state", "INTEGER", false, 0, null, 1));
                _columnsInvoices.put("sync_error", new e_2.a_2("sync_error", "TEXT", false, 0, null, 1));
                // No table declares foreign keys or indices, so these sets stay empty. Adding an
                // index or a REFERENCES clause to the DDL requires a matching entry here, or the
                // comparison below fails.
                final HashSet _foreignKeysInvoices = new HashSet(0);
                final HashSet<e_2.d_2> _indicesInvoices = new HashSet<e_2.d_2>(0);
                final e_2 _infoInvoices = new e_2("invoices", _columnsInvoices, _foreignKeysInvoices, _indicesInvoices);
                // The expected description is compared with one built from the live database for
                // the same table name.
                final e_2 _existingInvoices = e_2.a(db, "invoices");
                // The check stops at the first table that differs, so later tables are not
                // examined. The message names the table, its entity class, and prints both the
                // expected and the found layout.
                if (!_infoInvoices.equals(_existingInvoices)) {
                    return new v_2.b_2(false, "invoices(com.mivotor.invoices.data.db.entities.invoice.InvoiceEntity).\n"
                            + " Expected:\n" + _infoInvoices + "\n"
                            + " Found:\n" + _existingInvoices);
                }
                // Follows the same layout as invoices. pk is the only primary key column and is
                // not null, matching AUTOINCREMENT NOT NULL.
                final HashMap<String, e_2.a_2> _columnsDocumentItems = new HashMap<String, e_2.a_2>(12);
                _columnsDocumentItems.put("pk", new e_2.a_2("pk", "INTEGER", true, 1, null, 1));
                _columnsDocumentItems.put("item_name", new e_2.a_2("item_name", "TEXT", true, 0, null, 1));
                _columnsDocumentItems.put("doc_id", new e_2.a_2("doc_id", "TEXT", true, 0, null, 1));
                _columnsDocumentItems.put("total", new e_2.a_2("total", "INTEGER", true, 0, null, 1));
                _columnsDocumentItems.put("subtotal", new e_2.a_2("subtotal", "INTEGER", true, 0, null, 1));
                _columnsDocumentItems.put("tax_amount", new e_2.a_2("tax_amount", "INTEGER", true, 0, null, 1));
                _columnsDocumentItems.put("price", new e_2.a_2("price", "INTEGER", true, 0, null, 1));
                _columnsDocumentItems.put("qty", new e_2.a_2("qty", "REAL", true, 0, null, 1));
                _columnsDocumentItems.put("is_taxable", new e_2.a_2("is_taxable", "INTEGER", true, 0, null, 1));
                _columnsDocumentItems.put("tax", new e_2.a_2("tax", "TEXT", false, 0, null, 1));
                _columnsDocumentItems.put("discount", new e_2.a_2("discount", "TEXT", false, 0, null, 1));
                _columnsDocumentItems.put("order", new e_2.a_2("order", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysDocumentItems = new HashSet(0);
                final HashSet<e_2.d_2> _indicesDocumentItems = new HashSet<e_2.d_2>(0);
                final e_2 _infoDocumentItems = new e_2("document_items", _columnsDocumentItems, _foreignKeysDocumentItems, _indicesDocumentItems);
                final e_2 _existingDocumentItems = e_2.a(db, "document_items");
                if (!_infoDocumentItems.equals(_existingDocumentItems)) {
                    return new v_2.b_2(false, "document_items(com.mivotor.invoices.data.db.entities.DocumentItemEntity).\n"
                            + " Expected:\n" + _infoDocumentItems + "\n"
                            + " Found:\n" + _existingDocumentItems);
                }
                // The files table has just two columns: id as the text primary key and synced as a
                // required INTEGER.
                final HashMap<String, e_2.a_2> _columnsFiles = new HashMap<String, e_2.a_2>(2);
                _columnsFiles.put("id", new e_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsFiles.put("synced", new e_2.a_2("synced", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysFiles = new HashSet(0);
                final HashSet<e_2.d_2> _indicesFiles = new HashSet<e_2.d_2>(0);
                final e_2 _infoFiles = new e_2("files", _columnsFiles, _foreignKeysFiles, _indicesFiles);
                final e_2 _existingFiles = e_2.a(db, "files");
                if (!_infoFiles.equals(_existingFiles)) {
                    return new v_2.b_2(false, "files(com.mivotor.invoices.data.db.entities.FileEntity).\n"
                            + " Expected:\n" + _infoFiles + "\n"
                            + " Found:\n" + _existingFiles);
                }
                final HashMap<String, e_2.a_2> _columnsPayments = new HashMap<String, e_2.a_2>(6);
                _columnsPayments.put("id", new e_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsPayments.put("invoice_id", new e_2.a_2("invoice_id", "TEXT", true, 0, null, 1));
                _columnsPayments.put("amount", new e_2.a_2("amount", "INTEGER", true, 0, null, 1));
                _columnsPayments.put("type", new e_2.a_2("type", "TEXT", true, 0, null, 1));
                _columnsPayments.put("created_at", new e_2.a_2("created_at", "INTEGER", true, 0, null, 1));
                _columnsPayments.put("updated_at", new e_2.a_2("updated_at", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysPayments = new HashSet(0);
                final HashSet<e_2.d_2> _indicesPayments = new HashSet<e_2.d_2>(0);
                final e_2 _infoPayments = new e_2("payments", _columnsPayments, _foreignKeysPayments, _indicesPayments);
                final e_2 _existingPayments = e_2.a(db, "payments");
                if (!_infoPayments.equals(_existingPayments)) {
                    return new v_2.b_2(false, "payments(com.mivotor.invoices.data.db.entities.PaymentEntity).\n"
                            + " Expected:\n" + _infoPayments + "\n"
                            + " Found:\n" + _existingPayments);
                }
                final HashMap<String, e_2.a_2> _columnsPaymentOptions = new HashMap<String, e_2.a_2>(8);
                _columnsPaymentOptions.put("id", new e_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsPaymentOptions.put("name", new e_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsPaymentOptions.put("payload", new e_2.a_2("payload", "TEXT", true, 0, null, 1));
                _columnsPaymentOptions.put("type", new e_2.a_2("type", "TEXT", true, 0, null, 1));
                _columnsPaymentOptions.put("updated_at", new e_2.a_2("updated_at", "INTEGER", true, 0, null, 1));
                _columnsPaymentOptions.put("archived", new e_2.a_2("archived", "INTEGER", true, 0, null, 1));
                _columnsPaymentOptions.put("sync_state", new e_2.a_2("sync_state", "INTEGER", false, 0, null, 1));
                _columnsPaymentOptions.put("sync_error", new e_2.a_2("sync_error", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysPaymentOptions = new HashSet(0);
                final HashSet<e_2.d_2> _indicesPaymentOptions = new HashSet<e_2.d_2>(0);
                final e_2 _infoPaymentOptions = new e_2("payment_options", _columnsPaymentOptions, _foreignKeysPaymentOptions, _indicesPaymentOptions);
                final e_2 _existingPaymentOptions = e_2.a(db, "payment_options");
                if (!_infoPaymentOptions.equals(_existingPaymentOptions)) {
                    return new v_2.b_2(false, "payment_options(com.mivotor.invoices.data.db.entities.PaymentOptionsEntity).\n"
                            + " Expected:\n" + _infoPaymentOptions + "\n"
                            + " Found:\n" + _existingPaymentOptions);
                }
                // Estimates mirror invoices minus due_date, due_type, partial_payments,
                // paid_state, sent_state and shipping_track_number. That is 33 - 6 = 27 columns.
                final HashMap<String, e_2.a_2> _columnsEstimates = new HashMap<String, e_2.a_2>(27);
                _columnsEstimates.put("id", new e_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsEstimates.put("currency_code", new e_2.a_2("currency_code", "TEXT", true, 0, null, 1));
                _columnsEstimates.put("currency_symbol", new e_2.a_2("currency_symbol", "TEXT", true, 0, null, 1));
                _columnsEstimates.put("discount_amount", new e_2.a_2("discount_amount", "INTEGER", true, 0, null, 1));
                _columnsEstimates.put("discount_input", new e_2.a_2("discount_input", "TEXT", false, 0, null, 1));
                _columnsEstimates.put("discount_percentage", new e_2.a_2("discount_percentage", "REAL", true, 0, null, 1));
                _columnsEstimates.put("tax_type", new e_2.a_2("tax_type", "TEXT", true, 0, null, 1));
                _columnsEstimates.put("issue_date", new e_2.a_2("issue_date", "INTEGER", true, 0, null, 1));
                _columnsEstimates.put("note", new e_2.a_2("note", "TEXT", false, 0, null, 1));
                _columnsEstimates.put("number", new e_2.a_2("number", "TEXT", true, 0, null, 1));
                _columnsEstimates.put("payment_instructions", new e_2.a_2("payment_instructions", "TEXT", false, 0, null, 1));
                _columnsEstimates.put("signature", new e_2.a_2("signature", "TEXT", false, 0, null, 1));
                _columnsEstimates.put("subtotal_amount", new e_2.a_2("subtotal_amount", "INTEGER", true, 0, null, 1));
                _columnsEstimates.put("tax_included", new e_2.a_2("tax_included", "INTEGER", true, 0, null, 1));
                _columnsEstimates.put("tax_rate", new e_2.a_2("tax_rate", "REAL", true, 0, null, 1));
                _columnsEstimates.put("taxes", new e_2.a_2("taxes", "TEXT", true, 0, null, 1));
                _columnsEstimates.put("terms", new e_2.a_2("terms", "TEXT", false, 0, null, 1));
                _columnsEstimates.put("total_amount", new e_2.a_2("total_amount", "INTEGER", true, 0, null, 1));
                _columnsEstimates.put("shipping_address", new e_2.a_2("shipping_address", "TEXT", false, 0, null, 1));
                _columnsEstimates.put("shipping_amount", new e_2.a_2("shipping_amount", "INTEGER", true, 0, null, 1));
                _columnsEstimates.put("photos", new e_2.a_2("photos", "TEXT", true, 0, null, 1));
                _columnsEstimates.put("created_at", new e_2.a_2("created_at", "INTEGER", true, 0, null, 1));
                _columnsEstimates.put("updated_at", new e_2.a_2("updated_at", "INTEGER", true, 0, null, 1));
                _columnsEstimates.put("archived", new e_2.a_2("archived", "INTEGER", true, 0, null, 1));
                _columnsEstimates.put("integrations", new e_2.a_2("integrations", "TEXT", true, 0, null, 1));
                _columnsEstimates.put("sync_state", new e_2.a_2("sync_state", "INTEGER", false, 0, null, 1));
                _columnsEstimates.put("sync_error", new e_2.a_2("sync_error", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysEstimates = new HashSet(0);
                final HashSet<e_2.d_2> _indicesEstimates = new HashSet<e_2.d_2>(0);
                final e_2 _infoEstimates = new e_2("estimates", _columnsEstimates, _foreignKeysEstimates, _indicesEstimates);
                final e_2 _existingEstimates = e_2.a(db, "estimates");
                if (!_infoEstimates.equals(_existingEstimates)) {
                    return new v_2.b_2(false, "estimates(com.mivotor.invoices.data.db.entities.estimate.EstimateEntity).\n"
                            + " Expected:\n" + _infoEstimates + "\n"
                            + " Found:\n" + _existingEstimates);
                }
                // name is marked as primary key position 1, matching the items DDL where no id
                // column exists.
                final HashMap<String, e_2.a_2> _columnsItems = new HashMap<String, e_2.a_2>(8);
                _columnsItems.put("name", new e_2.a_2("name", "TEXT", true, 1, null, 1));
                _columnsItems.put("price", new e_2.a_2("price", "INTEGER", true, 0, null, 1));
                _columnsItems.put("is_taxable", new e_2.a_2("is_taxable", "INTEGER", true, 0, null, 1));
                _columnsItems.put("tax", new e_2.a_2("tax", "TEXT", false, 0, null, 1));
                _columnsItems.put("updated_at", new e_2.a_2("updated_at", "INTEGER", true, 0, null, 1));
                _columnsItems.put("archived", new e_2.a_2("archived", "INTEGER", true, 0, null, 1));
                _columnsItems.put("sync_state", new e_2.a_2("sync_state", "INTEGER", false, 0, null, 1));
                _columnsItems.put("sync_error", new e_2.a_2("sync_error", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysItems = new HashSet(0);
                final HashSet<e_2.d_2> _indicesItems = new HashSet<e_2.d_2>(0);
                final e_2 _infoItems = new e_2("items", _columnsItems, _foreignKeysItems, _indicesItems);
                final e_2 _existingItems = e_2.a(db, "items");
                if (!_infoItems.equals(_existingItems)) {
                    return new v_2.b_2(false, "items(com.mivotor.invoices.data.db.entities.ItemEntity).\n"
                            + " Expected:\n" + _infoItems + "\n"
                            + " Found:\n" + _existingItems);
                }
                final HashMap<String, e_2.a_2> _columnsClients = new HashMap<String, e_2.a_2>(12);
                _columnsClients.put("id", new e_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsClients.put("billing_address", new e_2.a_2("billing_address", "TEXT", false, 0, null, 1));
                _columnsClients.put("shipping_address", new e_2.a_2("shipping_address", "TEXT", false, 0, null, 1));
                _columnsClients.put("email", new e_2.a_2("email", "TEXT", false, 0, null, 1));
                _columnsClients.put("mobile_phone", new e_2.a_2("mobile_phone", "TEXT", false, 0, null, 1));
                _columnsClients.put("name", new e_2.a_2("name", "TEXT", true, 0, null, 1));
                _columnsClients.put("note", new e_2.a_2("note", "TEXT", false, 0, null, 1));
                _columnsClients.put("phone", new e_2.a_2("phone", "TEXT", false, 0, null, 1));
                _columnsClients.put("updated_at", new e_2.a_2("updated_at", "INTEGER", true, 0, null, 1));
                _columnsClients.put("archived", new e_2.a_2("archived", "INTEGER", true, 0, null, 1));
                _columnsClients.put("sync_state", new e_2.a_2("sync_state", "INTEGER", false, 0, null, 1));
                _columnsClients.put("sync_error", new e_2.a_2("sync_error", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysClients = new HashSet(0);
                final HashSet<e_2.d_2> _indicesClients = new HashSet<e_2.d_2>(0);
                final e_2 _infoClients = new e_2("clients", _columnsClients, _foreignKeysClients, _indicesClients);
                final e_2 _existingClients = e_2.a(db, "clients");
                if (!_infoClients.equals(_existingClients)) {
                    return new v_2.b_2(false, "clients(com.mivotor.invoices.data.db.entities.ClientEntity).\n"
                            + " Expected:\n" + _infoClients + "\n"
                            + " Found:\n" + _existingClients);
                }
                // Client fields are stored again per document under doc_id. Like document_company
                // below, this keeps its own AUTOINCREMENT pk rather than reusing the client or
                // company id.
                final HashMap<String, e_2.a_2> _columnsDocumentClients = new HashMap<String, e_2.a_2>(10);
                _columnsDocumentClients.put("pk", new e_2.a_2("pk", "INTEGER", true, 1, null, 1));
                _columnsDocumentClients.put("client_id", new e_2.a_2("client_id", "TEXT", true, 0, null, 1));
                _columnsDocumentClients.put("doc_id", new e_2.a_2("doc_id", "TEXT", true, 0, null, 1));
                _columnsDocumentClients.put("billing_address", new e_2.a_2("billing_address", "TEXT", false, 0, null, 1));
                _columnsDocumentClients.put("shipping_address", new e_2.a_2("shipping_address", "TEXT", false, 0, null, 1));
                _columnsDocumentClients.put("email", new e_2.a_2("email", "TEXT", false, 0, null, 1));
                _columnsDocumentClients.put("mobile_phone", new e_2.a_2("mobile_phone", "TEXT", false, 0, null, 1));
                _columnsDocumentClients.put("name", new e_2.a_2("name", "TEXT", true, 0, null, 1));
                _columnsDocumentClients.put("note", new e_2.a_2("note", "TEXT", false, 0, null, 1));
                _columnsDocumentClients.put("phone", new e_2.a_2("phone", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysDocumentClients = new HashSet(0);
                final HashSet<e_2.d_2> _indicesDocumentClients = new HashSet<e_2.d_2>(0);
                final e_2 _infoDocumentClients = new e_2("document_clients", _columnsDocumentClients, _foreignKeysDocumentClients, _indicesDocumentClients);
                final e_2 _existingDocumentClients = e_2.a(db, "document_clients");
                if (!_infoDocumentClients.equals(_existingDocumentClients)) {
                    return new v_2.b_2(false, "document_clients(com.mivotor.invoices.data.db.entities.DocumentClientEntity).\n"
                            + " Expected:\n" + _infoDocumentClients + "\n"
                            + " Found:\n" + _existingDocumentClients);
                }
                final HashMap<String, e_2.a_2> _columnsDocumentCompany = new HashMap<String, e_2.a_2>(13);
                _columnsDocumentCompany.put("pk", new e_2.a_2("pk", "INTEGER", true, 1, null, 1));
                _columnsDocumentCompany.put("doc_id", new e_2.a_2("doc_id", "TEXT", true, 0, null, 1));
                _columnsDocumentCompany.put("company_id", new e_2.a_2("company_id", "TEXT", true, 0, null, 1));
                _columnsDocumentCompany.put("address", new e_2.a_2("address", "TEXT", false, 0, null, 1));
                _columnsDocumentCompany.put("business_name", new e_2.a_2("business_name", "TEXT", true, 0, null, 1));
                _columnsDocumentCompany.put("email", new e_2.a_2("email", "TEXT", false, 0, null, 1));
                _columnsDocumentCompany.put("logo", new e_2.a_2("logo", "TEXT", false, 0, null, 1));
                _columnsDocumentCompany.put("mobile_phone", new e_2.a_2("mobile_phone", "TEXT", false, 0, null, 1));
                _columnsDocumentCompany.put("owner_name", new e_2.a_2("owner_name", "TEXT", false, 0, null, 1));
                _columnsDocumentCompany.put("phone", new e_2.a_2("phone", "TEXT", false, 0, null, 1));
                _columnsDocumentCompany.put("tax_id", new e_2.a_2("tax_id", "TEXT", false, 0, null, 1));
                _columnsDocumentCompany.put("terms", new e_2.a_2("terms", "TEXT", false, 0, null, 1));
                _columnsDocumentCompany.put("website", new e_2.a_2("website", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysDocumentCompany = new HashSet(0);
                final HashSet<e_2.d_2> _indicesDocumentCompany = new HashSet<e_2.d_2>(0);
                final e_2 _infoDocumentCompany = new e_2("document_company", _columnsDocumentCompany, _foreignKeysDocumentCompany, _indicesDocumentCompany);
                final e_2 _existingDocumentCompany = e_2.a(db, "document_company");
                if (!_infoDocumentCompany.equals(_existingDocumentCompany)) {
                    return new v_2.b_2(false, "document_company(com.mivotor.invoices.data.db.entities.DocumentCompanyEntity).\n"
                            + " Expected:\n" + _infoDocumentCompany + "\n"
                            + " Found:\n" + _existingDocumentCompany);
                }
                final HashMap<String, e_2.a_2> _columnsCompany = new HashMap<String, e_2.a_2>(16);
                _columnsCompany.put("id", new e_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsCompany.put("address", new e_2.a_2("address", "TEXT", false, 0, null, 1));
                _columnsCompany.put("business_name", new e_2.a_2("business_name", "TEXT", true, 0, null, 1));
                _columnsCompany.put("email", new e_2.a_2("email", "TEXT", false, 0, null, 1));
                _columnsCompany.put("logo", new e_2.a_2("logo", "TEXT", false, 0, null, 1));
                _columnsCompany.put("mobile_phone", new e_2.a_2("mobile_phone", "TEXT", false, 0, null, 1));
                _columnsCompany.put("owner_name", new e_2.a_2("owner_name", "TEXT", false, 0, null, 1));
                _columnsCompany.put("phone", new e_2.a_2("phone", "TEXT", false, 0, null, 1));
                _columnsCompany.put("signature", new e_2.a_2("signature", "TEXT", false, 0, null, 1));
                _columnsCompany.put("tax_id", new e_2.a_2("tax_id", "TEXT", false, 0, null, 1));
                _columnsCompany.put("terms", new e_2.a_2("terms", "TEXT", false, 0, null, 1));
                _columnsCompany.put("website", new e_2.a_2("website", "TEXT", false, 0, null, 1));
                _columnsCompany.put("updated_at", new e_2.a_2("updated_at", "INTEGER", true, 0, null, 1));
                _columnsCompany.put("archived", new e_2.a_2("archived", "INTEGER", true, 0, null, 1));
                _columnsCompany.put("sync_state", new e_2.a_2("sync_state", "INTEGER", false, 0, null, 1));
                _columnsCompany.put("sync_error", new e_2.a_2("sync_error", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysCompany = new HashSet(0);
                final HashSet<e_2.d_2> _indicesCompany = new HashSet<e_2.d_2>(0);
                final e_2 _infoCompany = new e_2("company", _columnsCompany, _foreignKeysCompany, _indicesCompany);
                final e_2 _existingCompany = e_2.a(db, "company");
                if (!_infoCompany.equals(_existingCompany)) {
                    return new v_2.b_2(false, "company(com.mivotor.invoices.data.db.entities.CompanyEntity).\n"
                            + " Expected:\n" + _infoCompany + "\n"
                            + " Found:\n" + _existingCompany);
                }
                // id is INTEGER and not null, matching the AUTOINCREMENT primary key of badges.
                final HashMap<String, e_2.a_2> _columnsBadges = new HashMap<String, e_2.a_2>(3);
                _columnsBadges.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsBadges.put("menu", new e_2.a_2("menu", "TEXT", true, 0, null, 1));
                _columnsBadges.put("sub_menu", new e_2.a_2("sub_menu", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysBadges = new HashSet(0);
                final HashSet<e_2.d_2> _indicesBadges = new HashSet<e_2.d_2>(0);
                final e_2 _infoBadges = new e_2("badges", _columnsBadges, _foreignKeysBadges, _indicesBadges);
                final e_2 _existingBadges = e_2.a(db, "badges");
                if (!_infoBadges.equals(_existingBadges)) {
                    return new v_2.b_2(false, "badges(com.mivotor.invoices.data.db.entities.BadgeEntity).\n"
                            + " Expected:\n" + _infoBadges + "\n"
                            + " Found:\n" + _existingBadges);
                }
                final HashMap<String, e_2.a_2> _columnsTimeTracker = new HashMap<String, e_2.a_2>(4);
                // start_time is the one primary key marked nullable, matching its DDL, which omits
                // NOT NULL.
                _columnsTimeTracker.put("start_time", new e_2.a_2("start_time", "INTEGER", false, 1, null, 1));
                _columnsTimeTracker.put("pauses", new e_2.a_2("pauses", "TEXT", true, 0, null, 1));
                _columnsTimeTracker.put("item_id", new e_2.a_2("item_id", "TEXT", false, 0, null, 1));
                _columnsTimeTracker.put("state", new e_2.a_2("state", "TEXT", true, 0, null, 1));
                final HashSet _foreignKeysTimeTracker = new HashSet(0);
                final HashSet<e_2.d_2> _indicesTimeTracker = new HashSet<e_2.d_2>(0);
                final e_2 _infoTimeTracker = new e_2("time_tracker", _columnsTimeTracker, _foreignKeysTimeTracker, _indicesTimeTracker);
                final e_2 _existingTimeTracker = e_2.a(db, "time_tracker");
                if (!_infoTimeTracker.equals(_existingTimeTracker)) {
                    return new v_2.b_2(false, "time_tracker(com.mivotor.invoices.data.db.entities.TimeTrackerEntity).\n"
                            + " Expected:\n" + _infoTimeTracker + "\n"
                            + " Found:\n" + _existingTimeTracker);
                }
                // Reached only when all thirteen tables matched their expected layout.
                return new v_2.b_2(true, null);
            }
        }, "445e44a26632e06cfc39cd3169c9996a", "ea4eb77725d256449cdb18fe8a00dc68");
        final Context context = config.b;
        final String name = config.c;
        // A null context is rejected with IllegalArgumentException before anything else is built
        // from the configuration.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final v1.c_2.b_2 _sqCfg = new v1.c_2.b_2(context, name, _openHelper, false);
        final v1.c_2 _helper = config.a.a(_sqCfg);
        return _helper;
    }

    @Override
    public p1.l_2 d() {
        // No shadow tables and no views are declared. The table names listed after them must be
        // the same thirteen that a creates. A table added to the schema but left out of this list
        // is missing from the object built here.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new p1.l_2(this, _shadowTablesMap, _viewTables, "invoices","document_items","files","payments","payment_options","estimates","items","clients","document_clients","document_company","company","badges","time_tracker");
    }

    @Override
    public void c() {
        super.a();
        // The handle is fetched before the try, so the finally block below always has a handle to
        // run its statements on.
        final v1.b_2 _db = d.F();
        try {
            super.a();
            super.h();
            // DELETE removes rows but keeps the tables and schema, so no re-creation is needed
            // afterwards. No table declares a foreign key, so the order of these statements does
            // not matter.
            _db.k("DELETE FROM `invoices`");
            _db.k("DELETE FROM `document_items`");
            _db.k("DELETE FROM `files`");
            _db.k("DELETE FROM `payments`");
            _db.k("DELETE FROM `payment_options`");
            _db.k("DELETE FROM `estimates`");
            _db.k("DELETE FROM `items`");
            _db.k("DELETE FROM `clients`");
            _db.k("DELETE FROM `document_clients`");
            _db.k("DELETE FROM `document_company`");
            _db.k("DELETE FROM `company`");
            _db.k("DELETE FROM `badges`");
            _db.k("DELETE FROM `time_tracker`");
            super.m();
        } finally {
            // Runs even when a DELETE throws, so i() is reached on every path after the try has
            // started.
            super.i();
            _db.G("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM runs only when T() returns false. It rebuilds the file, which releases the
            // space left behind by the deletes.
            if (!_db.T()) {
                _db.k("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> f() {
        // Every DAO is mapped to an empty list, so none of them lists any class. A DAO added to
        // this database needs its own entry here.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(InvoiceDao.class, Collections.emptyList());
        _typeConvertersMap.put(EstimateDao.class, Collections.emptyList());
        _typeConvertersMap.put(ClientDao.class, Collections.emptyList());
        _typeConvertersMap.put(ItemDao.class, Collections.emptyList());
        _typeConvertersMap.put(CompanyDao.class, Collections.emptyList());
        _typeConvertersMap.put(FileDao.class, Collections.emptyList());
        _typeConvertersMap.put(PaymentDao.class, Collections.emptyList());
        _typeConvertersMap.put(SettingsDao.class, Collections.emptyList());
        _typeConvertersMap.put(PaymentOptionsDao.class, Collections.emptyList());
        _typeConvertersMap.put(BadgeDao.class, Collections.emptyList());
        _typeConvertersMap.put(TimeTrackerDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public FileDao invoiceDao() {
        // Double-checked creation: the fast path reads the volatile field without locking. Only
        // the first callers take the monitor, and the second null check inside it keeps two racing
        // threads from each building a DAO. The getters below follow the same pattern for their
        // own fields.
        if (_fileDao != null) {
            return _fileDao;
        } else {
            synchronized(this) {
                // Rechecked under the lock because another thread may have assigned the field
                // between the first check and entering this block.
                if(_fileDao == null) {
                    _fileDao = new FileDaoImpl(this);
                }
                return _fileDao;
            }
        }
    }

    @Override
    public InvoiceDao paymentDao() {
        if (_invoiceDao != null) {
            return _invoiceDao;
        } else {
            synchronized(this) {
                if(_invoiceDao == null) {
                    // The field's type is InvoiceDao, but the instance stored in it is
                    // InvoiceDao2.
                    _invoiceDao = new InvoiceDao2(this);
                }
                return _invoiceDao;
            }
        }
    }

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
