/*
 * Builds `SettingsViewModel` by hand over a real `AppSettingsStore`, which is backed by a Room
 * database file named invoices_v2.db. Each test writes what it needs into the store before
 * building the view model. It then reads the view model's LiveData values right after construction
 * or after running a job. JUnit creates a fresh instance for each test, so each test gets its own
 * store and database connection, and `close` shuts the connection afterwards.
 */
package settings

import androidx.room.Room
import app.account.AccountTypeResolver
import app.analytics.Analytics
import app.bootstrap.AccountGate
import app.bootstrap.AnalyticsReporter
import app.bootstrap.CheckUserSubscription
import app.bootstrap.HasLocalAccount
import app.bootstrap.SubscribeTopicContext
import app.bootstrap.SubscriptionGate
import app.bootstrap.UnsubscribeTopicContext
import app.bootstrap.UserEmailProvider
import app.image.AmountFormatProvider as StoreAmountFormats
import app.invoice.document.AmountFormatProvider
import app.invoice.document.AmountFormatter
import app.invoice.document.PriceFormatter
import app.login.LogoutUseCase
import app.repository.ImageStore
import app.repository2.AppSettingsStore
import app.repository2.EstimateRepositoryImpl
import app.repository2.InvoiceRepositoryImpl
import app.repository2.LocalPaymentRepository
import app.stripe.reminder.StripeReminderCanceller
import billing2.LazyDatabaseHolder
import com.mivotor.invoices.data.db.Database
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import payment.holders.PaymentRepositoryHolder
import saldo.invoice.app.R
import saldo.utils.entities.AmountFormat
import saldo.utils.entities.Currency
import storage.DatabaseHolder
import storage.LocalStorage
import testing.TestKeyStore
import ui.context.ContextHolder

/** J30 and J31: the settings screen's view model over the app's settings store. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val database = Room.databaseBuilder(app, Database::class.java, "invoices_v2.db").build()
    private val settings: AppSettingsStore

    /**
     * The key store and `DatabaseHolder.localStorage` are set before the `AppSettingsStore` is
     * constructed, which is why this runs in `init` after the field initialisers.
     */
    init {
        TestKeyStore.install()
        DatabaseHolder.localStorage = LocalStorage(app)
        settings = AppSettingsStore(app, ContextHolder(app), database, StoreAmountFormats(), StripeReminderCanceller(app))
    }

    @After
    fun close() = database.close()

    /** Built with the collaborators the app's factories give it. */
    private fun viewModel(): SettingsViewModel {
        val analytics = Analytics(app, emptyList(), "1.13.2")
        val invoices = InvoiceRepositoryImpl(PaymentRepositoryHolder(LocalPaymentRepository(database)), database)
        val estimates = EstimateRepositoryImpl(database)
        val premium = CheckUserSubscription(settings, LazyDatabaseHolder())
        val reporter = AnalyticsReporter(app, settings, invoices, estimates, analytics, premium)
        val amounts = AmountFormatter(AmountFormatProvider(settings))
        // Logging out is not part of these jobs; its image store is never reached.
        val images = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ImageStore::class.java)) { _, _, _ -> null } as ImageStore
        return SettingsViewModel(
            app, analytics, settings, PriceFormatter(settings, amounts), amounts, AccountTypeResolver(settings),
            LogoutUseCase(settings, images, UnsubscribeTopicContext(settings), reporter), reporter,
            SubscriptionGate(premium, invoices, estimates), UserEmailProvider(settings), AccountGate(settings),
            HasLocalAccount(settings), SubscribeTopicContext(settings), UnsubscribeTopicContext(settings),
        )
    }

    @Test
    fun formatsPreviewTheStoredCurrencyAmountFormatAndTheme() {
        // `decimal` ',' and `group` '.' make the sample amount read "1.999,99". With
        // `currencyFormat` 1, the price preview puts the symbol after the amount: "0,99€". Theme 1
        // maps to the dark label.
        settings.currency = Currency("EUR", "€")
        settings.amountFormat = AmountFormat(decimal = ',', group = '.')
        settings.currencyFormat = 1
        settings.theme = 1

        val vm = viewModel()

        assertEquals("EUR", (vm.currency.value as SettingsState.CurrencyState).currencyCode)
        assertEquals("1.999,99", (vm.amount.value as SettingsState.AmountState).amountText)
        assertEquals("0,99€", (vm.price.value as SettingsState.PriceState).priceText)
        assertEquals(R.string.text_dark, (vm.theme.value as SettingsState.ThemeState).themeLabel)
    }

    /** J32: an account without an active subscription is offered Subscribe, not Manage. */
    @Test
    fun subscriptionEntryOffersSubscribeToAnUnpaidAccount() {
        val vm = viewModel()

        // Nothing in the fresh store marks a subscription, so `premium` is false.
        assertFalse((vm.premium.value as SettingsState.PremiumState).premium)
    }

    @Test
    fun pushSwitchStaysOffWithoutTheDeviceAttributionId() {
        val vm = viewModel()

        // The job runs to completion on this thread. Then the main looper is drained twenty times
        // with 20 ms pauses, about 400 ms in all, so that work posted back reaches the LiveData
        // before the asserts.
        runBlocking { PushSyncJob(vm).run() }
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }

        // No attribution id was stored, so the push topic flag stays false and the switch state
        // stays off.
        assertFalse(settings.subscribedToPushTopic)
        assertEquals(false, (vm.pushEnabled.value as SettingsState.PushState).pushEnabled)
    }
}
