/*
 * Text field for money amounts. Each edit made while the field is focused is parsed into a Money
 * value kept in amount, and that value goes to the price listener when notifyPriceChanges is on.
 * AmountEditTextFocusListener handles focus, and setFilter replaces the input filters with a new
 * length limit. The lambda setters wrap plain functions into the nested listener interfaces.
 */
package saldo.utils.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import ui.input.AmountEditTextFocusListener
import ui.input.MoneyFormatter
import saldo.invoice.app.R
import saldo.utils.entities.Money
import app.ui.util.toMoney

class AmountEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    var priceListener: PriceListener? = null
    var focusListener: FocusListener? = null
    var maxLength = 12
    var notifyPriceChanges = true

    /**
     * Changes to the text made while the field is unfocused leave this unchanged.
     */
    var amount: Money = Money.ZERO
    var formatter: (Money, String) -> String = MoneyFormatter
    var currencySymbol: String = "\$"
    var decimalSeparator: Char = '.'

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Because unfocused changes are skipped, text set from code while the field lacks
                // focus neither re-parses amount nor notifies the listener.
                if (isFocused) {
                    // Keeps the digits and only the last decimal point; ',' counts as a decimal point
                    amount = (s?.toString()
                        ?.filter { it.isDigit() || it == '.' || it == ',' }
                        ?.replace(',', '.')
                        ?.let { amountStr ->
                            val lastDotIndex = amountStr.lastIndexOf('.')
                            // Example: "1.234,56" becomes "1.234.56" and the last dot is at index
                            // 5, so only that dot survives and the result is "1234.56". Text with
                            // no parsable number, such as "" or ".", gives null, and amount falls
                            // back to Money.ZERO.
                            amountStr.filterIndexed { index, char ->
                                char.isDigit() || index == lastDotIndex && char == '.'
                            }
                        }
                        ?.toDoubleOrNull()
                        ?.toMoney() ?: Money.ZERO)

                    if (notifyPriceChanges) {
                        priceListener?.onPriceChanged(amount)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        onFocusChangeListener = AmountEditTextFocusListener(this)
        hint = context.getString(R.string.text_zero)
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
        // The filter uses maxLength as it stands at construction, which is 12. Assigning maxLength
        // later has no effect until setFilter is called.
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    fun setFilter(length: Int) {
        maxLength = length
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    override fun setOnFocusChangeListener(listener: View.OnFocusChangeListener?) {
        super.setOnFocusChangeListener(listener)
    }

    fun setOnFocusChangedCallback(onFocusChanged: (Boolean) -> Unit) {
        focusListener = object : FocusListener {
            override fun onFocusChanged(focused: Boolean) {
                onFocusChanged.invoke(focused)
            }
        }
    }

    fun setOnPriceChangedListener(onPriceChanged: (Money) -> Unit) {
        priceListener = object : PriceListener {
            override fun onPriceChanged(price: Money) {
                onPriceChanged.invoke(price)
            }
        }
    }

    interface PriceListener {
        fun onPriceChanged(price: Money)
    }

    interface FocusListener {
        fun onFocusChanged(focused: Boolean)
    }
}
