/*
 * Builds a fresh DecimalFormat on each call, taking its separators from the edit text's amount
 * format at call time.
 */
package ui.input

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import saldo.utils.view.PriceEditText

class DecimalFormatFactory(
    private val editText: PriceEditText
) : () -> DecimalFormat {
    override operator fun invoke(): DecimalFormat {
        val symbols = DecimalFormatSymbols(Locale.getDefault())
        symbols.decimalSeparator = editText.amountFormat.decimal
        symbols.groupingSeparator = editText.amountFormat.group

        // Exactly two fraction digits and no forced integer zero, so 12 formats as 12.00 and 0.5
        // as .50.
        return DecimalFormat("#.00", symbols)
    }
}
