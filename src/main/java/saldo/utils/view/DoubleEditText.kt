/*
 * Decimal number field that hands text and focus handling to DoubleEditTextWatcher and
 * DoubleEditTextFocusListener, each built with this view. It exposes value, the listeners and
 * notifyChanges as public fields, and the lambda setters wrap plain functions into listener
 * interfaces.
 */
package saldo.utils.view

import android.content.Context
import android.text.InputFilter
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import ui.input.DecimalInputFilter
import ui.input.DoubleEditTextFocusListener
import ui.input.DoubleEditTextWatcher
import kotlin.jvm.JvmOverloads
import saldo.invoice.app.R

class DoubleEditText : AppCompatEditText {
    var doubleListener: DoubleListener? = null
    /**
     * Uses PriceEditText's focus callback interface rather than one of its own.
     */
    @JvmField var focusListener: PriceEditText.OnFocusChangedListener? = null
    @JvmField var value = 0.0

    var maxDecimals = 2
    var maxLength = 10
    var notifyChanges = true

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet? = null
    ) : super(context, attrs, R.attr.editTextStyle) {
        // Only digits and '.' are accepted, so no minus sign or comma can be typed.
        keyListener = DigitsKeyListener.getInstance("0123456789.")
        // The filters read maxDecimals and maxLength once here, as 2 and 10. Later changes to
        // those fields do not rebuild the filters.
        filters = arrayOf<InputFilter>(
            DecimalInputFilter(maxDecimals),
            InputFilter.LengthFilter(maxLength)
        )
        addTextChangedListener(DoubleEditTextWatcher(this))
        onFocusChangeListener = DoubleEditTextFocusListener(this)
        hint = context.getString(R.string.text_zero)
    }

    fun setOnDoubleChangedListener(onDoubleChanged: (Double) -> Unit) {
        doubleListener = object : DoubleListener {
            override fun onDoubleChanged(value: Double) {
                onDoubleChanged.invoke(value)
            }
        }
    }

    override fun setOnFocusChangeListener(listener: View.OnFocusChangeListener?) {
        super.setOnFocusChangeListener(listener)
    }

    fun setOnFocusChangedCallback(onFocusChanged: (Boolean) -> Unit) {
        focusListener = object : PriceEditText.OnFocusChangedListener {
            override fun onFocusChanged(hasFocus: Boolean) {
                onFocusChanged.invoke(hasFocus)
            }
        }
    }

    interface DoubleListener {
        fun onDoubleChanged(value: Double)
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
