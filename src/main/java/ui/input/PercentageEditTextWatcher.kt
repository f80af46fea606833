/*
 * While the field has focus, parses each text change into a value rounded by roundTo(2) and stores
 * it in lastValue. When textChangeEnabled is set, it first reports a value above percentageLimit
 * and then reports the new value.
 */
package ui.input

import android.text.Editable
import android.text.TextWatcher
import app.ui.util.roundTo
import saldo.utils.view.PercentageEditText

class PercentageEditTextWatcher(private val editText: PercentageEditText) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (editText.isFocused) {
            // Empty or unparsable text such as "5.5.5" stores 0.0.
            editText.lastValue = s.filterNumbers()?.toDoubleOrNull()?.roundTo(2)?: 0.0

            if(editText.textChangeEnabled) {

                // The test is strictly greater. With a limit of 100, 100 does not trigger
                // onPercentageExceed but 100.01 does, and onPercentageChanged runs in both cases.
                if (editText.lastValue > editText.percentageLimit)
                    editText.onPercentageExceed.invoke()

                editText.onPercentageChanged.invoke(editText.lastValue)

            }
        }
    }

    private fun CharSequence?.filterNumbers(): String? {
        return this?.toString()?.filter { it.isDigit() || it == '.' || it == ',' }?.replace(',', '.')
    }
}
