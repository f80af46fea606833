/*
 * Persists estimates in SQLite through Room: one row in estimates, plus the document_clients,
 * document_company and document_items rows whose doc_id equals the estimate's id. Writes use
 * insert adapters and shared DELETE and UPDATE statements built once in init, and each runs in its
 * own transaction. Reads that return EstimateData walk the estimate cursor twice. The first pass
 * collects ids into three maps; loadDocumentClients, loadDocumentCompanies and loadDocumentItems
 * then fill those maps with one IN query per table; the second pass assembles each result. Values
 * go through the StorageHelper converters in both directions, and paged lists hand a bound query
 * to EstimateListMapper through an Owner factory.
 */
package app.client.dao

import android.database.Cursor
import androidx.collection.ArrayMap
import androidx.paging.DataSource
import androidx.paging.PagingSource
import androidx.room.EmptyResultSetException
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.storage.StorageHelper
import com.google.gson.Gson
import com.mivotor.invoices.data.db.entities.DocumentClientEntity
import com.mivotor.invoices.data.db.entities.DocumentCompanyEntity
import com.mivotor.invoices.data.db.entities.DocumentItemEntity
import com.mivotor.invoices.data.db.entities.estimate.EstimateData
import com.mivotor.invoices.data.db.entities.estimate.EstimateEntity
import com.mivotor.invoices.data.db.entities.estimate.EstimateListItem
import com.mivotor.invoices.data.entities.Address
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.entities.Tax
import com.mivotor.invoices.data.entities.TaxType
import io.reactivex.Single
import saldo.utils.entities.Money
import java.util.ArrayList
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements EstimateDao's queries against the given RoomDatabase. nextDocumentNumber,
 * saveEstimate and saveClient keep the base class logic and only wrap it in a transaction here.
 * Each method that opens a transaction calls assertNotMainThread first, so callers must run it off
 * the main thread. The methods returning Single use RxRoom.createSingle, which runs the query only
 * when the Single is subscribed.
 */
