/*
 * Checks that SubscriptionGate lets an unpaid user keep creating documents only while fewer than
 * three are stored. The purchases database goes into DatabaseHolder and the test key store is
 * installed before the settings store, repository and gate are built over the two on-disk Room
 * databases. Each save and each gate check is submitted to one worker thread and blocked on there,
 * because Room refuses the main thread. The test then watches the gate's answer change as invoices
 * are added.
 */
package billing2

import androidx.room.Room
import app.bootstrap.CheckUserSubscription
import app.bootstrap.SubscriptionGate
import app.image.AmountFormatProvider
import app.repository2.AppSettingsStore
import app.repository2.EstimateRepositoryImpl
import app.repository2.InvoiceRepositoryImpl
import app.repository2.LocalPaymentRepository
import app.stripe.reminder.StripeReminderCanceller
import com.mivotor.invoices.data.entities.Invoice
import java.util.concurrent.Executors
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import payment.holders.PaymentRepositoryHolder
import saldo.utils.entities.Currency
import saldo.utils.entities.Money
import storage.DatabaseHolder
import testing.TestKeyStore
import ui.context.ContextHolder
import com.mivotor.invoices.data.db.Database as InvoicesDatabase
import saldo.auth.local.data.Database as PurchasesDatabase

/** The free tier: an unpaid user creates documents while invoices plus estimates stay under three. */
@RunWith(RobolectricTestRunner::class)
class FreeTierGateTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A single thread, so the saves and checks run one after another in the order the test submits
     * them.
     */
    private val io = Executors.newSingleThreadExecutor()
    private val invoices = Room.databaseBuilder(app, InvoicesDatabase::class.java, "invoices_v2.db").build()
    private val purchases = Room.databaseBuilder(app, PurchasesDatabase::class.java, "auth_module.db").build()

    @After
    fun close() {
        invoices.close()
        purchases.close()
        io.shutdown()
    }

    @Test
    fun theThirdDocumentNeedsASubscription() {
        DatabaseHolder.database = purchases
        TestKeyStore.install()
        val settings = AppSettingsStore(app, ContextHolder(app), invoices, AmountFormatProvider(), StripeReminderCanceller(app))
        val repository = InvoiceRepositoryImpl(PaymentRepositoryHolder(LocalPaymentRepository(invoices)), invoices)
        val gate = SubscriptionGate(CheckUserSubscription(settings, LazyDatabaseHolder()), repository, EstimateRepositoryImpl(invoices))
        // blockingGet waits for the Rx answer on the worker, and the outer get() makes the test
        // thread wait for that worker.
        fun allowed() = io.submit<Boolean> { gate.isPremiumOrUnderLimit().blockingGet() }.get()
        fun save(n: Int) = io.submit {
            repository.saveInvoice(
                Invoice(id = "inv-$n", currency = Currency("USD", "$"), number = "000$n", issueDate = DateTime(1_700_000_000_000),
                    subtotal = Money(100), total = Money(100), integrations = null)
            ).blockingGet()
        }.get()

        // With two invoices and no estimates, the count is 2 + 0 = 2, which is under three, so the
        // gate allows. The third save makes it 3, which is not under three, so the gate answers
        // false.
        save(1); save(2)
        assertEquals(true, allowed())
        save(3)
        assertEquals(false, allowed())
    }
}
