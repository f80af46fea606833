/*
 * Contract for app-wide settings. It covers display formats such as date, amount, currency and
 * decimals, plus theme, period and status filters, account and sign-in tokens, tutorial and
 * onboarding flags, and raw string and long access by key. Changes are reported as Change records
 * through observeChanges.
 */
package app.repository

import com.mivotor.invoices.data.entities.Account
import com.mivotor.invoices.data.entities.PeriodFilter
import com.mivotor.invoices.data.entities.Tutorial
import livedata.LiveEvent
import java.util.Locale
import saldo.utils.entities.AmountFormat
import saldo.utils.entities.Currency

interface AppSettings {
    val dateFormat: String?

    var firstDayOfWeek: Int

    var fontScale: Int

    var decimalPlaces: Int

    var isDarkTheme: Boolean

    var amountFormat: AmountFormat

    var userId: String?

    var periodFilter: PeriodFilter

    var savedPeriodFilter: PeriodFilter

    /**
     * Identifies which setting a Change concerns, and only these three kinds are named.
     */
    enum class SettingKey { Theme, Currency, Tutorial }

    /**
     * One change record with optional data. The timestamp defaults to System.currentTimeMillis()
     * at the moment the record is built, so callers need not pass it.
     */
    data class Change(
        val field: SettingKey,
        val data: Any? = null,
        val timestamp: Long = System.currentTimeMillis()
    )

    var currency: Currency
    
    fun getLong(key: String): Long

    fun putString(key: String, value: String?)

    fun setLastSyncTime(key: String, time: Long?)

    fun clear()

    fun setNotificationsEnabled(enabled: Boolean)

    val amountFormats: List<AmountFormat>

    val token: String?

    var account: Account

    val locale: Locale

    var showDecimals: Boolean

    var tutorial: Tutorial?

    var isTutorialShown: Boolean

    /**
     * Observers receive Change records through a LiveEvent rather than reading each property
     * again.
     */
    fun observeChanges(): LiveEvent<Change>

    /** How the user signed in (email, google, facebook); null when signed out. */
    var signInProvider: String?

    val accessToken: String?

    val refreshToken: String?

    fun saveTokens(accessToken: String?, refreshToken: String?)

    var invoicesPeriodFilter: PeriodFilter

    var estimatesPeriodFilter: PeriodFilter

    var invoicesStatusFilter: Int

    /** 1 when the amount is written before the currency sign. */
    var currencyFormat: Int

    /** True until the server has answered that the account is not new. */
    var isNew: Boolean

    fun setFirstPaywallShown(shown: Boolean)

    var installReferrerSent: Boolean

    var theme: Int

    var subscribedToPushTopic: Boolean
}
