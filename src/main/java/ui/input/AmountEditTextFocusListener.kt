/*
 * On focus gain, shows the keyboard, then puts the bare amount with two decimals into the field
 * and selects it. On focus loss, rewrites the text through the field's formatter with its currency
 * symbol.
 */
package ui.input

import android.view.View
import app.ui.util.showKeyboardOnView
import saldo.utils.view.AmountEditText
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class AmountEditTextFocusListener(private val amountEditText: AmountEditText) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // The field's own listener hears every focus change before any text is rewritten.
        amountEditText.focusListener?.onFocusChanged(hasFocus)

        if (hasFocus) {
            amountEditText.showKeyboardOnView()
            // The post runs this block after the handler returns, not during the focus callback.
            amountEditText.post {
                // 1234.5 shows as "1234.50" before '.' becomes
                // decimalSeparator.
                amountEditText.setText(DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(amountEditText.amount.dollars).replace('.', amountEditText.decimalSeparator))
                // Selecting everything lets the first keystroke replace the whole amount.
                amountEditText.selectAll()
            }
        } else
            amountEditText.setText(amountEditText.formatter.invoke(amountEditText.amount, amountEditText.currencySymbol))
    }
}
