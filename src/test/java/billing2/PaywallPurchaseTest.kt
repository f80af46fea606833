/*
 * Builds a BillingController from the same collaborators the app's ServiceFactory uses and checks
 * what a paywall gets when Play billing cannot connect. The purchases database and local storage
 * are put in DatabaseHolder, and the payment client in ApiServiceHolder, before any collaborator
 * is constructed. Setting place and idling the main looper lets the controller's main-thread work
 * run before anything is checked. The assertions then read the controller from four sides: the
 * client is not ready, the event stream holds a disconnected state, no products load, and the
 * premium check answers unpaid.
 */
package billing2

import androidx.room.Room
import app.analytics.Analytics
import app.billing2.BillingController
import app.billing2.BillingState
import app.bootstrap.AccountQueryContext
import app.bootstrap.AnalyticsReporter
import app.bootstrap.CheckUserSubscription
import app.bootstrap.InAppPurchaseSender
import app.bootstrap.SaveLocalAccount
import app.bootstrap.SubscriptionSender
import app.bootstrap.SubscriptionStatusUpdater
import app.image.AmountFormatProvider
import app.login.AuthStateChecker
import app.network.ApiServiceHolder
import app.network.PaymentApi
import app.repository2.AppSettingsStore
import app.repository2.EstimateRepositoryImpl
import app.repository2.InvoiceRepositoryImpl
import app.repository2.LocalPaymentRepository
import app.stripe.reminder.StripeReminderCanceller
import api.SubscriptionService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import payment.holders.PaymentRepositoryHolder
import retrofit2.Retrofit
import storage.DatabaseHolder
import storage.LocalStorage
import testing.TestKeyStore
import ui.context.ContextHolder
import com.mivotor.invoices.data.db.Database as InvoicesDatabase
import saldo.auth.local.data.Database as PurchasesDatabase

/**
 * J36: a paywall's billing connection. The billing library's client cannot reach Play under
 * Robolectric, which is billing's unpaid answer: no connection, no products to buy, no premium.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallPurchaseTest {
    private val app = RuntimeEnvironment.getApplication()
    private val purchases = Room.databaseBuilder(app, PurchasesDatabase::class.java, "auth_module.db").build()
    private val invoices = Room.databaseBuilder(app, InvoicesDatabase::class.java, "invoices_v2.db").build()

    @After
    fun close() {
        purchases.close()
        invoices.close()
    }

    @Test
    fun billingUnavailableLeavesThePaywallWithoutProductsAndTheUserUnpaid() {
        // The global holder must point at this test's purchase store before CheckUserSubscription
        // and the controller are built below.
        DatabaseHolder.database = purchases
        DatabaseHolder.localStorage = LocalStorage(app)
        // One Retrofit instance backs both the global payment API and the subscription service
        // that the two senders share.
        val retrofit = Retrofit.Builder().baseUrl("https://api.example/api/").build()
        ApiServiceHolder.apiTlmService = retrofit.create(PaymentApi::class.java)
        TestKeyStore.install()
        val settings = AppSettingsStore(app, ContextHolder(app), invoices, AmountFormatProvider(), StripeReminderCanceller(app))
        val premium = CheckUserSubscription(settings, LazyDatabaseHolder())
        val analytics = Analytics(app, emptyList(), "1.13.2")
        val subscriptions = retrofit.create(SubscriptionService::class.java)
        // Wired as ServiceFactory builds it.
        val billing = BillingController(
            SubscriptionStatusUpdater(AccountQueryContext(settings), SaveLocalAccount(settings)),
            AnalyticsReporter(app, settings, InvoiceRepositoryImpl(PaymentRepositoryHolder(LocalPaymentRepository(invoices)), invoices),
                EstimateRepositoryImpl(invoices), analytics, premium),
            analytics,
            InAppPurchaseSender(app, subscriptions),
            SubscriptionSender(app, subscriptions),
            AuthStateChecker(settings),
            PurchaseSyncer(app),
            app,
        )
        billing.place = "settings"
        // Runs the tasks queued on the main looper, so the connection state read next reflects
        // what the controller has already done.
        ShadowLooper.idleMainLooper()

        assertFalse(billing.billingClient.isReady)
        val state = billing.events.value
        // The state must be a ConnectedState and also report connected as false; a state of any
        // other type fails the test.
        assertTrue(state is BillingState.ConnectedState && !state.connected)
        // loadSku suspends, so runBlocking waits for it. Asking for two product ids still yields
        // an empty list without a billing connection.
        assertEquals(emptyList<Any>(), runBlocking { billing.loadSku(listOf("invoice_monthly_7.99", "invoice_annual_49.99")) })
        assertFalse(runBlocking { premium.isPremium() })
    }
}
