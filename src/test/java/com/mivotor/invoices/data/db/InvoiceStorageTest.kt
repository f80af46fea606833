/*
 * Round-trips one invoice through the app's invoices Room database. The database is opened with
 * the migration chain from version 1 to 8. The test writes an invoice with its client, two items
 * and a payment, reads the invoice back through observeInvoice, and checks its fields and the
 * stored invoice count. Every DAO call goes through onWorker, which runs it on a single-thread
 * executor and blocks for the result. A new database handle is built before each test and closed
 * afterwards, together with the executor.
 */
package com.mivotor.invoices.data.db

import androidx.room.Room
import app.database.AppMigrations
import com.mivotor.invoices.data.db.entities.DocumentClientEntity
import com.mivotor.invoices.data.db.entities.DocumentItemEntity
import com.mivotor.invoices.data.db.entities.PaymentEntity
import com.mivotor.invoices.data.db.entities.invoice.InvoiceData
import com.mivotor.invoices.data.db.entities.invoice.InvoiceEntity
import com.mivotor.invoices.data.entities.DueType
import com.mivotor.invoices.data.entities.TaxType
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import saldo.utils.entities.Money

@RunWith(RobolectricTestRunner::class)
class InvoiceStorageTest {
    private lateinit var database: Database
    private val io = Executors.newSingleThreadExecutor()

    /** Opens invoices_v2.db the way RepositoryProvider does: the app's Room database and its migrations. */
    @Before
    fun open() {
        val context = RuntimeEnvironment.getApplication()
        val migrations = AppMigrations(context)
        // The seven migrations form an unbroken chain from 1 to 8. If an older file were on disk
        // and a step were missing, Room would fail to open it instead of upgrading it.
        database = Room.databaseBuilder(context, Database::class.java, "invoices_v2.db")
            .addMigrations(
                migrations.MIGRATION_1_2, migrations.MIGRATION_2_3, migrations.MIGRATION_3_4,
                migrations.MIGRATION_4_5, migrations.MIGRATION_5_6, migrations.MIGRATION_6_7,
                migrations.MIGRATION_7_8,
            )
            .build()
    }

    @After
    fun close() {
        database.close()
        io.shutdown()
    }

    /** Room refuses the main thread, so the DAOs run on a worker as in the app. */
    private fun <T> onWorker(block: () -> T): T = io.submit<T> { block() }.get()

    @Test
    fun savesAnInvoiceWithItemsClientAndPaymentAndReadsItBack() {
        // The amounts agree with each other: the items total 2000 + 1500 = 3500, and 10% of that
        // is 350, giving 3850. They are stored exactly as given, and nothing here recomputes them.
        val invoice = InvoiceEntity(
            id = "inv-1", currencyCode = "EUR", currencySymbol = "€", dueType = DueType.Days_7,
            taxType = TaxType.On_total, isPartialPaymentsAllowed = true, issueDate = 1_700_000_000_000, number = "007",
            subtotal = Money(3500), taxIncluded = false, taxRate = 10.0, total = Money(3850),
            createdAt = 1_700_000_000_000, updatedAt = 1_700_000_000_000,
        )
        val client = DocumentClientEntity(
            clientId = "client-1", docId = "inv-1", billingAddress = null, shippingAddress = null,
            email = "ada@example.com", name = "Ada",
        )
        val items = listOf(
            DocumentItemEntity(itemName = "Design", docId = "inv-1", price = Money(1000), qty = 2.0, isTaxable = true, total = Money(2000), order = 0),
            DocumentItemEntity(itemName = "Hosting", docId = "inv-1", price = Money(1500), qty = 1.0, isTaxable = false, total = Money(1500), order = 1),
        )
        val payment = PaymentEntity(id = "pay-1", invoiceId = "inv-1", amount = Money(1000), type = "Cash")

        // The save, the payment insert and the read run in one worker task, in that order. The !!
        // makes the test fail at once if the invoice cannot be read back.
        val stored = onWorker {
            database.paymentDao().saveInvoice(InvoiceData(invoice, client, null, items, emptyList()))
            database.taxDao().insertPayment(payment)
            database.paymentDao().observeInvoice("inv-1").blockingGet()!!
        }

        assertEquals("007", stored.invoice.number)
        assertEquals(DueType.Days_7, stored.invoice.dueType)
        assertEquals(Money(3850), stored.invoice.total)
        assertEquals("Ada", stored.client!!.name)
        // The lists are compared as a whole, so this also checks that the items come back in the
        // order 0 and 1 they were given.
        assertEquals(listOf("Design" to Money(2000), "Hosting" to Money(1500)), stored.documentItems.map { it.itemName to it.total })
        // A delta of 0.0 asks for the stored quantity to come back exactly.
        assertEquals(2.0, stored.documentItems[0].qty, 0.0)
        assertEquals(listOf(Money(1000)), stored.payments.map { it.amount })
        // Exactly one invoice is counted after the single save.
        assertEquals(1, onWorker { database.paymentDao().countInvoices() })
    }
}