class EstimateDaoImpl(
    val database: RoomDatabase
) : EstimateDao() {
    /**
     * Shared by every adapter and reader. It turns Money into cents and back, and serializes and
     * parses addresses, tax types, taxes, discounts and integration lists. A column written with
     * one of its serialize or moneyToCents methods must be read with the matching parse or toMoney
     * method, or stored rows will not load.
     */
    @JvmField val converters = StorageHelper(3)
    /**
     * Writes a whole EstimateEntity into estimates with INSERT OR REPLACE, so an insert that
     * conflicts on a key replaces the stored row rather than failing.
     */
    val estimateInsertAdapter: EntityInsertionAdapter<EstimateEntity>
    /**
     * Upserts one document_clients row; used by insertClientDocument.
     */
    val clientInsertAdapter: EntityInsertionAdapter<DocumentClientEntity>
    /**
     * Upserts one document_company row; used by insertCompanyDocument.
     */
    val companyInsertAdapter: EntityInsertionAdapter<DocumentCompanyEntity>
    /**
     * Upserts one document_items row; used by insertItem.
     */
    val itemInsertAdapter: EntityInsertionAdapter<DocumentItemEntity>
    /**
     * Kept separate from clientInsertAdapter because each adapter fixes its conflict rule in its
     * SQL text, so two conflict rules need two adapters.
     */
    val clientAbortInsertAdapter: EntityInsertionAdapter<DocumentClientEntity>
    /**
     * Removes every document_items row of one doc_id; deleteEstimateItems binds the id and runs
     * it.
     */
    val itemDeleteStatement: SharedSQLiteStatement
    /**
     * Removes every document_company row of one doc_id; used by deleteCompanyDocs.
     */
    val companyDeleteStatement: SharedSQLiteStatement
    /**
     * Removes every document_clients row of one doc_id; used by deleteClientDocs.
     */
    val clientDeleteStatement: SharedSQLiteStatement
    /**
     * Sets sync_state and updated_at of one estimates row chosen by id; markSynced binds the three
     * values in that order.
     */
    val syncStateUpdateStatement: SharedSQLiteStatement
    /**
     * Has the same DELETE text as clientDeleteStatement, apart from spacing; countClientDocs runs
     * this one and returns its affected-row count.
     */
    val clientDeleteByDocStatement: SharedSQLiteStatement

    /**
     * Builds every adapter and shared statement once per DAO. Room compiles each one's SQL on
     * first acquire and reuses the compiled statement while it is not in use. The SQL strings here
     * and the bind positions in each bind method must therefore stay in step with the tables'
     * columns.
     */
    init {
        this.estimateInsertAdapter = object : EntityInsertionAdapter<EstimateEntity>(database) {
            override fun createQuery(): String {
                // 27 columns and 27 placeholders. bind fills positions 1 to 27 in exactly this
                // column order, so adding or moving a column means changing the list, the
                // placeholder count and bind together.
                return "INSERT OR REPLACE INTO `estimates` (`id`,`currency_code`,`currency_symbol`,`discount_amount`,`discount_input`,`discount_percentage`,`tax_type`,`issue_date`,`note`,`number`,`payment_instructions`,`signature`,`subtotal_amount`,`tax_included`,`tax_rate`,`taxes`,`terms`,`total_amount`,`shipping_address`,`shipping_amount`,`photos`,`created_at`,`updated_at`,`archived`,`integrations`,`sync_state`,`sync_error`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            }

            // Nullable fields bind NULL. Money fields go through converters.moneyToCents and bind
            // as integers. Booleans bind as 1 or 0, and list fields bind as JSON text. Example:
            // taxIncluded true binds 1L at position 14, and the readers turn it back into true
            // with getInt != 0.
            override fun bind(statement: SupportSQLiteStatement, entity: EstimateEntity) {
                if (entity.id == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.id)
                }
                if (entity.currencyCode == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.currencyCode)
                }
                if (entity.currencySymbol == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, entity.currencySymbol)
                }
                // A null result from moneyToCents binds NULL. observeEstimate and
                // observeEstimateBatch apply !! to discount_amount after toMoney, so such a row
                // can be written but not read back into an EstimateEntity.
                val discountAmount: Long? = this@EstimateDaoImpl.converters.moneyToCents(entity.discountAmount)
                if (discountAmount == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, discountAmount)
                }
                if (entity.discountInput == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, entity.discountInput!!)
                }
                // discountPercentage is a non-null Double and is bound directly, with no NULL
                // branch.
                statement.bindDouble(6, entity.discountPercentage)
                // The tax type is stored as the enum constant's name and read back through
                // converters.parseTaxType, whose result the readers pass with !!. A null tax type,
                // or a stored name that parseTaxType no longer maps, therefore makes that estimate
                // unreadable.
                val taxType: TaxType? = entity.taxType
                val taxTypeName: String?
                if (taxType != null) {
                    taxTypeName = taxType.name
                } else {
                    taxTypeName = null
                }
                if (taxTypeName == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, taxTypeName)
                }
                // issueDate is stored as a plain Long. pagedEstimatesByDate compares it with
                // BETWEEN, and the list queries sort on it.
                statement.bindLong(8, entity.issueDate)
                if (entity.note == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, entity.note!!)
                }
                if (entity.number == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, entity.number)
                }
                if (entity.paymentInstructions == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, entity.paymentInstructions!!)
                }
                if (entity.signature == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, entity.signature!!)
                }
                val subtotal: Long? = this@EstimateDaoImpl.converters.moneyToCents(entity.subtotal)
                if (subtotal == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindLong(13, subtotal )
                }
                statement.bindLong(14, if (entity.taxIncluded) 1L else 0L)
                statement.bindDouble(15, entity.taxRate)
                val tlist: List<Tax> = entity.taxes
                // Taxes are written with a new Gson instance rather than through converters, but
                // the readers parse them with converters.parseTaxList. Both sides must agree on
                // the JSON shape of List<Tax>.
                val json: String? = Gson().toJson(tlist)
                if (json == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindString(16, json)
                }
                if (entity.terms == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindString(17, entity.terms!!)
                }
                val total: Long? = this@EstimateDaoImpl.converters.moneyToCents(entity.total)
                if (total == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindLong(18, total)
                }
                // Serialized with converters.serializeAddress; the readers parse it back with
                // converters.parseAddress, and a NULL shipping_address becomes a null Address on
                // read.
                val shippingAddress: String? = this@EstimateDaoImpl.converters.serializeAddress(entity.shippingAddress)
                if (shippingAddress == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindString(19, shippingAddress)
                }
                // shipping_amount is another cents column. Like total and subtotal, the readers
                // require it after toMoney with !!.
                val shippingAmount: Long? = this@EstimateDaoImpl.converters.moneyToCents(entity.shippingAmount)
                if (shippingAmount == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindLong(20, shippingAmount)
                }
                val photos: List<String> = entity.photos
                // Photos are written as Gson JSON of a List<String> and read back through
                // converters.parseTaxNames, so that parser must accept this JSON.
                val json2: String? = (Gson()).toJson(photos)
                if (json2 == null) {
                    statement.bindNull(21)
                } else {
                    statement.bindString(21, json2)
                }
                // created_at breaks ties in the list ordering and drives getLastNumber's
                // MAX(created_at). markSynced also overwrites updated_at.
                statement.bindLong(22, entity.createdAt)
                statement.bindLong(23, entity.updatedAt)
                statement.bindLong(24, if (entity.archived) 1L else 0L)
                // Written with serializeIntegrationTypes and read with parseIntegrationTypes.
                val jsonIntegrations: String? = this@EstimateDaoImpl.converters.serializeIntegrationTypes(entity.integrations)
                if (jsonIntegrations == null) {
                    statement.bindNull(25)
                } else {
                    statement.bindString(25, jsonIntegrations)
                }
                // A NULL sync_state never satisfies observeEstimateBatch's "sync_state = ?", so
                // estimates stored with a null syncState appear in no batch until markSynced sets
                // one.
                if (entity.syncState == null) {
                    statement.bindNull(26)
                } else {
                    statement.bindLong(26, entity.syncState!!.toLong())
                }
                if (entity.syncError == null) {
                    statement.bindNull(27)
                } else {
                    statement.bindString(27, entity.syncError!!)
                }
            }
        }
        AtomicBoolean(false)
        this.clientInsertAdapter = object : EntityInsertionAdapter<DocumentClientEntity>(database) {
            override fun createQuery(): String {
                // nullif(?, 0) turns a bound pk of 0 into NULL, so an entity that was never stored
                // is not written with key 0. A non-zero pk is written as is, and with OR REPLACE
                // it replaces the row that already holds that key.
                return "INSERT OR REPLACE INTO `document_clients` (`pk`,`client_id`,`doc_id`,`billing_address`,`shipping_address`,`email`,`mobile_phone`,`name`,`note`,`phone`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"
            }

            override fun bind(statement: SupportSQLiteStatement, entity: DocumentClientEntity) {
                // pk is always bound as a number, and the SQL decides whether it becomes NULL.
                // Example: a new DocumentClientEntity with pk 0 inserts with a NULL pk, and
                // insertAndReturnId returns the new row's id.
                statement.bindLong(1, entity.pk)
                if (entity.clientId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.clientId)
                }
                if (entity.docId == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, entity.docId)
                }
                // Billing and shipping addresses both go through serializeAddress;
                // loadDocumentClients parses them back with parseAddress.
                val billingAddress: String? = this@EstimateDaoImpl.converters.serializeAddress(entity.billingAddress)
                if (billingAddress == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, billingAddress)
                }
                val shippingAddress: String? = this@EstimateDaoImpl.converters.serializeAddress(entity.shippingAddress)
                if (shippingAddress == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, shippingAddress)
                }
                if (entity.email == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, entity.email!!)
                }
                if (entity.mobilePhone == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, entity.mobilePhone!!)
                }
                if (entity.name == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, entity.name)
                }
                if (entity.note == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, entity.note!!)
                }
                if (entity.phone == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, entity.phone!!)
                }
            }
        }
        this.companyInsertAdapter = object : EntityInsertionAdapter<DocumentCompanyEntity>(database) {
            override fun createQuery(): String {
                // Uses the same pk rule as document_clients: a pk of 0 is bound as NULL, and a
                // non-zero pk that conflicts replaces the stored company row.
                return "INSERT OR REPLACE INTO `document_company` (`pk`,`doc_id`,`company_id`,`address`,`business_name`,`email`,`logo`,`mobile_phone`,`owner_name`,`phone`,`tax_id`,`terms`,`website`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"
            }

            override fun bind(statement: SupportSQLiteStatement, entity: DocumentCompanyEntity) {
                statement.bindLong(1, entity.pk)
                if (entity.docId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.docId)
                }
                if (entity.companyId == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, entity.companyId)
                }
                // The company address is the one serialized column in this table;
                // loadDocumentCompanies reads it with parseAddress.
                val address: String? = this@EstimateDaoImpl.converters.serializeAddress(entity.address)
                if (address == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, address)
                }
                if (entity.businessName == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, entity.businessName)
                }
                if (entity.email == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, entity.email!!)
                }
                if (entity.logo == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, entity.logo!!)
                }
                if (entity.mobilePhone == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, entity.mobilePhone!!)
                }
                if (entity.ownerName == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, entity.ownerName!!)
                }
                if (entity.phone == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, entity.phone!!)
                }
                if (entity.taxId == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, entity.taxId!!)
                }
                if (entity.terms == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, entity.terms!!)
                }
                if (entity.website == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindString(13, entity.website!!)
                }
            }
        }
        this.itemInsertAdapter = object : EntityInsertionAdapter<DocumentItemEntity>(database) {
            override fun createQuery(): String {
                // `order` is back-quoted because ORDER is an SQL keyword; an unquoted column name
                // here would not parse.
                return "INSERT OR REPLACE INTO `document_items` (`pk`,`item_name`,`doc_id`,`total`,`subtotal`,`tax_amount`,`price`,`qty`,`is_taxable`,`tax`,`discount`,`order`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"
            }

            // The four money values (total, subtotal, tax amount, price) go through moneyToCents.
            // qty is bound as a double and isTaxable as 1 or 0. Tax and discount are serialized
            // through converters, and order is widened from Int to Long.
            override fun bind(statement: SupportSQLiteStatement, entity: DocumentItemEntity) {
                statement.bindLong(1, entity.pk)
                if (entity.itemName == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.itemName)
                }
                if (entity.docId == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, entity.docId)
                }
                val total: Long? = this@EstimateDaoImpl.converters.moneyToCents(entity.total)
                if (total == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, total)
                }
                val subtotal: Long? = this@EstimateDaoImpl.converters.moneyToCents(entity.subtotal)
                if (subtotal == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, subtotal)
                }
                val taxAmount: Long? = this@EstimateDaoImpl.converters.moneyToCents(entity.taxAmount)
                if (taxAmount == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, taxAmount)
                }
                val price: Long? = this@EstimateDaoImpl.converters.moneyToCents(entity.price)
                if (price == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, price)
                }
                statement.bindDouble(8, entity.qty)
                statement.bindLong(9, if (entity.isTaxable) 1L else 0L)
                // serializeTax and serializeDiscount pair with parseTax and parseDiscount in
                // loadDocumentItems.
                val tax: String? = this@EstimateDaoImpl.converters.serializeTax(entity.tax)
                if (tax == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, tax)
                }
                val discount: String? = this@EstimateDaoImpl.converters.serializeDiscount(entity.discount)
                if (discount == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, discount)
                }
                // loadDocumentItems selects this column without an ORDER BY, so items come back in
                // cursor order and nothing here sorts them by order.
                statement.bindLong(12, entity.order.toLong())
            }
        }
        AtomicBoolean(false)
        AtomicBoolean(false)
        this.clientAbortInsertAdapter =
                object : EntityInsertionAdapter<DocumentClientEntity>(database) {
                    override fun createQuery(): String {
                        // Same columns and binding as clientInsertAdapter, but OR ABORT. A pk or
                        // other constraint conflict throws instead of replacing the existing row.
                        // insertClient uses this adapter.
                        return "INSERT OR ABORT INTO `document_clients` (`pk`,`client_id`,`doc_id`,`billing_address`,`shipping_address`,`email`,`mobile_phone`,`name`,`note`,`phone`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"
                    }

                    // Binding is identical to clientInsertAdapter.bind, position for position; a
                    // change to the document_clients columns must be made in both.
                    override fun bind(statement: SupportSQLiteStatement, entity: DocumentClientEntity) {
                        statement.bindLong(1, entity.pk)
                        if (entity.clientId == null) {
                            statement.bindNull(2)
                        } else {
                            statement.bindString(2, entity.clientId)
                        }
                        if (entity.docId == null) {
                            statement.bindNull(3)
                        } else {
                            statement.bindString(3, entity.docId)
                        }
                        val billingAddress: String? = this@EstimateDaoImpl.converters.serializeAddress(entity.billingAddress)
                        if (billingAddress == null) {
                            statement.bindNull(4)
                        } else {
                            statement.bindString(4, billingAddress)
                        }
                        val shippingAddress: String? = this@EstimateDaoImpl.converters.serializeAddress(entity.shippingAddress)
                        if (shippingAddress == null) {
                            statement.bindNull(5)
                        } else {
                            statement.bindString(5, shippingAddress)
                        }
                        if (entity.email == null) {
                            statement.bindNull(6)
                        } else {
                            statement.bindString(6, entity.email!!)
                        }
                        if (entity.mobilePhone == null) {
                            statement.bindNull(7)
                        } else {
                            statement.bindString(7, entity.mobilePhone!!)
                        }
                        if (entity.name == null) {
                            statement.bindNull(8)
                        } else {
                            statement.bindString(8, entity.name)
                        }
                        if (entity.note == null) {
                            statement.bindNull(9)
                        } else {
                            statement.bindString(9, entity.note!!)
                        }
                        if (entity.phone == null) {
                            statement.bindNull(10)
                        } else {
                            statement.bindString(10, entity.phone!!)
                        }
                    }
                }
        AtomicBoolean(false)
        this.itemDeleteStatement = object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                return "DELETE FROM document_items WHERE doc_id = ?"
            }
        }
        this.companyDeleteStatement = object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                return "DELETE FROM document_company WHERE doc_id = ?"
            }
        }
        this.clientDeleteStatement = object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                return "DELETE FROM document_clients WHERE doc_id = ?"
            }
        }
        AtomicBoolean(false)
        AtomicBoolean(false)
        this.syncStateUpdateStatement = object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                // Positions: 1 is sync_state, 2 is updated_at, 3 is the estimate id.
                return "UPDATE estimates SET sync_state=?, updated_at=? WHERE id=?"
            }
        }
        AtomicBoolean(false)
        AtomicBoolean(false)
        AtomicBoolean(false)
        AtomicBoolean(false)
        this.clientDeleteByDocStatement = object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                return "DELETE FROM document_clients WHERE doc_id=?"
            }
        }
    }

    /**
     * Appends document_items rows to the list stored under their doc_id. The caller must put an
     * ArrayList under every wanted id beforehand. Rows whose doc_id is not a key are skipped, and
     * because rows are appended, loading twice into the same lists duplicates items.
     */
    fun loadDocumentItems(map: ArrayMap<String, ArrayList<DocumentItemEntity>>) {
        var batch: ArrayMap<String, ArrayList<DocumentItemEntity>>
        var j: Int
        var i: Int
        var columnIndex: Int
        var entity: DocumentItemEntity
        val keys = map.keys
        // With no keys no query is built, which also avoids an SQL "IN ()" with nothing inside.
        if (keys.isEmpty()) {
            return
        }
        // SQLite allows at most 999 bound arguments, so large maps are loaded in batches
        if (map.size > 999) {
            // Each batch holds the caller's own list objects, so the recursive call appends
            // straight into map and nothing has to be copied back. The client and company loaders
            // replace their values instead and must putAll. Example: 2,500 keys run as batches of
            // 999, 999 and a final 502.
            batch = ArrayMap<String, ArrayList<DocumentItemEntity>>(999)
            val count = map.size
            j = 0
            i = 0
            while (j < count) {
                batch.put(map.keyAt(j), map.valueAt(j))
                j++
                i++
                if (i == 999) {
                    loadDocumentItems(batch)
                    batch = ArrayMap(999)
                    i = 0
                }
            }
            // Loads the last, partial batch. When the key count is an exact multiple of 999, i is
            // 0 here and nothing is left to load.
            if (i > 0) {
                loadDocumentItems(batch)
                return
            }
            return
        }
        // appendPlaceholders adds one "?" per key. Example: three keys give "WHERE `doc_id` IN
        // (?,?,?)" with three bound arguments, matching the count passed to acquire.
        val stringBuilder = StringBuilder()
        stringBuilder.append("SELECT `pk`,`item_name`,`doc_id`,`total`,`subtotal`,`tax_amount`,`price`,`qty`,`is_taxable`,`tax`,`discount`,`order` FROM `document_items` WHERE `doc_id` IN (")
        val size: Int = keys.size
        appendPlaceholders(stringBuilder, size)
        val acquire = RoomSQLiteQuery.acquire(stringBuilder.append(")").toString(), size + 0)
        val it = keys.iterator()
        i = 1
        while (it.hasNext()) {
            val str = it.next()
            // SQLite bind positions start at 1. A null key binds NULL, which IN never matches, so
            // such a key gets no rows.
            if (str == null) {
                acquire.bindNull(i)
            } else {
                acquire.bindString(i, str)
            }
            i++
        }
        // Opens no transaction of its own. observeEstimate and observeEstimateBatch call it inside
        // theirs, so items are read from the same snapshot as their estimates.
        val query: Cursor = query(this.database, acquire, false, null)
        try {
            columnIndex = getColumnIndex(query, "doc_id")
            // getColumnIndex returns -1 when the cursor lacks doc_id. The method then returns with
            // the lists untouched, while the getColumnIndexOrThrow calls below throw for any other
            // missing column.
            if (columnIndex == -1) {
                return
            }
            val pkIndex: Int = getColumnIndexOrThrow(query, "pk")
            val itemNameIndex: Int = getColumnIndexOrThrow(query, "item_name")
            val docIdIndex: Int = getColumnIndexOrThrow(query, "doc_id")
            val totalIndex: Int = getColumnIndexOrThrow(query, "total")
            val subtotalIndex: Int = getColumnIndexOrThrow(query, "subtotal")
            val taxAmountIndex: Int = getColumnIndexOrThrow(query, "tax_amount")
            val priceIndex: Int = getColumnIndexOrThrow(query, "price")
            val qtyIndex: Int = getColumnIndexOrThrow(query, "qty")
            val isTaxableIndex: Int = getColumnIndexOrThrow(query, "is_taxable")
            val taxIndex: Int = getColumnIndexOrThrow(query, "tax")
            val discountIndex: Int = getColumnIndexOrThrow(query, "discount")
            val orderIndex: Int = getColumnIndexOrThrow(query, "order")
            while (query.moveToNext()) {
                // Looks up the list by the row's doc_id; a null result means the id was not
                // requested, and the row is dropped.
                val arrayList = map.get(query.getString(columnIndex))
                if (arrayList != null) {
                    // item_name and doc_id must be non-NULL, and toMoney must yield a value for
                    // each of the four money columns. Otherwise !! throws and the whole load
                    // fails, which also fails the caller's transaction.
                    entity = DocumentItemEntity(query.getLong(pkIndex), (if (query.isNull(itemNameIndex)) null else query.getString(itemNameIndex))!!, (if (query.isNull(docIdIndex)) null else query.getString(docIdIndex))!!, converters.toMoney(if (query.isNull(totalIndex)) null else query.getLong(totalIndex))!!, converters.toMoney(if (query.isNull(subtotalIndex)) null else query.getLong(subtotalIndex))!!, converters.toMoney(if (query.isNull(taxAmountIndex)) null else query.getLong(taxAmountIndex))!!, converters.toMoney(if (query.isNull(priceIndex)) null else query.getLong(priceIndex))!!, query.getDouble(qtyIndex), query.getInt(isTaxableIndex) != 0, converters.parseTax(if (query.isNull(taxIndex)) null else query.getString(taxIndex)), converters.parseDiscount(if (query.isNull(discountIndex)) null else query.getString(discountIndex)), query.getInt(orderIndex))
                    arrayList.add(entity)
                }
            }
        } finally {
            // The cursor is closed even when a row fails to convert.
            query.close()
        }
    }

    /**
     * Deletes every document_clients row with this docId and returns executeUpdateDelete's
     * affected-row count. Example: a document with one client row returns 1 and leaves none
     * behind; an unknown docId returns 0.
     */
    override fun countClientDocs(docId: String): Int {
        database.assertNotSuspendingTransaction()
        // The shared statement is acquired and bound before the transaction opens, and it is
        // released in finally so the next caller can reuse it.
        val statement = clientDeleteByDocStatement.acquire()
        if (docId == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, docId)
        }
        database.assertNotMainThread()
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped, and endTransaction
        // rolls the delete back before the exception propagates.
        database.beginTransaction()
        try {
            val executeUpdateDelete: Int = statement.executeUpdateDelete()
            database.setTransactionSuccessful()
            return executeUpdateDelete
        } finally {
            database.endTransaction()
            clientDeleteByDocStatement.release(statement)
        }
    }

    /**
     * Deletes every document_clients row of docId through clientDeleteStatement. The affected-row
     * count is discarded, so callers cannot tell whether a row existed.
     */
    override fun deleteClientDocs(docId: String) {
        database.assertNotSuspendingTransaction()
        val acquire = clientDeleteStatement.acquire()
        if (docId == null) {
            acquire.bindNull(1)
        } else {
            acquire.bindString(1, docId)
        }
        database.assertNotMainThread()
        database.beginTransaction()
        try {
            acquire.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            clientDeleteStatement.release(acquire)
        }
    }

    /**
     * Deletes every document_company row of docId in its own transaction; as with
     * deleteClientDocs, nothing is returned.
     */
    override fun deleteCompanyDocs(docId: String) {
        database.assertNotSuspendingTransaction()
        val acquire = companyDeleteStatement.acquire()
        if (docId == null) {
            acquire.bindNull(1)
        } else {
            acquire.bindString(1, docId)
        }
        database.assertNotMainThread()
        database.beginTransaction()
        try {
            acquire.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            companyDeleteStatement.release(acquire)
        }
    }

    /**
     * Deletes every item row of docId. An item bound with pk 0 is inserted with a NULL pk and so
     * cannot replace a stored item by key. Rewriting an estimate's items without calling this
     * first keeps the old rows beside the new ones.
     */
    override fun deleteEstimateItems(docId: String) {
        database.assertNotSuspendingTransaction()
        val acquire = itemDeleteStatement.acquire()
        if (docId == null) {
            acquire.bindNull(1)
        } else {
            acquire.bindString(1, docId)
        }
        database.assertNotMainThread()
        database.beginTransaction()
        try {
            acquire.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            itemDeleteStatement.release(acquire)
        }

    }

    /**
     * Inserts through the ABORT adapter. A constraint conflict makes insertAndReturnId throw,
     * endTransaction rolls back and the exception reaches the caller; otherwise the new row's id
     * is returned.
     */
    override fun insertClient(iClientDocument: DocumentClientEntity): Long {
        database.assertNotSuspendingTransaction()
        database.assertNotMainThread()
        database.beginTransaction()
        return try {
            val insertAndReturnId: Long = clientAbortInsertAdapter.insertAndReturnId(iClientDocument)
            database.setTransactionSuccessful()
            insertAndReturnId
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Runs the base class's numbering inside one transaction, so whatever it reads and writes
     * commits together; a throw skips setTransactionSuccessful and rolls it all back.
     */
    override fun nextDocumentNumber(): String {
        database.assertNotMainThread()
        database.beginTransaction()
        return try {
            val nextDocumentNumber: String = super.nextDocumentNumber()
            database.setTransactionSuccessful()
            nextDocumentNumber
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Upserts through clientInsertAdapter: a row with the same pk is replaced rather than
     * rejected, unlike insertClient. Returns the written row's id.
     */
    override fun insertClientDocument(clientDocument: DocumentClientEntity): Long {
        database.assertNotSuspendingTransaction()
        database.assertNotMainThread()
        database.beginTransaction()
        return try {
            val insertAndReturnId: Long = clientInsertAdapter.insertAndReturnId(clientDocument)
            database.setTransactionSuccessful()
            insertAndReturnId
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Upserts a document_company row with the pk rule from its adapter and returns the row id of
     * the written row.
     */
    override fun insertCompanyDocument(documentCompanyEntity: DocumentCompanyEntity): Long {
        database.assertNotSuspendingTransaction()
        database.assertNotMainThread()
        database.beginTransaction()
        return try {
            val insertAndReturnId: Long = companyInsertAdapter.insertAndReturnId(documentCompanyEntity)
            database.setTransactionSuccessful()
            insertAndReturnId
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Upserts one document_items row and returns its row id. A pk of 0 always yields a new row, so
     * repeated calls with unsaved items accumulate rows for the doc_id.
     */
    override fun insertItem(documentItemEntity: DocumentItemEntity): Long {
        database.assertNotSuspendingTransaction()
        database.assertNotMainThread()
        database.beginTransaction()
        return try {
            val insertAndReturnId: Long = itemInsertAdapter.insertAndReturnId(documentItemEntity)
            database.setTransactionSuccessful()
            insertAndReturnId
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Returns SQLite's row id of the written estimates row, a Long, not the estimate's String id
     * column.
     */
    override fun insertEstimate(estimateEntity: EstimateEntity): Long {
        database.assertNotSuspendingTransaction()
        database.assertNotMainThread()
        database.beginTransaction()
        return try {
            val insertAndReturnId: Long = estimateInsertAdapter.insertAndReturnId(estimateEntity)
            database.setTransactionSuccessful()
            insertAndReturnId
        } finally {
            database.endTransaction()
        }
    }

    override
    /**
     * Runs the base saveEstimate inside one transaction. On Android's SQLite, nested
     * beginTransaction calls on the same thread join the outer one, so nothing commits until this
     * endTransaction, and a failure anywhere inside rolls all of it back.
     */
    fun saveEstimate(estimateData: EstimateData) {
        database.assertNotMainThread()
        database.beginTransaction()
        try {
            super.saveEstimate(estimateData)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Runs the base saveClient inside one transaction; a throw from it rolls back every write it
     * made before propagating.
     */
    override fun saveClient(client: Client) {
        database.assertNotMainThread()
        database.beginTransaction()
        try {
            super.saveClient(client)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Sets sync_state and updated_at on the estimate with this id. An unknown id updates zero rows
     * without error. Example: markSynced("e1", 2, t) stores state 2, and a later
     * observeEstimateBatch(2) includes e1.
     */
    override fun markSynced(id: String, syncState: Int, updatedAt: Long ) {
        database.assertNotSuspendingTransaction()
        val acquire = syncStateUpdateStatement.acquire()
        acquire.bindLong(1, syncState.toLong())
        acquire.bindLong(2, updatedAt)
        if (id == null) {
            acquire.bindNull(3)
        } else {
            acquire.bindString(3, id)
        }
        database.assertNotMainThread()
        database.beginTransaction()
        try {
            acquire.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            syncStateUpdateStatement.release(acquire)
        }
    }

    /**
     * Replaces each null value in map with the document_clients row whose doc_id is that key; keys
     * with no row keep null. If several rows share a doc_id, the last one the cursor returns wins,
     * because every match overwrites the value.
     */
    fun loadDocumentClients(map: ArrayMap<String, DocumentClientEntity?>) {
        var batch: ArrayMap<String, DocumentClientEntity?>
        var j: Int
        var i: Int
        val keys = map.keys

        if (keys.isEmpty()) {
            return
        }
        // SQLite allows at most 999 bound arguments, so large maps are loaded in batches
        if (map.size > 999) {
            // The batch carries keys with null values. The recursive call fills the batch, and
            // putAll copies the results into map, since values here are replaced, not appended to
            // shared objects. Example: 1,500 keys run as 999 and then 501.
            batch = ArrayMap<String, DocumentClientEntity?>(999)
            val count = map.size
            j = 0
            i = 0
            while (j < count) {
                batch.put(map.keyAt(j), null)
                j++
                i++
                if (i == 999) {
                    loadDocumentClients(batch)
                    // putAll only overwrites keys already in map, so map.size stays at count, and
                    // the keyAt walk continues over the same entries.
                    map.putAll(batch as Map<out String, DocumentClientEntity?>)
                    batch = ArrayMap(999)
                    i = 0
                }
            }
            if (i > 0) {
                loadDocumentClients(batch)
                map.putAll(batch as Map<out String, DocumentClientEntity?>)
                return
            }
            return
        }
        val stringBuilder = StringBuilder()
        stringBuilder.append("SELECT `pk`,`client_id`,`doc_id`,`billing_address`,`shipping_address`,`email`,`mobile_phone`,`name`,`note`,`phone` FROM `document_clients` WHERE `doc_id` IN (")
        val size: Int = keys.size
        appendPlaceholders(stringBuilder, size)
        stringBuilder.append(")")
        // The argument count equals the key count, one per placeholder added by
        // appendPlaceholders.
        val acquire = RoomSQLiteQuery.acquire(stringBuilder.toString(), size + 0)
        var argIndex = 1
        for (str in keys) {
            if (str == null) {
                acquire.bindNull(argIndex)
            } else {
                acquire.bindString(argIndex, str)
            }
            argIndex++
        }
        val query: Cursor = query(this.database, acquire, false, null)
        try {
            val columnIndex: Int = getColumnIndex(query, "doc_id")
            // Without a doc_id column nothing can be matched, so every value stays null.
            if (columnIndex == -1) {
                return
            }
            val pkIndex: Int = getColumnIndexOrThrow(query, "pk")
            val clientIdIndex: Int = getColumnIndexOrThrow(query, "client_id")
            val docIdIndex: Int = getColumnIndexOrThrow(query, "doc_id")
            val billingAddressIndex: Int = getColumnIndexOrThrow(query, "billing_address")
            val shippingAddressIndex: Int = getColumnIndexOrThrow(query, "shipping_address")
            val emailIndex: Int = getColumnIndexOrThrow(query, "email")
            val mobilePhoneIndex: Int = getColumnIndexOrThrow(query, "mobile_phone")
            val nameIndex: Int = getColumnIndexOrThrow(query, "name")
            val noteIndex: Int = getColumnIndexOrThrow(query, "note")
            val phoneIndex: Int = getColumnIndexOrThrow(query, "phone")
            while (query.moveToNext()) {
                val key = query.getString(columnIndex)
                // containsKey is needed because every requested key still maps to null at this
                // point. get would return null both for a requested key and for an unknown one.
                if (map.containsKey(key)) {
                    val pk: Long = query.getLong(pkIndex)
                    // client_id, doc_id and name must be non-NULL or !! throws. The addresses go
                    // through parseAddress, and the other text columns may be null.
                    map.put(

                    key , DocumentClientEntity(pk, (if (query.isNull(clientIdIndex)) null else query.getString(clientIdIndex))!!, (if (query.isNull(docIdIndex)) null else query.getString(docIdIndex))!!, converters.parseAddress(if (query.isNull(billingAddressIndex)) null else query.getString(billingAddressIndex)), converters.parseAddress(if (query.isNull(shippingAddressIndex)) null else query.getString(shippingAddressIndex)), if (query.isNull(emailIndex)) null else query.getString(emailIndex), if (query.isNull(mobilePhoneIndex)) null else query.getString(mobilePhoneIndex), (if (query.isNull(nameIndex)) null else query.getString(nameIndex))!!, if (query.isNull(noteIndex)) null else query.getString(noteIndex), if (query.isNull(phoneIndex)) null else query.getString(phoneIndex)))
                }
            }
        } finally {
            query.close()
        }
    }

    /**
     * Works like loadDocumentClients for document_company. Each key's null value becomes that
     * doc_id's company row, the last matching row wins, and keys without a row stay null.
     */
    fun loadDocumentCompanies(map: ArrayMap<String, DocumentCompanyEntity?>) {
        var batch: ArrayMap<String, DocumentCompanyEntity?>
        var i1: Int
        var columnIndex: Int
        var obj: DocumentCompanyEntity

        val keys = map.keys
        if (keys.isEmpty()) {
            return
        }
        // SQLite allows at most 999 bound arguments, so large maps are loaded in batches
        if (map.size > 999) {
            // As in loadDocumentClients, the batch carries null values, and results are copied
            // back with putAll after each recursive call.
            batch = ArrayMap<String, DocumentCompanyEntity?>(999)
            val count = map.size
            var j = 0
            var i = 0
            while (j < count) {
                batch.put(map.keyAt(j), null)
                j++
                i++
                if (i == 999) {
                    loadDocumentCompanies(batch)
                    map.putAll(batch as Map<out String, DocumentCompanyEntity?>)
                    batch = ArrayMap(999)
                    i = 0
                }
            }
            if (i > 0) {
                loadDocumentCompanies(batch)
                map.putAll(batch as Map<out String, DocumentCompanyEntity?>)
                return
            }
            return
        }
        val stringBuilder = StringBuilder()
        stringBuilder.append("SELECT `pk`,`doc_id`,`company_id`,`address`,`business_name`,`email`,`logo`,`mobile_phone`,`owner_name`,`phone`,`tax_id`,`terms`,`website` FROM `document_company` WHERE `doc_id` IN (")
        val size: Int = keys.size
        appendPlaceholders(stringBuilder, size)
        // One "?" per key, and the argument count passed to acquire matches.
        val acquire = RoomSQLiteQuery.acquire(stringBuilder.append(")").toString(), size + 0)
        val it = keys.iterator()
        i1 = 1
        while (it.hasNext()) {
            val str = it.next()
            if (str == null) {
                acquire.bindNull(i1)
            } else {
                acquire.bindString(i1, str)
            }
            i1++
        }
        val query: Cursor = query(this.database, acquire, false, null)
        try {
            columnIndex = getColumnIndex(query, "doc_id")
            if (columnIndex == -1) {
                return
            }
            val pkIndex: Int = getColumnIndexOrThrow(query, "pk")
            val docIdIndex: Int = getColumnIndexOrThrow(query, "doc_id")
            val companyIdIndex: Int = getColumnIndexOrThrow(query, "company_id")
            val addressIndex: Int = getColumnIndexOrThrow(query, "address")
            val businessNameIndex: Int = getColumnIndexOrThrow(query, "business_name")
            val emailIndex: Int = getColumnIndexOrThrow(query, "email")
            val logoIndex: Int = getColumnIndexOrThrow(query, "logo")
            val mobilePhoneIndex: Int = getColumnIndexOrThrow(query, "mobile_phone")
            val ownerNameIndex: Int = getColumnIndexOrThrow(query, "owner_name")
            val phoneIndex: Int = getColumnIndexOrThrow(query, "phone")
            val taxIdIndex: Int = getColumnIndexOrThrow(query, "tax_id")
            val termsIndex: Int = getColumnIndexOrThrow(query, "terms")
            val websiteIndex: Int = getColumnIndexOrThrow(query, "website")
            while (query.moveToNext()) {
                val key = query.getString(columnIndex)
                // The same containsKey test as for clients, since the values are still null
                // placeholders.
                if (map.containsKey(key)) {
                    // Arguments follow the column order, with doc_id before company_id. doc_id,
                    // company_id and business_name must be non-NULL, or !! throws.
                    obj = DocumentCompanyEntity(query.getLong(pkIndex), (if (query.isNull(docIdIndex)) null else query.getString(docIdIndex))!!, (if (query.isNull(companyIdIndex)) null else query.getString(companyIdIndex))!!, converters.parseAddress(if (query.isNull(addressIndex)) null else query.getString(addressIndex)), (if (query.isNull(businessNameIndex)) null else query.getString(businessNameIndex))!!, if (query.isNull(emailIndex)) null else query.getString(emailIndex), if (query.isNull(logoIndex)) null else query.getString(logoIndex), if (query.isNull(mobilePhoneIndex)) null else query.getString(mobilePhoneIndex), if (query.isNull(ownerNameIndex)) null else query.getString(ownerNameIndex), if (query.isNull(phoneIndex)) null else query.getString(phoneIndex), if (query.isNull(taxIdIndex)) null else query.getString(taxIdIndex), if (query.isNull(termsIndex)) null else query.getString(termsIndex), if (query.isNull(websiteIndex)) null else query.getString(websiteIndex))
                    map.put(key, obj)
                }
            }
        } finally {
            query.close()
        }
    }

    /**
     * Counts every estimate, archived ones included, because the query has no WHERE clause. An
     * empty cursor gives 0.
     */
    override fun countEstimates(): Int {
        var i: Int
        val acquire = RoomSQLiteQuery.acquire("SELECT count(*) FROM estimates", 0)
        database.assertNotSuspendingTransaction()
        val query: Cursor = query(database, acquire, false, null)
        return try {
            if (query.moveToFirst()) {
                i = query.getInt(0)
            } else {
                i = 0
            }
            i
        } finally {
            query.close()
            // release returns the query object to Room's pool. It must come after close and must
            // not be followed by any further use of acquire.
            acquire.release()
        }
    }

    /**
     * Emits the same count as countEstimates, computed again on each subscription. The Single
     * errors with EmptyResultSetException when the cursor has no first row or holds NULL.
     */
    override fun observeEstimateCount(): Single<Int> {
        val acquire: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT count(*) FROM estimates", 0)
        return RxRoom.createSingle(object : Callable<Int> {
            override fun call(): Int {
                var num: Int?
                val query: Cursor = query(this@EstimateDaoImpl.database, acquire, false, null)
                try {
                    if (!query.moveToFirst() || query.isNull(0)) {
                        num = null
                    } else {
                        num = query.getInt(0)
                    }
                    if (num != null) {
                        return num
                    }
                    throw EmptyResultSetException("Query returned empty result set: " + acquire.sql)
                } finally {
                    query.close()
                }
            }

            // The query is bound once and shared by every subscription. It goes back to Room's
            // pool only when this Callable is garbage collected.
            protected fun finalize() {
                acquire.release()
            }
        })
    }

    /**
     * Returns the number column of every estimate (NOT NULL), in no defined order.
     */
    override fun getAllEstimateIds(): List<String> {
        val acquire: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT number FROM estimates", 0)
        database.assertNotSuspendingTransaction()
        val query: Cursor = query(database, acquire, false, null)
        return try {
            // Presized from the cursor count; an empty table yields an empty list.
            val arrayList: ArrayList<String> = ArrayList<String>(query.count)
            while (query.moveToNext()) {
                arrayList.add(query.getString(0))
            }
            arrayList
        } finally {
            query.close()
            acquire.release()
        }
    }

    override fun pagedEstimates(): PagingSource<Int, EstimateListItem> {
        // Lists only non-archived estimates, newest issue date first. Among estimates with the
        // same issue date, the later-created one comes first.
        val acquire = RoomSQLiteQuery.acquire("SELECT * FROM estimates WHERE archived = 0 ORDER BY issue_date DESC, created_at DESC", 0)
        // Each call builds a new query, an Owner factory and, through
        // asPagingSourceFactory().invoke(), one PagingSource over an EstimateListMapper.
        return object : Owner(this@EstimateDaoImpl) {
            @Suppress("INACCESSIBLE_TYPE")
            override fun create(): DataSource<Int, EstimateListItem> {
                // The first boolean is true here and in pagedEstimatesByDate but false in
                // pagedEstimatesForClient; it is the only argument that differs between these
                // mapper constructions.
                return EstimateListMapper(this, this@EstimateDaoImpl.database, acquire, true, false, "document_clients", "document_items", "estimates")
            }
        }.asPagingSourceFactory().invoke()
    }

    /**
     * Loads one estimate with its client, company and items. If no row has this id, the Single
     * fails with EmptyResultSetException instead of emitting null, despite the nullable type.
     */
    override fun observeEstimate(id: String): Single<EstimateData?> {
        val acquire = RoomSQLiteQuery.acquire("SELECT * FROM estimates WHERE id = ?", 1)
        if (id == null) {
            acquire.bindNull(1)
        } else {
            acquire.bindString(1, id)
        }
        return RxRoom.createSingle<EstimateData>(object :Callable<EstimateData> {
            public override fun call():EstimateData {
                var companyBaseEntity: DocumentCompanyEntity?
                val estimate: EstimateData?
                var arrayList: ArrayList<DocumentItemEntity>
                database.assertNotMainThread()
                // The estimate and its related rows are read inside one transaction, so the four
                // queries see the same database state.
                database.beginTransaction()
                try {
                    val query: Cursor = query(this@EstimateDaoImpl.database, acquire, true, null)
                    try {
                        val idIndex: Int = getColumnIndexOrThrow(query, "id")
                        val currencyCodeIndex: Int = getColumnIndexOrThrow(query, "currency_code")
                        val currencySymbolIndex: Int = getColumnIndexOrThrow(query, "currency_symbol")
                        val discountAmountIndex: Int = getColumnIndexOrThrow(query, "discount_amount")
                        val discountInputIndex: Int = getColumnIndexOrThrow(query, "discount_input")
                        val discountPercentageIndex: Int = getColumnIndexOrThrow(query, "discount_percentage")
                        val taxTypeIndex: Int = getColumnIndexOrThrow(query, "tax_type")
                        val issueDateIndex: Int = getColumnIndexOrThrow(query, "issue_date")
                        val noteIndex: Int = getColumnIndexOrThrow(query, "note")
                        val numberIndex: Int = getColumnIndexOrThrow(query, "number")
                        val paymentInstructionsIndex: Int = getColumnIndexOrThrow(query, "payment_instructions")
                        val signatureIndex: Int = getColumnIndexOrThrow(query, "signature")
                        val subtotalIndex: Int = getColumnIndexOrThrow(query, "subtotal_amount")
                        val taxIncludedIndex: Int = getColumnIndexOrThrow(query, "tax_included")
                        val taxRateIndex: Int = getColumnIndexOrThrow(query, "tax_rate")
                        val taxesIndex: Int = getColumnIndexOrThrow(query, "taxes")
                        val termsIndex: Int = getColumnIndexOrThrow(query, "terms")
                        val totalIndex: Int = getColumnIndexOrThrow(query, "total_amount")
                        val shippingAddressIndex: Int = getColumnIndexOrThrow(query, "shipping_address")
                        val shippingAmountIndex: Int = getColumnIndexOrThrow(query, "shipping_amount")
                        val photosIndex: Int = getColumnIndexOrThrow(query, "photos")
                        val createdAtIndex: Int = getColumnIndexOrThrow(query, "created_at")
                        val updatedAtIndex: Int = getColumnIndexOrThrow(query, "updated_at")
                        val archivedIndex: Int = getColumnIndexOrThrow(query, "archived")
                        val integrationsIndex: Int = getColumnIndexOrThrow(query, "integrations")
                        val syncStateIndex: Int = getColumnIndexOrThrow(query, "sync_state")
                        val syncErrorIndex: Int = getColumnIndexOrThrow(query, "sync_error")

                        val clientMap = ArrayMap<String, DocumentClientEntity?>()
                        val companyMap = ArrayMap<String, DocumentCompanyEntity?>()
                        val itemMap = ArrayMap<String, ArrayList<DocumentItemEntity>>()
                        // First pass. Example: a single row with id "e1" leaves clientMap {e1:
                        // null}, companyMap {e1: null} and itemMap {e1: []}, ready for the bulk
                        // loaders.
                        while (query.moveToNext()) {
                            clientMap.put(query.getString(idIndex), null)
                            companyMap.put(query.getString(idIndex), null)
                            val tmpInner = itemMap[query.getString(idIndex)]
                            // Creates a list only if the id has none yet, so a repeated id keeps
                            // one shared list.
                            if (tmpInner == null) {
                                itemMap[query.getString(idIndex)] = ArrayList<DocumentItemEntity>()
                            }
                        }
                        // Rewinds the cursor so the second pass can read the rows again after the
                        // loaders have run.
                        query.moveToPosition(-1)
                        // Each loader issues one IN query per batch of up to 999 ids, instead of
                        // one query per estimate row.
                        loadDocumentClients(clientMap)
                        loadDocumentCompanies(companyMap)
                        loadDocumentItems(itemMap)
                        // Only the first row is turned into a result; any further rows with the
                        // same id are ignored.
                        estimate = if (query.moveToFirst()) {
                            val entity: EstimateEntity?
                            // A row whose columns are all NULL yields no entity
                            if (query.isNull(idIndex) && query.isNull(currencyCodeIndex) && query.isNull(currencySymbolIndex) && query.isNull(discountAmountIndex) && query.isNull(discountInputIndex) && query.isNull(discountPercentageIndex) && query.isNull(taxTypeIndex) && query.isNull(issueDateIndex) && query.isNull(noteIndex) && query.isNull(numberIndex) && query.isNull(paymentInstructionsIndex) && query.isNull(signatureIndex) && query.isNull(subtotalIndex) && query.isNull(taxIncludedIndex) && query.isNull(taxRateIndex) && query.isNull(taxesIndex) && query.isNull(termsIndex) && query.isNull(totalIndex) && query.isNull(shippingAddressIndex) && query.isNull(shippingAmountIndex) && query.isNull(photosIndex) && query.isNull(createdAtIndex) && query.isNull(updatedAtIndex) && query.isNull(archivedIndex) && query.isNull(integrationsIndex) && query.isNull(syncStateIndex) && query.isNull(syncErrorIndex)) {
                                entity = null
                            } else {
                                val estimateId: String? = if (query.isNull(idIndex)) null else query.getString(idIndex)
                                val currencyCode: String? = if (query.isNull(currencyCodeIndex)) null else query.getString(currencyCodeIndex)
                                val currencySymbol: String? = if (query.isNull(currencySymbolIndex)) null else query.getString(currencySymbolIndex)
                                // toMoney turns stored cents back into Money, the reverse of
                                // moneyToCents in bind.
                                val discountAmount: Money? = converters.toMoney(
                                    if (query.isNull(discountAmountIndex)) null else query.getLong(discountAmountIndex)
                                )
                                val discountInput: String? = if (query.isNull(discountInputIndex)) null else query.getString(discountInputIndex)
                                val discountPercentage: Double = query.getDouble(discountPercentageIndex)
                                val taxTypeName: String? = if (query.isNull(taxTypeIndex)) null else query.getString(taxTypeIndex)
                                // parseTaxType maps the stored enum name back to a TaxType, and
                                // its result is required with !! below.
                                val taxType: TaxType? = converters.parseTaxType(taxTypeName)
                                val issueDate: Long = query.getLong(issueDateIndex)
                                val note: String? = if (query.isNull(noteIndex)) null else query.getString(
                                    noteIndex
                                )
                                val number: String? = if (query.isNull(numberIndex)) null else query.getString(
                                    numberIndex
                                )
                                val paymentInstructions: String? = if (query.isNull(paymentInstructionsIndex)) null else query.getString(
                                    paymentInstructionsIndex
                                )
                                val signature: String? = if (query.isNull(signatureIndex)) null else query.getString(
                                    signatureIndex
                                )
                                val subtotal: Money? = converters.toMoney(
                                    if (query.isNull(subtotalIndex)) null else query.getLong(
                                        subtotalIndex
                                    )
                                )
                                val taxIncluded: Boolean = query.getInt(taxIncludedIndex) != 0
                                val taxRate: Double = query.getDouble(taxRateIndex)
                                val taxesJson: String? = if (query.isNull(taxesIndex)) null else query.getString(
                                    taxesIndex
                                )
                                // Parses JSON that bind wrote with Gson.toJson, so both must agree
                                // on the shape of List<Tax>.
                                val taxes = converters.parseTaxList(taxesJson)
                                val terms: String? = if (query.isNull(termsIndex)) null else query.getString(
                                    termsIndex
                                )
                                val total: Money? = converters.toMoney(
                                    if (query.isNull(totalIndex)) null else query.getLong(
                                        totalIndex
                                    )
                                )
                                val shippingAddress: Address? = converters.parseAddress(
                                    if (query.isNull(shippingAddressIndex)) null else query.getString(
                                        shippingAddressIndex
                                    )
                                )
                                val shippingAmount: Money? = converters.toMoney(if (query.isNull(shippingAmountIndex)) null else query.getLong(shippingAmountIndex))
                                // Photos were written as Gson JSON of a List<String> and are
                                // parsed here with parseTaxNames.
                                val photos = converters.parseTaxNames(
                                    if (query.isNull(photosIndex)) null else query.getString(
                                        photosIndex
                                    )
                                )
                                val createdAt: Long = query.getLong(createdAtIndex)
                                val updatedAt: Long = query.getLong(updatedAtIndex)
                                val archived: Boolean = query.getInt(archivedIndex) != 0
                                val integrations =
                                    converters.parseIntegrationTypes(
                                        if (query.isNull(integrationsIndex)) null else query.getString(
                                            integrationsIndex
                                        )
                                    )
                                val syncState: Int? = if (query.isNull(syncStateIndex)) null else query.getInt(
                                        syncStateIndex
                                    )
                                val syncError: String? = if (query.isNull(syncErrorIndex)) null else query.getString(
                                    syncErrorIndex
                                )
                                // id, currency code and symbol, the four money values, tax type
                                // and number are passed with !!. A NULL or unconvertible value in
                                // any of them throws, the transaction rolls back, and the Single
                                // errors.
                                entity = EstimateEntity(
                                    estimateId!!,
                                    currencyCode!!,
                                    currencySymbol!!,
                                    discountAmount!!,
                                    discountInput,
                                    discountPercentage,
                                    taxType!!,
                                    issueDate,
                                    note,
                                    number!!,
                                    paymentInstructions,
                                    signature,
                                    subtotal!!,
                                    taxIncluded,
                                    taxRate,
                                    taxes,
                                    terms,
                                    total!!,
                                    shippingAddress,
                                    shippingAmount!!,
                                    photos,
                                    createdAt,
                                    updatedAt,
                                    archived,
                                    integrations,
                                    syncState,
                                    syncError
                                )
                            }
                            // A missing client or company leaves null, so EstimateData may carry
                            // no client or company.
                            val tmpOutter = clientMap.get(query.getString(idIndex)  )
                            val tmpInner2 = companyMap.get(query.getString(idIndex) )
                            val tmpInner3 = itemMap.get(query.getString(idIndex) )
                            // Falls back to an empty list when the id is absent from itemMap.
                            if (tmpInner3 == null) {
                                arrayList = ArrayList<DocumentItemEntity>()
                            } else {
                                arrayList = tmpInner3
                            }

                            val clientBaseEntity: DocumentClientEntity? = tmpOutter
                            companyBaseEntity = tmpInner2
                            // EstimateData needs the entity; an all-NULL row cannot occur, as id is
                            // NOT NULL.
                            EstimateData(entity!!, clientBaseEntity, companyBaseEntity, arrayList)
                        } else {
                            null
                        }
                        // Success is marked only when an estimate was built. Otherwise the
                        // transaction ends unmarked, and the exception below fails the Single.
                        if (estimate != null) {
                            database.setTransactionSuccessful()
                            return estimate
                        }
                        throw EmptyResultSetException("Query returned empty result set: " + acquire.sql)
                    } finally {
                        query.close()
                    }
                } finally {
                    database.endTransaction()
                }
            }

            // As in observeEstimateCount, the bound query returns to the pool only when this
            // Callable is garbage collected.
            protected fun finalize() {
                acquire.release()
            }
        }) as Single<EstimateData?>
    }

    override fun pagedEstimatesByDate(from: Long, to: Long): PagingSource<Int, EstimateListItem> {
        // BETWEEN includes both bounds, and archived estimates are excluded.
        val acquire = RoomSQLiteQuery.acquire("SELECT * FROM estimates WHERE archived = 0 AND issue_date BETWEEN ? AND ? ORDER BY issue_date DESC, created_at DESC", 2)
        acquire.bindLong(1, from)
        // The list's periods pass day starts: the last day of the range is counted whole.
        acquire.bindLong(2, to + 86_399_999L)

        // Uses the same factory and mapper construction as pagedEstimates, over the date-filtered
        // query.
        return object : Owner(this@EstimateDaoImpl) {
            @Suppress("INACCESSIBLE_TYPE")
            override fun create(): DataSource<Int, EstimateListItem> {
                return EstimateListMapper(this, this@EstimateDaoImpl.database, acquire, true, false, "document_clients", "document_items", "estimates")
            }
        }.asPagingSourceFactory().invoke()
    }

    /**
     * Loads every estimate whose sync_state equals status, archived ones included, each with its
     * client, company and items. Unlike observeEstimate, no match emits an empty list rather than
     * an error.
     */
    override fun observeEstimateBatch(status: Int): Single<List<EstimateData>> {
        val acquire: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM estimates WHERE sync_state = ?", 1)
        acquire.bindLong(1, status.toLong())
        return RxRoom.createSingle(object : Callable<List<EstimateData>> {
            @Throws(Exception::class)
            override fun call(): List<EstimateData> {
                var companyBaseEntity: DocumentCompanyEntity?
                var arrayList: ArrayList<DocumentItemEntity>
                this@EstimateDaoImpl.database.assertNotMainThread()
                this@EstimateDaoImpl.database.beginTransaction()
                try {
                    val query: Cursor = query(this@EstimateDaoImpl.database, acquire, true, null)
                    try {
                        val idIndex: Int = getColumnIndexOrThrow(query, "id")
                        val currencyCodeIndex: Int = getColumnIndexOrThrow(query, "currency_code")
                        val currencySymbolIndex: Int = getColumnIndexOrThrow(query, "currency_symbol")
                        val discountAmountIndex: Int = getColumnIndexOrThrow(query, "discount_amount")
                        val discountInputIndex: Int = getColumnIndexOrThrow(query, "discount_input")
                        val discountPercentageIndex: Int = getColumnIndexOrThrow(query, "discount_percentage")
                        val taxTypeIndex: Int = getColumnIndexOrThrow(query, "tax_type")
                        val issueDateIndex: Int = getColumnIndexOrThrow(query, "issue_date")
                        val noteIndex: Int = getColumnIndexOrThrow(query, "note")
                        val numberIndex: Int = getColumnIndexOrThrow(query, "number")
                        val paymentInstructionsIndex: Int = getColumnIndexOrThrow(query, "payment_instructions")
                        val signatureIndex: Int = getColumnIndexOrThrow(query, "signature")
                        val subtotalIndex: Int = getColumnIndexOrThrow(query, "subtotal_amount")
                        val taxIncludedIndex: Int = getColumnIndexOrThrow(query, "tax_included")
                        val taxRateIndex: Int = getColumnIndexOrThrow(query, "tax_rate")
                        val taxesIndex: Int = getColumnIndexOrThrow(query, "taxes")
                        val termsIndex: Int = getColumnIndexOrThrow(query, "terms")
                        val totalIndex: Int = getColumnIndexOrThrow(query, "total_amount")
                        val shippingAddressIndex: Int = getColumnIndexOrThrow(query, "shipping_address")
                        val shippingAmountIndex: Int = getColumnIndexOrThrow(query, "shipping_amount")
                        val photosIndex: Int = getColumnIndexOrThrow(query, "photos")
                        val createdAtIndex: Int = getColumnIndexOrThrow(query, "created_at")
                        val updatedAtIndex: Int = getColumnIndexOrThrow(query, "updated_at")
                        val archivedIndex: Int = getColumnIndexOrThrow(query, "archived")
                        val integrationsIndex: Int = getColumnIndexOrThrow(query, "integrations")
                        val syncStateIndex: Int = getColumnIndexOrThrow(query, "sync_state")
                        val syncErrorIndex: Int = getColumnIndexOrThrow(query, "sync_error")

                        val clientMap = ArrayMap<String, DocumentClientEntity?>()
                        val companyMap = ArrayMap<String, DocumentCompanyEntity?>()
                        val itemMap = ArrayMap<String, ArrayList<DocumentItemEntity>>()
                        while (query.moveToNext()) {
                            clientMap.put(query.getString(idIndex), null)
                            companyMap.put(query.getString(idIndex), null)
                            val tmpInner = itemMap[query.getString(idIndex)]
                            if (tmpInner == null) {
                                itemMap[query.getString(idIndex)] = ArrayList<DocumentItemEntity>()
                            }
                        }
                        // Rewinds after the id-collecting pass; the loaders below fill the three
                        // maps before any EstimateData is built.
                        query.moveToPosition(-1)
                        loadDocumentClients(clientMap)
                        loadDocumentCompanies(companyMap)
                        loadDocumentItems(itemMap)
                        // Presized from the cursor count, since every row becomes exactly one
                        // EstimateData.
                        val estimateList = ArrayList<EstimateData>(query.count)
                        // Second pass over every row. Unlike observeEstimate, no row is skipped,
                        // so a bad row fails the whole batch.
                        while (query.moveToNext()) {
                            val entity: EstimateEntity?
                            // A row whose columns are all NULL yields no entity
                            if (query.isNull(idIndex) && query.isNull(currencyCodeIndex) && query.isNull(currencySymbolIndex) && query.isNull(discountAmountIndex) && query.isNull(discountInputIndex) && query.isNull(discountPercentageIndex) && query.isNull(taxTypeIndex) && query.isNull(issueDateIndex) && query.isNull(noteIndex) && query.isNull(numberIndex) && query.isNull(paymentInstructionsIndex) && query.isNull(signatureIndex) && query.isNull(subtotalIndex) && query.isNull(taxIncludedIndex) && query.isNull(taxRateIndex) && query.isNull(taxesIndex) && query.isNull(termsIndex) && query.isNull(totalIndex) && query.isNull(shippingAddressIndex) && query.isNull(shippingAmountIndex) && query.isNull(photosIndex) && query.isNull(createdAtIndex) && query.isNull(updatedAtIndex) && query.isNull(archivedIndex) && query.isNull(integrationsIndex) && query.isNull(syncStateIndex) && query.isNull(syncErrorIndex)) {
                                entity = null
                            } else {
                                val estimateId: String? = if (query.isNull(idIndex)) null else query.getString(idIndex)
                                val currencyCode: String? = if (query.isNull(currencyCodeIndex)) null else query.getString(currencyCodeIndex)
                                val currencySymbol: String? = if (query.isNull(currencySymbolIndex)) null else query.getString(currencySymbolIndex)
                                val discountAmount: Money? = converters.toMoney(
                                    if (query.isNull(discountAmountIndex)) null else query.getLong(discountAmountIndex)
                                )
                                val discountInput: String? = if (query.isNull(discountInputIndex)) null else query.getString(discountInputIndex)
                                val discountPercentage: Double = query.getDouble(discountPercentageIndex)
                                val taxTypeName: String? = if (query.isNull(taxTypeIndex)) null else query.getString(taxTypeIndex)
                                val taxType: TaxType? = converters.parseTaxType(taxTypeName)
                                val issueDate: Long = query.getLong(issueDateIndex)
                                val note: String? = if (query.isNull(noteIndex)) null else query.getString(noteIndex)
                                val number: String? = if (query.isNull(numberIndex)) null else query.getString(numberIndex)
                                val paymentInstructions: String? = if (query.isNull(paymentInstructionsIndex)) null else query.getString(paymentInstructionsIndex)
                                val signature: String? = if (query.isNull(signatureIndex)) null else query.getString(signatureIndex)
                                val subtotal: Money? = converters.toMoney(
                                    if (query.isNull(subtotalIndex)) null else query.getLong(subtotalIndex)
                                )
                                val taxIncluded: Boolean = query.getInt(taxIncludedIndex) != 0
                                val taxRate: Double = query.getDouble(taxRateIndex)
                                val taxesJson: String? = if (query.isNull(taxesIndex)) null else query.getString(
                                    taxesIndex
                                )
                                val taxes = converters.parseTaxList(taxesJson)
                                val terms: String? = if (query.isNull(termsIndex)) null else query.getString(
                                    termsIndex
                                )
                                val total: Money? = converters.toMoney(
                                        if (query.isNull(totalIndex)) null else query.getLong(
                                            totalIndex
                                        ))
                                val shippingAddress: Address? = converters.parseAddress(
                                    if (query.isNull(shippingAddressIndex)) null else query.getString(
                                        shippingAddressIndex
                                    )
                                )
                                val shippingAmount: Money? = converters.toMoney(
                                    if (query.isNull(shippingAmountIndex)) null else query.getLong(
                                        shippingAmountIndex
                                    )
                                )
                                val photos = converters.parseTaxNames(
                                    if (query.isNull(photosIndex)) null else query.getString(
                                        photosIndex
                                    )
                                )
                                val createdAt: Long = query.getLong(createdAtIndex)
                                val updatedAt: Long = query.getLong(updatedAtIndex)
                                val archived: Boolean = query.getInt(archivedIndex) != 0
                                val integrations =
                                    converters.parseIntegrationTypes(
                                        if (query.isNull(integrationsIndex)) null else query.getString(
                                            integrationsIndex
                                        )
                                    )
                                val syncState: Int? = if (query.isNull(syncStateIndex)) null else query.getInt(
                                    syncStateIndex
                                )
                                val syncError: String? = if (query.isNull(syncErrorIndex)) null else query.getString(
                                    syncErrorIndex
                                )
                                // The same non-null requirements as in observeEstimate apply. One
                                // row failing !! throws, rolls back the transaction and fails the
                                // Single, with no partial list.
                                entity = EstimateEntity(
                                    estimateId!!,
                                    currencyCode!!,
                                    currencySymbol!!,
                                    discountAmount!!,
                                    discountInput,
                                    discountPercentage,
                                    taxType!!,
                                    issueDate,
                                    note,
                                    number!!,
                                    paymentInstructions,
                                    signature,
                                    subtotal!!,
                                    taxIncluded,
                                    taxRate,
                                    taxes,
                                    terms,
                                    total!!,
                                    shippingAddress,
                                    shippingAmount!!,
                                    photos,
                                    createdAt,
                                    updatedAt,
                                    archived,
                                    integrations,
                                    syncState,
                                    syncError
                                    )
                            }
                            val tmpOutter = clientMap.get(query.getString(idIndex) )
                            val tmpInner2 = companyMap.get(query.getString(idIndex) )
                            val tmpInner3 = itemMap.get(query.getString(idIndex) )
                            if (tmpInner3 == null) {
                                arrayList = ArrayList<DocumentItemEntity>()
                            } else {
                                arrayList = tmpInner3
                            }
                            val clientBaseEntity: DocumentClientEntity? = tmpOutter
                            companyBaseEntity = tmpInner2
                            estimateList.add(EstimateData(entity!!, clientBaseEntity, companyBaseEntity, arrayList))
                        }
                        // Commits only after every row has been converted; the list is returned
                        // from inside the transaction.
                        this@EstimateDaoImpl.database.setTransactionSuccessful()
                        return estimateList
                    } finally {
                        query.close()
                    }
                } finally {
                    this@EstimateDaoImpl.database.endTransaction()
                }


            }

            // The query is bound once and returns to the pool only when this Callable is garbage
            // collected.
            protected fun finalize() {
                acquire.release()
            }
        })
    }

    /**
     * Returns every id in the table (NOT NULL), in no defined order.
     */
    override fun getEstimateIds(): List<String> {
        val acquire: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT id FROM estimates", 0)
        database.assertNotSuspendingTransaction()
        val query: Cursor = query(database, acquire, false, null)
        return try {
            // Presized from the cursor count; an empty table yields an empty list.
            val arrayList: ArrayList<String> = ArrayList<String>(query.count)
            while (query.moveToNext()) {
                arrayList.add(query.getString(0))
            }
            arrayList
        } finally {
            query.close()
            acquire.release()
        }
    }

    override fun getLastNumber(): String? {
        // Returns the number of the estimate with the greatest created_at, archived ones included.
        // If several share that time, the first row the cursor returns wins. On an empty table MAX
        // gives NULL, nothing matches, and null is returned.
        val acquire = RoomSQLiteQuery.acquire("SELECT number FROM estimates WHERE created_at=(SELECT MAX(created_at) FROM estimates)", 0)
        database.assertNotSuspendingTransaction()
        val query: Cursor = query(database, acquire, false, null)
        return try {
            var string: String? = null
            // A missing row and a NULL number both leave string null.
            if (query.moveToFirst() && !query.isNull(0)) {
                string = query.getString(0)
            }
            string
        } finally {
            query.close()
            acquire.release()
        }
    }

    override fun observeEstimateExists(number: String): Single<Boolean> {
        // EXISTS always yields one row holding 0 or 1. The Single emits true when any estimate,
        // archived or not, has exactly this number.
        val acquire = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM estimates WHERE number=?)", 1)
        if (number == null) {
            acquire.bindNull(1)
        } else {
            acquire.bindString(1, number)
        }
        return RxRoom.createSingle(object : Callable<Boolean> {
            override fun call(): Boolean {
                var exists: Boolean? = null
                val query =
                    query(this@EstimateDaoImpl.database, acquire, false, null)
                try {
                    if (query.moveToFirst()) {
                        val num: Int? = if (query.isNull(0)) null else query.getInt(0)
                        if (num != null) {
                            // Any non-zero value means a match. The EmptyResultSetException below
                            // is reached only when the cursor has no row or holds NULL.
                            exists = num != 0
                        }
                    }
                    if (exists != null) {
                        return exists
                    }
                    throw EmptyResultSetException("Query returned empty result set: " + acquire.sql)
                } finally {
                    query.close()
                }
            }

            protected fun finalize() {
                acquire.release()
            }
        })
    }

    /**
     * Searches non-archived estimates three ways with the same text n: item names and client names
     * use LIKE n as given, and numbers use LIKE n followed by '%'. An estimate matches if any of
     * the three does.
     */
    override fun pagedEstimatesForClient(n: String): PagingSource<Int, EstimateListItem> {
        val acquire: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM estimates WHERE archived = 0 AND (id IN (SELECT doc_id FROM document_items WHERE item_name LIKE ?) OR id IN (SELECT doc_id FROM document_clients WHERE name LIKE ?) OR number LIKE (?||'%')) ORDER BY issue_date DESC, created_at DESC",3)
        // n fills all three placeholders. Example: n = "ab" matches item or client names equal to
        // "ab" (ASCII case ignored, as SQLite LIKE does by default) and numbers starting with
        // "ab". n = "%ab%" turns all three into substring matches.
        if (n == null) {
            acquire.bindNull(1)
        } else {
            acquire.bindString(1, n)
        }
        if (n == null) {
            acquire.bindNull(2)
        } else {
            acquire.bindString(2, n)
        }
        if (n == null) {
            acquire.bindNull(3)
        } else {
            acquire.bindString(3, n)
        }
        // Uses the same factory pattern as pagedEstimates, but the first boolean passed to
        // EstimateListMapper is false.
        return object : Owner(this@EstimateDaoImpl) {
            @Suppress("INACCESSIBLE_TYPE")
            override fun create(): DataSource<Int, EstimateListItem> {
                return EstimateListMapper(this, this@EstimateDaoImpl.database, acquire, false, false, "document_clients", "document_items", "estimates"
                )
            }
        }.asPagingSourceFactory().invoke()
    }

    /**
     * The DataSource.Factory behind each paged query; the EstimateListMapper it creates reaches the
     * DAO's bulk loaders and converters through [dao].
     */
    abstract class Owner(@JvmField val dao: EstimateDaoImpl) : DataSource.Factory<Int, EstimateListItem>()
}
