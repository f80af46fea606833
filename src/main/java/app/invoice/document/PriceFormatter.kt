/*
 * Turns a money value into display text, placing a currency symbol before or after the unsigned
 * amount from AmountFormatter and adding a leading minus for negatives. A missing money value
 * counts as zero. A missing symbol or format code falls back to values from the settings.
 */
package app.invoice.document

import app.format.FormatUtils
import app.repository.AppSettings
import java.util.Locale
import saldo.utils.entities.Money

class PriceFormatter(
    private val accountRepository: AppSettings,
    private val amountFormatter: AmountFormatter
) : FormatUtils {

    override fun format(money: Money?, symbol: String?, priceFormat: Int?): String {
        val price = money ?: Money.ZERO
        val formattedAmount = amountFormatter.format(price)
        // The default code is read from accountRepository.firstDayOfWeek. Only 0 (symbol first)
        // and 1 (symbol last) are accepted, and any other value throws.
        val selectedPriceFormat = priceFormat ?: accountRepository.firstDayOfWeek
        val priceTextFormat: String
        val negative = price.cents < 0
        val currencySymbol = symbol ?: accountRepository.currency.symbol
        when (selectedPriceFormat) {
            // For example, -12.5 with symbol $, '.' as the decimal separator and code 1 gives
            // -12.50$.
            0 -> priceTextFormat = if (negative) String.format(Locale.ENGLISH, "-%s%s", currencySymbol, formattedAmount)
            else String.format(Locale.ENGLISH, "%s%s", currencySymbol, formattedAmount)
            1 -> priceTextFormat = if (negative) String.format(Locale.ENGLISH, "-%s%s", formattedAmount, currencySymbol)
            else String.format(Locale.ENGLISH, "%s%s", formattedAmount, currencySymbol)
            else -> throw RuntimeException("Incorrect price format")
        }
        return priceTextFormat
    }
}
