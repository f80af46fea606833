/*
 * Implements InvoiceDao with hand-written SQL. Reads go through query, which runs a
 * SimpleSQLiteQuery and maps each cursor row with a lambda. Writes go through insert, delete and
 * update on the open helper's writable database, each wrapped in runInTransaction. A list is built
 * by reading invoice rows, then querying each invoice's client, items and payments (and for
 * InvoiceData its company), so one list costs several queries per invoice. The Rx methods hand
 * these blocking calls to RxRoom; only observeLastNumber is tied to a table.
 */
package app.client.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.sqlite.db.SimpleSQLiteQuery
import app.storage.StorageHelper
import com.google.gson.Gson
import com.mivotor.invoices.data.db.entities.DocumentClientEntity
import com.mivotor.invoices.data.db.entities.DocumentCompanyEntity
import com.mivotor.invoices.data.db.entities.DocumentItemEntity
import com.mivotor.invoices.data.db.entities.PaymentEntity
import com.mivotor.invoices.data.db.entities.invoice.InvoiceData
import com.mivotor.invoices.data.db.entities.invoice.InvoiceEntity
import com.mivotor.invoices.data.db.entities.invoice.InvoiceListItem
import com.mivotor.invoices.data.entities.DueType
import com.mivotor.invoices.data.entities.TaxType
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.concurrent.Callable
import saldo.utils.entities.Currency
import saldo.utils.entities.Money

/**
 * The invoices side of invoices_v2.db: the `invoices` table with each invoice's rows in
 * `document_clients`, `document_company`, `document_items` (keyed by doc_id) and `payments`
 * (keyed by invoice_id). Values are stored in the formats the estimate DAO uses: money in cents,
 * addresses, taxes and discounts as JSON through [StorageHelper], booleans as 0 or 1.
 */
class InvoiceDao2(private val database: RoomDatabase) : InvoiceDao() {
    /**
     * One converter instance serves both directions: parse* when reading rows, serialize* when
     * writing ContentValues.
     */
    private val converters = StorageHelper(3)

    /**
     * Returns the number column of every row, archived ones included, in no declared order.
     */
    override fun getAllInvoiceIds(): List<String> = strings("SELECT number FROM invoices")

    /**
     * Counts only non-archived invoices; countAllInvoices counts them all.
     */
    override fun countInvoices(): Int = int("SELECT count(*) FROM invoices WHERE archived = 0")

    override fun getInvoiceIds(): List<String> = strings("SELECT id FROM invoices")

    /**
     * The insert helper replaces on conflict: a row clashing on a unique key is removed and the
     * new one inserted. The result is the new row id, or -1 on error.
     */
    override fun insertClient(client: DocumentClientEntity): Long = insert("document_clients", values(client))

    override fun insertCompany(company: DocumentCompanyEntity): Long = insert("document_company", values(company))

    override fun insertItem(item: DocumentItemEntity): Long = insert("document_items", values(item))

    override fun insertInvoice(invoice: InvoiceEntity): Long = insert("invoices", values(invoice))

    /**
     * Removes every client row of the invoice, not only the latest one that clientOf reads.
     */
    override fun deleteClientDocs(invoiceId: String): Int = delete("document_clients", "doc_id = ?", invoiceId)

    override fun deleteCompanyDocs(invoiceId: String): Int = delete("document_company", "doc_id = ?", invoiceId)

    /**
     * Sets only sync_state and updated_at on the row with this id; other columns keep their
     * values.
     */
    override fun markInvoiceSynced(invoiceId: String, status: Int, time: Long) {
        update(ContentValues().apply { put("sync_state", status); put("updated_at", time) }, invoiceId)
    }

    /** Runs the whole save in one transaction, so observers see the invoice complete. */
    override fun saveInvoice(data: InvoiceData) = database.runInTransaction { super.saveInvoice(data) }

    override fun countAllInvoices(): Int = int("SELECT count(*) FROM invoices")

    override fun deleteItemsOf(invoiceId: String) {
        delete("document_items", "doc_id = ?", invoiceId)
    }

    /**
     * The number of the invoice with the latest created_at, or null when the table is empty. If
     * several invoices share that created_at, SQLite decides which comes first.
     */
    override fun getLastNumber(): String? =
        strings("SELECT number FROM invoices WHERE created_at = (SELECT MAX(created_at) FROM invoices)").firstOrNull()

    /**
     * RxRoom runs countInvoices on each subscription, not here, and does not re-emit when the
     * table changes.
     */
    override fun observeInvoiceCount(): Single<Int> = RxRoom.createSingle(Callable { countInvoices() })

