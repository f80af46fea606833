/*
 * Switches a price field between a plain number while focused and a currency-formatted display
 * when not. It notifies the field's own focus listener first; without a price formatter nothing
 * else happens.
 */
package ui.input

import android.view.View
import app.ui.util.showKeyboardOnView
import saldo.utils.entities.Money
import saldo.utils.view.PriceEditText

class PriceEditTextFocusListener(
    private val editText: PriceEditText,
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        editText.focusChangedListener?.onFocusChanged(hasFocus)

        editText.priceFormatter?.let { priceFormatter ->
            if (hasFocus) {
                // The input filter is set only while editing and cleared before the formatted
                // display text is written back.
                editText.filters = arrayOf(DecimalInputFilter2())
                editText.showKeyboardOnView()

                // A zero price gives an empty field; otherwise the plain number is shown and all
                // selected, so typing replaces it.
                val tmp = if (editText.price != Money.ZERO) {
                    PriceEditText.decimalFormatOf(editText)
                        .format(editText.price.dollars)
                } else ""

                editText.setText(tmp)
                editText.selectAll()
            } else {
                editText.filters = emptyArray()
                editText.setText(
                    if (editText.price != Money.ZERO)
                        priceFormatter.format(editText.price, editText.currency?.symbol)
                    else ""
                )
            }
        }
    }
}
