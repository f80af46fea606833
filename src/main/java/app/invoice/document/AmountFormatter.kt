/*
 * Formats a money value as an unsigned number with exactly two decimals and digit grouping. The
 * decimal and grouping separators come from the given amount format, or from the provider's
 * current one when none is passed.
 */
package app.invoice.document

import java.text.DecimalFormat
import kotlin.math.abs
import saldo.utils.entities.AmountFormat
import saldo.utils.entities.Money

class AmountFormatter(
    private val amountFormatProvider: AmountFormatProvider
) {
    fun format(price: Money, amountFormat: AmountFormat = amountFormatProvider.currentAmountFormat()): String {
        val df = DecimalFormat("###,##0.00")
        val symbols = df.decimalFormatSymbols
        symbols.decimalSeparator = amountFormat.decimal
        symbols.groupingSeparator = amountFormat.group
        df.decimalFormatSymbols = symbols
        // The sign is dropped here, and PriceFormatter adds the minus itself. For example, -1234.5
        // with decimal ',' and group '.' gives 1.234,50.
        return df.format(abs(price.dollars))
    }
}
