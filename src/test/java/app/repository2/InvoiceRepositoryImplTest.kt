/*
 * Saves one invoice, with a client, an item and a payment, through InvoiceRepositoryImpl and reads
 * it back. It then checks the stored fields, the derived paid and balance amounts, and whether the
 * number counts as taken. Each test gets a fresh database in @Before. Every repository call is
 * made blocking on the single-thread executor, which keeps Room work off the test's main thread;
 * @After closes the database and shuts the executor down.
 */
package app.repository2

import testing.openAppDatabase
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.entities.DocumentClient
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.Payment
import java.util.concurrent.Executors
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import payment.holders.PaymentRepositoryHolder
import saldo.utils.entities.Currency
import saldo.utils.entities.Money

/** Issue 3: the invoice save chain of the app (InvoiceRepositoryImpl.saveInvoice) runs to its stored result. */
@RunWith(RobolectricTestRunner::class)
class InvoiceRepositoryImplTest {
    private lateinit var database: Database
    private val io = Executors.newSingleThreadExecutor()

    @Before
    fun open() {
        database = openAppDatabase(RuntimeEnvironment.getApplication())
    }

    @After
    fun close() {
        database.close()
        io.shutdown()
    }

    @Test
    fun savesAnInvoiceThroughItsRxChainAndReadsTheStoredInvoice() {
        // Wired as the app's factories do: payments repository -> PaymentRepositoryHolder -> InvoiceRepositoryImpl.
        val repository = InvoiceRepositoryImpl(PaymentRepositoryHolder(LocalPaymentRepository(database)), database)
        // The item is 2 × 2,500 = 5,000, which matches the subtotal and total. The one payment is
        // 1,500.
        val invoice = Invoice(
            id = "inv-1", currency = Currency("USD", "$"), number = "0042", issueDate = DateTime(1_700_000_000_000),
            documentClient = DocumentClient(clientId = "c-1", docId = "inv-1", name = "Ada", email = "ada@example.com"),
            documentItems = listOf(DocumentItem(docId = "inv-1", itemName = "Design", price = Money(2500), qty = 2.0, total = Money(5000), order = 0)),
            payments = mutableListOf(Payment(id = "pay-1", amount = Money(1500), type = "Cash")),
            subtotal = Money(5000), total = Money(5000), integrations = null,
        )

        // The save and the read run in one task, so the read always follows a completed save.
        val stored = io.submit<Invoice> {
            repository.saveInvoice(invoice).blockingGet()
            repository.getInvoiceByNumber("inv-1").blockingGet()
        }.get()!!

        assertEquals("0042", stored.number)
        assertEquals(Money(5000), stored.total)
        assertEquals("Ada", stored.documentClient!!.name)
        assertEquals(listOf("Design"), stored.documentItems.map { it.itemName })
        // Paid is the sum of the stored payments, here the single 1,500.
        assertEquals(Money(1500), stored.paid)
        // Balance due is the total less paid: 5,000 − 1,500 = 3,500.
        assertEquals(Money(3500), stored.balanceDue)
        // Checked by the invoice's number "0042" after the save, in its own task on the same
        // worker.
        assertEquals(true, io.submit<Boolean> { repository.isInvoiceNumberTaken("0042").blockingGet() }.get())
    }
}
