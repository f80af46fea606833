/*
 * Accepts an edit only if the text it would produce is all digits, with an optional '.' or ','
 * followed by more digits, within the given digit limits.
 */
package ui.input

import android.text.Spanned
import android.text.method.DigitsKeyListener
import java.util.regex.Pattern

class DecimalInputFilter2(maxIntegerDigits: Int = 10, maxDecimalDigits: Int = 2) : DigitsKeyListener() {

    /**
     * With the defaults, "1234567890,12" and "" match, but "12.345" is rejected.
     */
    private val pattern = Pattern.compile("[0-9]{0,$maxIntegerDigits}([.,][0-9]{0,$maxDecimalDigits})?")

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        val result = if (source != null && dest != null) {
            StringBuilder(dest).replace(dstart, dend, source.toString()).toString()
        } else {
            dest?.toString() ?: source?.toString() ?: ""
        }

        // Returning null keeps the edit as typed; returning "" drops the inserted text.
        return if (pattern.matcher(result).matches()) {
            null
        } else {
            ""
        }
    }
}