    /**
     * Delegates to insertClient, so it too replaces on conflict.
     */
    override fun insertClientDocument(clientDocumentEntity: DocumentClientEntity): Long = insertClient(clientDocumentEntity)

    override fun insertCompanyDocument(companyDocument: DocumentCompanyEntity): Long = insertCompany(companyDocument)

    /**
     * Deletes every document_clients row of the invoice and drops the count.
     */
    override fun deleteClientOf(invoiceId: String) {
        deleteClientDocs(invoiceId)
    }

    override fun deleteCompanyOf(invoiceId: String) {
        deleteCompanyDocs(invoiceId)
    }

    /**
     * The top-bar search, its only caller: [query] is a LIKE pattern (the repository wraps the
     * text in %) matched, as the estimates' search matches it, against item names, the client's
     * name and the number.
     */
    override fun getInvoicesForClient(query: String, limit: Int, offset: Int): List<InvoiceListItem> = listItems(
        "SELECT * FROM invoices WHERE archived = 0 AND (id IN (SELECT doc_id FROM document_items WHERE item_name LIKE ?) " +
                "OR id IN (SELECT doc_id FROM document_clients WHERE name LIKE ?) OR number LIKE ?) " +
                "ORDER BY issue_date DESC, created_at DESC LIMIT ? OFFSET ?", query, query, query, limit, offset
    )

    /**
     * With no matching row the callable yields null. The nested nullable calls only retype the
     * Callable and Single; nothing is converted at runtime.
     */
    override fun observeInvoice(invoiceId: String): Single<InvoiceData?> = nullable(RxRoom.createSingle(nullable(Callable {
        invoices("SELECT * FROM invoices WHERE id = ?", invoiceId).firstOrNull()?.let { data(it) }
    })))

    /**
     * The month's invoices in one currency: the payments report, its only caller, passes the currency
     * code and the month's first and last day starts; the last day counts whole.
     */
    override fun getInvoicesForClientBetween(clientId: String, start: Long, end: Long): List<InvoiceListItem> = listItems(
        "SELECT * FROM invoices WHERE archived = 0 AND issue_date >= ? AND issue_date < ? " +
                "AND currency_code = ? ORDER BY issue_date DESC", start, end + 86_400_000L, clientId
    )

    /**
     * Pages the non-archived invoices, newest issue date first, with created_at ordering those
     * issued on the same date. Limit 20 with offset 20 gives the second page.
     */
    override fun getInvoicesPage(limit: Int, offset: Int): List<InvoiceListItem> = listItems(
        "SELECT * FROM invoices WHERE archived = 0 ORDER BY issue_date DESC, created_at DESC LIMIT ? OFFSET ?", limit, offset
    )

    /**
     * Checks by number through invoiceExists, evaluated on each subscription.
     */
    override fun observeInvoiceExists(id: String): Single<Boolean> = RxRoom.createSingle(Callable { invoiceExists(id) })

    /** Whether an invoice already carries this number. */
    override fun invoiceExists(id: String): Boolean = int("SELECT EXISTS(SELECT id FROM invoices WHERE number = ?)", id) != 0

    /**
     * Emits once on subscribe and again after each change to the invoices table, re-running
     * getLastNumber each time.
     */
    override fun observeLastNumber(): Flowable<String?> =
        nullable(RxRoom.createFlowable(database, false, arrayOf("invoices"), nullable(Callable { getLastNumber() })))

    /**
     * Loads all non-archived invoices with their clients, items and payments: three extra queries
     * per invoice.
     */
    override fun getAllInvoices(): List<InvoiceListItem> = listItems("SELECT * FROM invoices WHERE archived = 0")

    /** Invoices in the given sync state (0: waiting for upload), as the repository's getInvoicesByStatus asks. */
    override fun observeInvoicesPage(limit: Int): Single<List<InvoiceData>> = RxRoom.createSingle(Callable {
        // The limit argument is bound as the sync_state value. Each matching invoice is expanded
        // into full InvoiceData, company included.
        invoices("SELECT * FROM invoices WHERE sync_state = ?", limit).map { data(it) }
    })

    /**
     * DISTINCT applies to the pair, so one code stored with two symbols yields two Currency
     * entries.
     */
    override fun getCurrencies(): List<Currency> = query("SELECT DISTINCT currency_code, currency_symbol FROM invoices") {
        Currency(it.getString(0), it.getString(1))
    }

    /**
     * Returns the count of rows updated, 0 when no invoice has this id. A null signature clears
     * the column.
     */
    override fun updateSignature(id: String, signature: String?, updatedAt: Long, syncStatus: Int): Int =
        update(ContentValues().apply {
            put("signature", signature); put("updated_at", updatedAt); put("sync_state", syncStatus)
        }, id)

