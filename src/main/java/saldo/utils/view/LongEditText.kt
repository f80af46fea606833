/*
 * Whole number field that hands text and focus handling to LongEditTextWatcher and
 * LongEditTextFocusListener, each built with this view. It exposes value, the listeners and
 * notifyChanges as public fields. setFilter swaps the length limit, and the lambda setters wrap
 * plain functions into listener interfaces.
 */
package saldo.utils.view

import android.content.Context
import android.text.InputFilter
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import ui.input.LongEditTextFocusListener
import ui.input.LongEditTextWatcher
import kotlin.jvm.JvmOverloads
import saldo.invoice.app.R

class LongEditText : AppCompatEditText {
    var longListener: LongListener? = null
    /**
     * Uses PriceEditText's focus callback interface rather than one of its own.
     */
    @JvmField var focusListener: PriceEditText.OnFocusChangedListener? = null
    private var maxLength = 10
    @JvmField var value: Long = 0

    var notifyChanges = true

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet? = null
    ) : super(context, attrs, R.attr.editTextStyle) {
        // Only the ten digits can be typed, so negative numbers and separators cannot be entered.
        keyListener = DigitsKeyListener.getInstance("0123456789")
        // The field starts with a 10-character limit. setFilter replaces the whole filter array,
        // so any other filters set on the view are dropped.
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        addTextChangedListener(LongEditTextWatcher(this))
        onFocusChangeListener = LongEditTextFocusListener(this)
        hint = context.getString(R.string.text_zero_long)
    }

    fun setFilter(length: Int) {
        maxLength = length
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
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

    fun setOnLongChangedListener(onLongChanged: (Long) -> Unit) {
        longListener = object : LongListener {
            override fun onLongChanged(value: Long) {
                onLongChanged.invoke(value)
            }
        }
    }

    interface LongListener {
        fun onLongChanged(value: Long)
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
