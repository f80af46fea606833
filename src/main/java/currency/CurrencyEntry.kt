package currency

import java.util.Locale
import saldo.invoice.app.R

/**
 * A currency the user can pick as the default one: ISO code, English name, the symbol its own
 * country writes it with, and the flag shown beside it.
 */
class CurrencyEntry(val code: String, val name: String, val symbol: String, val flagResId: Int) {
    companion object {
        /** Every currency used by a country among the device's locales, in code order. */
        @JvmField
        val ALL_CURRENCIES: Array<CurrencyEntry> = Locale.getAvailableLocales()
            .filter { it.country.length == 2 }
            .mapNotNull { locale ->
                runCatching { java.util.Currency.getInstance(locale) }.getOrNull()?.let {
                    CurrencyEntry(it.currencyCode, it.getDisplayName(Locale.ENGLISH), it.getSymbol(locale), R.drawable.ic_currency_flag)
                }
            }
            .distinctBy { it.code }
            .sortedBy { it.code }
            .toTypedArray()

        /** The list built once from [ALL_CURRENCIES] and shared by every currency screen. */
        @JvmField
        var currencyList: List<CurrencyEntry>? = null
    }
}