    /**
     * BETWEEN includes both ends. With startTs 1000 and endTs 5000, issue dates 1000 and 5000
     * match and 5001 does not. Unlike getInvoicesByDateRange, no day is added to endTs.
     */
    override fun getInvoicesByDate(startTs: Long, endTs: Long): List<InvoiceListItem> = listItems(
        "SELECT * FROM invoices WHERE archived = 0 AND issue_date BETWEEN ? AND ? ORDER BY issue_date DESC, created_at DESC", startTs, endTs
    )

    /** The list's periods pass day starts: [endTs] is the last day of the range, counted whole. */
    override fun getInvoicesByDateRange(startTs: Long, endTs: Long, limit: Int, offset: Int): List<InvoiceListItem> = listItems(
        "SELECT * FROM invoices WHERE archived = 0 AND issue_date >= ? AND issue_date < ? " +
                "ORDER BY issue_date DESC, created_at DESC LIMIT ? OFFSET ?", startTs, endTs + 86_400_000L, limit, offset
    )

    /**
     * Each listed invoice costs three more queries (client, items, payments); InvoiceListItem
     * carries no company.
     */
    private fun listItems(sql: String, vararg args: Any): List<InvoiceListItem> = invoices(sql, *args).map {
        InvoiceListItem(it, clientOf(it.id), itemsOf(it.id), paymentsOf(it.id))
    }

    /**
     * Like listItems, but also loads the company: four child queries per invoice.
     */
    private fun data(invoice: InvoiceEntity) =
        InvoiceData(invoice, clientOf(invoice.id), companyOf(invoice.id), itemsOf(invoice.id), paymentsOf(invoice.id))

    /**
     * Columns read with !! must be non-null, or mapping throws. due_date and sync_state are read
     * as text and converted, so a non-numeric value throws NumberFormatException. An unknown
     * due_type or tax_type name makes valueOf throw.
     */
    private fun invoices(sql: String, vararg args: Any): List<InvoiceEntity> = query(sql, *args) { c ->
        InvoiceEntity(
            id = c.str("id")!!,
            currencyCode = c.str("currency_code")!!,
            currencySymbol = c.str("currency_symbol")!!,
            discountAmount = Money(c.long("discount_amount")),
            discountInput = c.str("discount_input"),
            discountPercentage = c.getDouble(c.getColumnIndexOrThrow("discount_percentage")),
            dueDate = c.str("due_date")?.toLong(),
            dueType = DueType.valueOf(c.str("due_type")!!),
            taxType = TaxType.valueOf(c.str("tax_type")!!),
            isPartialPaymentsAllowed = c.long("partial_payments") != 0L,
            issueDate = c.long("issue_date"),
            note = c.str("note"),
            number = c.str("number")!!,
            paymentInstructions = c.str("payment_instructions"),
            signature = c.str("signature"),
            paidState = c.str("paid_state")!!,
            sentState = c.str("sent_state")!!,
            subtotal = Money(c.long("subtotal_amount")),
            taxIncluded = c.long("tax_included") != 0L,
            taxRate = c.getDouble(c.getColumnIndexOrThrow("tax_rate")),
            taxes = converters.parseTaxList(c.str("taxes")),
            terms = c.str("terms"),
            total = Money(c.long("total_amount")),
            shippingTrackNumber = c.str("shipping_track_number"),
            shippingAddress = c.str("shipping_address")?.let { converters.parseAddress(it) },
            shippingAmount = Money(c.long("shipping_amount")),
            photos = converters.parseTaxNames(c.str("photos")),
            createdAt = c.long("created_at"),
            updatedAt = c.long("updated_at"),
            archived = c.long("archived") != 0L,
            integrations = converters.parseIntegrationTypes(c.str("integrations")),
            syncState = c.str("sync_state")?.toInt(),
            syncError = c.str("sync_error"),
        )
    }

    /**
     * Takes the client row with the highest pk when several share a doc_id; null when there is
     * none.
     */
    private fun clientOf(docId: String): DocumentClientEntity? =
        query("SELECT * FROM document_clients WHERE doc_id = ? ORDER BY pk DESC LIMIT 1", docId) { c ->
            DocumentClientEntity(
                pk = c.long("pk"),
                clientId = c.str("client_id")!!,
                docId = c.str("doc_id")!!,
                billingAddress = c.str("billing_address")?.let { converters.parseAddress(it) },
                shippingAddress = c.str("shipping_address")?.let { converters.parseAddress(it) },
                email = c.str("email"),
                mobilePhone = c.str("mobile_phone"),
                name = c.str("name")!!,
                note = c.str("note"),
                phone = c.str("phone"),
            )
        }.firstOrNull()

