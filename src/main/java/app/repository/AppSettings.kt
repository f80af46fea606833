package app.repository

import com.mivotor.invoices.data.entities.Account
import com.mivotor.invoices.data.entities.PeriodFilter
import com.mivotor.invoices.data.entities.Tutorial
import livedata.LiveEvent
import java.util.Locale
import saldo.utils.entities.AmountFormat
import saldo.utils.entities.Currency

interface AppSettings {
    val dateFormat: String

    var firstDayOfWeek: Int

    var fontScale: Int

    var decimalPlaces: Int

    var isDarkTheme: Boolean

    var amountFormat: AmountFormat

    var userId: String

    var periodFilter: PeriodFilter

    var savedPeriodFilter: PeriodFilter

    /**
     * Identifies which setting a Change refers to.
     */
    enum class SettingKey { Theme, Currency, Tutorial }

    /**
     * timestamp defaults to the wall-clock time at construction; copy() keeps the original
     * timestamp unless it is overridden.
     */
    data class Change(
        val field: SettingKey,
        val data: Any? = null,
        val timestamp: Long = System.currentTimeMillis()
    )

    fun getCurrency() : Currency
    
    fun setCurrency(c: Currency)
    
    fun getLong(key: String): Long

    fun putString(key: String, value: String?)

    fun setLastSyncTime(key: String, time: Long?)

    fun clear()

    fun setNotificationsEnabled(enabled: Boolean)

    fun getAmountFormats(): MutableList<AmountFormat>

    val token: String?

    var account: Account?

    val locale: Locale

    var showDecimals: Boolean

    var tutorial: Tutorial?

    var isTutorialShown: Boolean

    /**
     * Stream of Change events, each tagged with a SettingKey and optional data.
     */
    fun observeChanges(): LiveEvent<Change>
}
