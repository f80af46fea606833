/*
 * Keeps a LongEditText's value in step with typed text and notifies its long listener only while
 * notifyChanges is set.
 */
package ui.input

import android.text.Editable
import android.text.TextWatcher
import saldo.utils.view.LongEditText

class LongEditTextWatcher(
    private val editText: LongEditText
) : TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Changes made while the field lacks focus leave its value alone.
        if (editText.isFocused) {
            // Non-digits are stripped, so "1,234" becomes 1234; empty text or digits beyond the
            // Long range yield 0.
            val number =
                s
                    ?.toString()
                    ?.filter { it.isDigit() }
                    ?.toLongOrNull()
                    ?: 0L

            editText.value = number
            if (editText.notifyChanges) {
                editText.longListener?.onLongChanged(number)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable?) {

    }
}
