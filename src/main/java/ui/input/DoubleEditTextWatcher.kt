/*
 * While the field has focus, turns each text change into a double rounded by roundTo(2), stores it
 * on the field and, if notifyChanges is set, passes it to doubleListener.
 */
package ui.input

import android.text.Editable
import android.text.TextWatcher
import app.ui.util.roundTo
import saldo.utils.view.DoubleEditText

class DoubleEditTextWatcher(private val editText: DoubleEditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Text changes made while the field is unfocused leave value untouched.
        if (editText.isFocused) {
            // Empty or unparsable text, such as "1.2.3", becomes 0.0.
            val doubleValue = s.filterNumbers()?.toDoubleOrNull()?.roundTo(2) ?: 0.0

            editText.value = doubleValue

            if (editText.notifyChanges)
                editText.doubleListener?.onDoubleChanged(doubleValue)
        }
    }

    private fun CharSequence?.filterNumbers(): String? {
        // "1,5 kg" becomes "1.5".
        return this?.toString()?.filter { it.isDigit() || it == '.' || it == ',' }?.replace(',', '.')
    }

    override fun afterTextChanged(s: Editable?) {}
}
