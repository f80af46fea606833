/*
 * Turns Money into display text. formatPrice takes a nullable amount, renders its dollars part
 * through formatAmount with the chosen separators, and places the currency symbol before or after
 * it. Defaults for symbol, placement and separators are read from AppSettings on each call.
 */
package app.di2

import app.repository.AppSettings
import java.text.DecimalFormat
import java.util.Locale
import saldo.utils.entities.AmountFormat
import saldo.utils.entities.Money

/**
 * Formats [Money] per current preferences.
 */
class MoneyFormatter(
    private val accountRepository: AppSettings
) {
    /**
     * Renders a currency string applying [symbol], [firstDayOfWeek], and [amountFormat].
     */
    fun formatPrice(
        price: Money?,
        symbol: String? = accountRepository.currency.symbol,
        firstDayOfWeek: Int? = accountRepository.firstDayOfWeek,
        amountFormat: AmountFormat = accountRepository.amountFormat
    ): String {
        val p = price ?: Money.ZERO
        val priceText = formatAmount(p.dollars, amountFormat)
        // The sign is taken from cents, not from the formatted dollars text.
        val negative = p.cents < 0
        // firstDayOfWeek picks the placement. With symbol "$" and 1500 dollars, 0 gives "$1,500"
        // and 1 gives "1,500$". Null or any other value reaches the throwing branch.
        return when (firstDayOfWeek) {
            0 -> if (negative) {
                // Every branch falls back to the settings currency symbol when symbol is null.
                String.format(
                    Locale.ENGLISH,
                    "-%s%s",
                    symbol ?: accountRepository.currency.symbol,
                    priceText
                )
            } else {
                String.format(
                    Locale.ENGLISH,
                    "%s%s",
                    symbol ?: accountRepository.currency.symbol,
                    priceText
                )
            }
            1 -> if (negative) {
                String.format(
                    Locale.ENGLISH,
                    "-%s%s",
                    priceText,
                    symbol ?: accountRepository.currency.symbol
                )
            } else {
                String.format(
                    Locale.ENGLISH,
                    "%s%s",
                    priceText,
                    symbol ?: accountRepository.currency.symbol
                )
            }
            else -> {
                throw RuntimeException("Incorrect price format")
            }
        }
    }

    /**
     * Formats [amount] with the provided [amountFormat].
     */
    fun formatAmount(amount: Double, amountFormat: AmountFormat): String {
        // The pattern has no fraction digits, so amounts are rounded to whole numbers. For
        // example, 1234567.4 with a space as group separator gives "1 234 567".
        val decimalFormat = DecimalFormat("###,##0")
        val symbols = decimalFormat.decimalFormatSymbols
        symbols.decimalSeparator = amountFormat.decimal
        symbols.groupingSeparator = amountFormat.group
        // The symbols object is a copy, so it has to be set back on the format for the new
        // separators to take effect.
        decimalFormat.decimalFormatSymbols = symbols
        return decimalFormat.format(amount)
    }
}
