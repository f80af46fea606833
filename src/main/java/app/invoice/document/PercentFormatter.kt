/*
 * Formats a percentage, dropping decimals for whole values, so 20.0 gives 20% and 7.5 gives 7.5%.
 */
package app.invoice.document

import java.util.Locale

class PercentFormatter {
    fun format(d: Double): String {
        return if (d % 1.0 != 0.0) "${d}%" else String.format(
            Locale.ENGLISH, "%.0f%%",
            d
        )
    }
}
