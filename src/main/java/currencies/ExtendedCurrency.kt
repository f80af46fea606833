package currencies

import java.util.Locale

/**
 * A currency with the symbol its own country writes it with (USD "$", EUR "€", GBP "£"), where
 * java.util.Currency in another locale would give "US$" or the code.
 */
class ExtendedCurrency(val code: String, val symbol: String) {
    companion object {
        /** One entry per currency of the locales the device knows. */
        @JvmField
        val CURRENCIES: List<ExtendedCurrency> = Locale.getAvailableLocales()
            .filter { it.country.length == 2 }
            .mapNotNull { locale ->
                runCatching { java.util.Currency.getInstance(locale) }.getOrNull()
                    ?.let { ExtendedCurrency(it.currencyCode, it.getSymbol(locale)) }
            }
            .distinctBy { it.code }
    }
}
