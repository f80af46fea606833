package billing2

import androidx.room.Room
import app.billing.LocalPurchase
import app.bootstrap.CheckUserSubscription
import app.image.AmountFormatProvider
import app.network.ApiServiceHolder
import app.network.PaymentApi
import app.repository2.AppSettingsStore
import app.stripe.reminder.StripeReminderCanceller
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import storage.DatabaseHolder
import storage.LocalStorage
import testing.TestKeyStore
import ui.context.ContextHolder
import com.mivotor.invoices.data.db.Database as InvoicesDatabase
import saldo.auth.local.data.Database as PurchasesDatabase

/**
 * J38: purchase validation. A purchase row stored earlier makes the user premium; once Play no
 * longer reports its token, PurchaseSyncer drops it and the premium check answers unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseValidationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val io = Executors.newSingleThreadExecutor()
    private lateinit var purchases: PurchasesDatabase
    private lateinit var invoices: InvoicesDatabase

    /** The stores as BaseApp opens them: auth_module.db and local storage in DatabaseHolder, TLM client in ApiServiceHolder. */
    @Before
    fun open() {
        purchases = Room.databaseBuilder(app, PurchasesDatabase::class.java, "auth_module.db").build()
        invoices = Room.databaseBuilder(app, InvoicesDatabase::class.java, "invoices_v2.db").build()
        DatabaseHolder.database = purchases
        DatabaseHolder.localStorage = LocalStorage(app)
        ApiServiceHolder.apiTlmService = Retrofit.Builder().baseUrl("https://billing-api.example/").build()
            .create(PaymentApi::class.java)
        TestKeyStore.install()
    }

    @After
    fun close() {
        purchases.close()
        invoices.close()
        io.shutdown()
    }

    @Test
    fun aPurchasePlayNoLongerReportsIsDroppedAndTheUserIsUnpaid() {
        val settings = AppSettingsStore(app, ContextHolder(app), invoices, AmountFormatProvider(), StripeReminderCanceller(app))
        val check = CheckUserSubscription(settings, LazyDatabaseHolder())
        // Test data: a subscription bought before, already sent to TLM.
        io.submit {
            purchases.purchaseDao().updatePurchase(LocalPurchase("token-1", true, false, "invoice_monthly_7.99", true))
        }.get()
        assertTrue(runBlocking { check.isPremium() })

        // Play answers with no active purchase.
        runBlocking { PurchaseSyncer(app).syncPurchases(emptyList(), true) { null } }

        assertEquals(emptyList<LocalPurchase>(), io.submit<List<LocalPurchase>> { purchases.purchaseDao().getLocalPurchases() }.get())
        assertFalse(runBlocking { check.isPremium() })
    }
}