    /**
     * As in clientOf, the company row with the highest pk is used; null when the invoice has none.
     */
    private fun companyOf(docId: String): DocumentCompanyEntity? =
        query("SELECT * FROM document_company WHERE doc_id = ? ORDER BY pk DESC LIMIT 1", docId) { c ->
            DocumentCompanyEntity(
                pk = c.long("pk"),
                docId = c.str("doc_id")!!,
                companyId = c.str("company_id")!!,
                address = c.str("address")?.let { converters.parseAddress(it) },
                businessName = c.str("business_name")!!,
                email = c.str("email"),
                logo = c.str("logo"),
                mobilePhone = c.str("mobile_phone"),
                ownerName = c.str("owner_name"),
                phone = c.str("phone"),
                taxId = c.str("tax_id"),
                terms = c.str("terms"),
                website = c.str("website"),
            )
        }.firstOrNull()

    /**
     * Items come back sorted by their order column, read as a long and narrowed to Int.
     */
    private fun itemsOf(docId: String): List<DocumentItemEntity> =
        query("SELECT * FROM document_items WHERE doc_id = ? ORDER BY `order`", docId) { c ->
            DocumentItemEntity(
                pk = c.long("pk"),
                itemName = c.str("item_name")!!,
                docId = c.str("doc_id")!!,
                total = Money(c.long("total")),
                subtotal = Money(c.long("subtotal")),
                taxAmount = Money(c.long("tax_amount")),
                price = Money(c.long("price")),
                qty = c.getDouble(c.getColumnIndexOrThrow("qty")),
                isTaxable = c.long("is_taxable") != 0L,
                tax = converters.parseTax(c.str("tax")),
                discount = converters.parseDiscount(c.str("discount")),
                order = c.long("order").toInt(),
            )
        }

    /**
     * Payments are keyed by invoice_id rather than doc_id and come oldest first.
     */
    private fun paymentsOf(invoiceId: String): List<PaymentEntity> =
        query("SELECT * FROM payments WHERE invoice_id = ? ORDER BY created_at", invoiceId) { c ->
            PaymentEntity(
                id = c.str("id")!!,
                invoiceId = c.str("invoice_id")!!,
                amount = Money(c.long("amount")),
                type = c.str("type")!!,
                createdAt = c.long("created_at"),
                updatedAt = c.long("updated_at"),
            )
        }

    /**
     * Money is written in cents and booleans through put(Boolean), stored as 1 or 0. Taxes and
     * photos go through Gson; the other JSON columns use the converters.
     */
    private fun values(invoice: InvoiceEntity) = ContentValues().apply {
        put("id", invoice.id)
        put("currency_code", invoice.currencyCode)
        put("currency_symbol", invoice.currencySymbol)
        put("discount_amount", invoice.discountAmount.cents)
        put("discount_input", invoice.discountInput)
        put("discount_percentage", invoice.discountPercentage)
        // A null dueDate is stored as NULL, which str reads back as null before toLong.
        put("due_date", invoice.dueDate)
        put("due_type", invoice.dueType.name)
        put("tax_type", invoice.taxType.name)
        put("partial_payments", invoice.isPartialPaymentsAllowed)
        put("issue_date", invoice.issueDate)
        put("note", invoice.note)
        put("number", invoice.number)
        put("payment_instructions", invoice.paymentInstructions)
        put("signature", invoice.signature)
        put("paid_state", invoice.paidState)
        put("sent_state", invoice.sentState)
        put("subtotal_amount", invoice.subtotal.cents)
        put("tax_included", invoice.taxIncluded)
        put("tax_rate", invoice.taxRate)
        put("taxes", Gson().toJson(invoice.taxes))
        put("terms", invoice.terms)
        put("total_amount", invoice.total.cents)
        put("shipping_track_number", invoice.shippingTrackNumber)
        put("shipping_address", converters.serializeAddress(invoice.shippingAddress))
        put("shipping_amount", invoice.shippingAmount.cents)
        put("photos", Gson().toJson(invoice.photos))
        put("created_at", invoice.createdAt)
        put("updated_at", invoice.updatedAt)
        put("archived", invoice.archived)
        put("integrations", converters.serializeIntegrationTypes(invoice.integrations))
        put("sync_state", invoice.syncState)
        put("sync_error", invoice.syncError)
    }

