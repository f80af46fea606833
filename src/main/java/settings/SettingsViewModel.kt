/*
 * Backs the settings screen: each row has its own LiveEvent, filled at construction from
 * AppSettings, the two formatters and account checks, while events carries one-off SettingsAction
 * values. Rows that only read settings are set at once. Push and account checks run in launched
 * coroutines and post their results later, in no fixed order between them. PushSyncJob and the
 * failure handlers call back into observePushEnabled, updateAccount and events.
 */
package settings

import app.account.AccountTypeResolver
import app.analytics.Analytics
import android.content.Context
import app.rx.events.RxViewModel
import app.rx.events.SingleEventLiveData
import app.bootstrap.AccountGate
import app.bootstrap.AccountGateCheck
import app.bootstrap.AnalyticsReporter
import app.bootstrap.HasLocalAccount
import app.bootstrap.SubscribeTopicContext
import app.bootstrap.SubscriptionGate
import app.bootstrap.UnsubscribeTopicContext
import app.bootstrap.UserEmailProvider
import com.mivotor.invoices.data.entities.isPremium
import app.invoice.document.AmountFormatter
import app.invoice.document.PriceFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import livedata.LiveEvent
import app.login.LogoutUseCase
import app.repository.AppSettings
import saldo.invoice.app.R
import saldo.utils.entities.Money
import settings.SettingsState.AccountState
import settings.SettingsState.AmountState
import settings.SettingsState.CurrencyState
import settings.SettingsState.LanguageState
import settings.SettingsState.PremiumState
import settings.SettingsState.PriceState
import settings.SettingsState.PushState
import settings.SettingsState.SignInVisibleState
import settings.SettingsState.SignOutVisibleState
import settings.SettingsState.ThemeState
import app.ui.util.toMoney

/**
 * View model of the settings screen.
 *
 * @param ctx context used for string lookups.
 */
class SettingsViewModel(
    val ctx: Context,
    val analyticsCore: Analytics,
    val accountRepository: AppSettings,
    val formatPrice: PriceFormatter,
    val formatAmount: AmountFormatter,
    val getNightMode: AccountTypeResolver,
    val logoutUser: LogoutUseCase,
    val sendUserProps: AnalyticsReporter,
    val canCreateInvoiceUseCase: SubscriptionGate,
    val getCurrentEmail: UserEmailProvider,
    val isPushEnabled: AccountGate,
    val isUserAuthorized: HasLocalAccount,
    val enablePushes: SubscribeTopicContext,
    val disablePushes: UnsubscribeTopicContext,
) : RxViewModel() {
    /**
     * Receives actions from init and from AuthCheckFailureHandler and LogoutFailureHandler, which
     * write to it directly.
     */
    val events by lazy { SingleEventLiveData<SettingsAction>() }

    /** The name the screen's listeners read the analytics under. */
    val analytics get() = analyticsCore
    val language by lazy { LiveEvent<SettingsState>() }
    val currency by lazy { LiveEvent<SettingsState>() }
    val price by lazy { LiveEvent<SettingsState>() }
    val amount by lazy { LiveEvent<SettingsState>() }
    val theme by lazy { LiveEvent<SettingsState>() }
    val pushEnabled by lazy { LiveEvent<SettingsState>() }
    val premium by lazy { LiveEvent<SettingsState>() }
    val accountText by lazy { LiveEvent<SettingsState>() }
    val signInVisible by lazy { LiveEvent<SettingsState>() }
    val signOutVisible by lazy { LiveEvent<SettingsState>() }
    /**
     * Naming each lazy property here creates it during construction, before init runs, so the lazy
     * delegates defer nothing.
     */
    val states = listOf(
        language,
        currency,
        price,
        amount,
        theme,
        pushEnabled,
        premium,
        accountText,
        signInVisible,
        signOutVisible,
    )

    init {
        // Emitted before any row value is set, so it is the first action placed on events.
        events.setValue(SettingsAction.MessageAction(getNightMode.getAccountType()))
        language.value = LanguageState(accountRepository.locale.language)
        updateCurrency()
        updatePrice()
        updateAmount()
        updateTheme()
        updatePremium()
        // updateAccount already calls observePushEnabled, so together with the next line two push
        // checks are launched at start-up.
        updateAccount()
        observePushEnabled()
    }

    /**
     * Formats a sample amount to update UI state.
     */
    fun updateAmount() {
        // The fixed 1999.99 goes through toMoney and formatAmount, so repeated calls differ only
        // if the formatter's output changes.
        amount.value = AmountState(formatAmount.format(1999.99.toMoney()))
    }

    fun updatePrice() {
        // Uses the fixed Money(99), so the row shows the price formatter's output rather than any
        // stored price.
        price.value = PriceState(formatPrice.format(Money(99)))
    }

    fun updateCurrency() {
        currency.value = CurrencyState(accountRepository.currency.code)
    }

    /**
     * Retrieves information about the [accountRepository.account]
     * to update UI state.
     */
    fun updatePremium() {
        premium.value = PremiumState(accountRepository.account.isPremium)
    }

    /**
     * Maps the stored theme mode to its label to update UI state.
     */
    fun updateTheme() {
        // Stored theme modes: 0 follows the system, 1 is dark, 2 is light.
        val text = when (accountRepository.decimalPlaces) {
            // A stored value outside 0..2, such as 3, throws; because init calls updateTheme,
            // construction then fails.
            2 -> R.string.text_light
            1 -> R.string.text_dark
            0 -> R.string.text_system_default
            else -> throw RuntimeException("Illegal theme state ${accountRepository.decimalPlaces}")
        }
        // Passes the resource id, e.g. R.string.text_dark for a stored 1, not the resolved string.
        theme.value = ThemeState(text)
    }

    /**
     * Retrieves push notifications ON/OFF state to update
     * UI state consequently.
     */
    fun observePushEnabled() {
        launch {
            // The gate check runs on the IO dispatcher, while hasAccount runs in the launched
            // coroutine's own context.
            val enabled = withContext(Dispatchers.IO) { AccountGateCheck(isPushEnabled).check() }
            val signed = isUserAuthorized.hasAccount()
            // Both flags go out in one PushState, so the push row always gets a matching pair.
            pushEnabled.postValue(PushState(enabled, signed))
        }
    }

    /**
     * After sign-out the account rows show the signed-out state again.
     */
    fun onSignedOut() {
        // updateAccount also re-reads the push state, whose authorized flag depends on whether an
        // account exists.
        updateAccount()
    }

    /**
     * Retrieves account status to update UI state.
     */
    fun updateAccount() {
        // also only orders the calls: the push coroutine is launched first, then a separate one
        // for the account rows, and neither waits for the other.
        observePushEnabled().also {
            launch {
                val signed = isUserAuthorized.hasAccount()
                val accountTextValue = if (signed) {
                    // When signed in, the email from emailOrUnknown fills text_signed_as; when
                    // signed out, the plain text_account string is used.
                    ctx.getString(R.string.text_signed_as, getCurrentEmail.emailOrUnknown())
                } else {
                    ctx.getString(R.string.text_account)
                }
                accountText.postValue(AccountState(accountTextValue))
                // Both flags come from one signed value, so exactly one is true: signed true makes
                // signInVisible false and signOutVisible true.
                signInVisible.postValue(SignInVisibleState(signInVisible = !signed))
                signOutVisible.postValue(SignOutVisibleState(signOutVisible = signed))
            }
        }
    }

}
