/*
 * Parses a price field's text into Money as the user types. The result is stored on the field and
 * passed to the price listener only while valueChanging is set.
 */
package ui.input

import android.text.Editable
import android.text.TextWatcher
import app.ui.util.toMoney
import saldo.utils.entities.Money
import saldo.utils.view.PriceEditText

class PriceEditTextWatcher(private val editText: PriceEditText) : TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Text changes made while the field lacks focus leave the price untouched.
        if (editText.isFocused) {
            // The parse keeps digits, dots and commas, turns commas into dots, then keeps only the
            // last dot. "1,234.5" becomes "1.234.5" and then "1234.5", and "1,50" reads as 1.50.
            // Empty or unparsable text gives Money.ZERO.
            val result =
                s
                    ?.toString()
                    ?.filter { it.isDigit() || it == '.' || it == ',' }
                    ?.replace(',', '.')
                    // Only the last decimal dot will be included!
                    ?.let { newText ->
                        val lastPointPos = newText.lastIndexOf('.')
                        newText
                            .filterIndexed { index, character ->
                                character.isDigit() || (index == lastPointPos && character == '.')
                            }
                    }
                    ?.toDoubleOrNull()
                    ?.toMoney()
                    ?: Money.ZERO

            editText.price = result
            if (editText.valueChanging) {
                editText.priceChangedListener?.onPriceChanged(result)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