    private fun values(client: DocumentClientEntity) = ContentValues().apply {
        // pk 0 means not yet stored, so the column is omitted and the database supplies it. A
        // nonzero pk is written, and with CONFLICT_REPLACE it replaces the row holding that pk.
        if (client.pk != 0L) put("pk", client.pk)
        put("client_id", client.clientId)
        put("doc_id", client.docId)
        put("billing_address", converters.serializeAddress(client.billingAddress))
        put("shipping_address", converters.serializeAddress(client.shippingAddress))
        put("email", client.email)
        put("mobile_phone", client.mobilePhone)
        put("name", client.name)
        put("note", client.note)
        put("phone", client.phone)
    }

    private fun values(company: DocumentCompanyEntity) = ContentValues().apply {
        // Same pk handling as for client rows.
        if (company.pk != 0L) put("pk", company.pk)
        put("doc_id", company.docId)
        put("company_id", company.companyId)
        put("address", converters.serializeAddress(company.address))
        put("business_name", company.businessName)
        put("email", company.email)
        put("logo", company.logo)
        put("mobile_phone", company.mobilePhone)
        put("owner_name", company.ownerName)
        put("phone", company.phone)
        put("tax_id", company.taxId)
        put("terms", company.terms)
        put("website", company.website)
    }

    private fun values(item: DocumentItemEntity) = ContentValues().apply {
        if (item.pk != 0L) put("pk", item.pk)
        put("item_name", item.itemName)
        put("doc_id", item.docId)
        put("total", item.total.cents)
        put("subtotal", item.subtotal.cents)
        put("tax_amount", item.taxAmount.cents)
        put("price", item.price.cents)
        put("qty", item.qty)
        put("is_taxable", item.isTaxable)
        put("tax", converters.serializeTax(item.tax))
        put("discount", converters.serializeDiscount(item.discount))
        // The key carries backticks because order is an SQL keyword; itemsOf reads the column by
        // its bare name.
        put("`order`", item.order)
    }

    /**
     * Each insert runs in its own transaction. Inside saveInvoice's outer transaction they nest
     * and commit with it.
     */
    private fun insert(table: String, values: ContentValues): Long = database.runInTransaction(Callable {
        database.openHelper.writableDatabase.insert(table, SQLiteDatabase.CONFLICT_REPLACE, values)
    })

    /**
     * The varargs are bound in order to the ? placeholders in where.
     */
    private fun delete(table: String, where: String, vararg args: Any): Int = database.runInTransaction(Callable {
        database.openHelper.writableDatabase.delete(table, where, args)
    })

    /**
     * With CONFLICT_NONE, a constraint violation fails the update rather than replacing rows; the
     * result is the number of rows changed.
     */
    private fun update(values: ContentValues, invoiceId: String): Int = database.runInTransaction(Callable {
        database.openHelper.writableDatabase.update("invoices", SQLiteDatabase.CONFLICT_NONE, values, "id = ?", arrayOf(invoiceId))
    })

    /** Room's Rx types take a callable that may answer null: no emission, or an error for a Single. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> nullable(callable: Callable<T?>): Callable<T & Any> = callable as Callable<T & Any>

    @Suppress("UNCHECKED_CAST")
    private fun <T> nullable(single: Single<T & Any>): Single<T?> = single as Single<T?>

    @Suppress("UNCHECKED_CAST")
    private fun <T> nullable(flowable: Flowable<T & Any>): Flowable<T?> = flowable as Flowable<T?>

    /**
     * Reads the first column of every row as text.
     */
    private fun strings(sql: String): List<String> = query(sql) { it.getString(0) }

    /**
     * first() throws on an empty result; the count and EXISTS queries passed here always return
     * one row.
     */
    private fun int(sql: String, vararg args: Any): Int = query(sql, *args) { it.getInt(0) }.first()

    private fun <T> query(sql: String, vararg args: Any, row: (Cursor) -> T): List<T> {
        // Throws if called inside a suspending Room transaction.
        database.assertNotSuspendingTransaction()
        // use closes the cursor even if a row mapper throws. Arguments bind in the order given, so
        // each call's args must match its ? placeholders one to one.
        return database.query(SimpleSQLiteQuery(sql, args)).use { c ->
            val result = ArrayList<T>(c.count)
            while (c.moveToNext()) result.add(row(c))
            result
        }
    }

    /**
     * Looks the column up by name on each call; a missing column throws IllegalArgumentException.
     */
    private fun Cursor.str(column: String): String? = getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

    /**
     * Every numeric column (cents, flags, timestamps) is read through this.
     */
    private fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(column))
}
