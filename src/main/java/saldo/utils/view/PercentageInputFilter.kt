/*
 * Accepts an edit only when the resulting text parses to a value from 0 to 100 with fewer than
 * four decimals.
 */
package saldo.utils.view

import android.text.InputFilter
import android.text.Spanned
import java.math.BigDecimal

class PercentageInputFilter private constructor() : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        return try {
            val input = StringBuilder(dest.toString())
            input.replace(dstart, dend, source.subSequence(start, end).toString())
            val asDouble = input.toString().toDouble()
            val asScale = BigDecimal.valueOf(asDouble).scale()
            
            // Scale counts decimals, so "12.345" passes, while "12.3456" and "100.5" are blocked
            // by returning "".
            if (asDouble in 0.0..100.0 && asScale < 4) {
                null
            } else {
                ""
            }
        } catch (e: NumberFormatException) {
            // Text that does not parse, such as "", "." or "12.5%", is let through unchanged.
            source
        }
    }

    companion object {
        val instance = PercentageInputFilter()
    }
}
