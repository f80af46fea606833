/*
 * An EditText for percentages that accepts only digits and '.', shows values as text such as
 * "12.5%" and starts with a zero hint. Its text watcher and focus listener both receive this view,
 * which exposes its limit, lastValue, callbacks and textChangeEnabled flag. setPercentageValue
 * writes the text from code, and an optional input filter bounds the typed values.
 */
package saldo.utils.view

import android.content.Context
import android.text.InputFilter
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.ui.util.roundTo
import saldo.invoice.app.R
import res.RowStyleables
import ui.input.DoubleNoOpAction
import ui.input.NoOpAction
import ui.input.PercentageEditTextFocusListener
import ui.input.PercentageEditTextWatcher
import java.text.DecimalFormat

class PercentageEditText(context: Context, attrs: AttributeSet) :
    AppCompatEditText(context, attrs) {
    var percentageLimit: Double = 100.0

    /**
     * No-op defaults mean a view with no callbacks set still holds callable functions.
     */
    var onPercentageChanged: (Double?) -> Unit = DoubleNoOpAction
    var onPercentageExceed: () -> Unit = NoOpAction

    @JvmField var lastValue: Double = 0.0
    var textChangeEnabled = true

    @JvmField var focusChangedListener: PriceEditText.OnFocusChangedListener? = null

    init {
        val array = context.obtainStyledAttributes(attrs, RowStyleables.PercentageEditText)
        setPercentageFilter(array.getBoolean(0, false))
        array.recycle()
        keyListener = DigitsKeyListener.getInstance("0123456789.")
        addTextChangedListener(PercentageEditTextWatcher(this))
        // Calls super directly, because any later call to the public setOnFocusChangeListener
        // replaces this listener.
        super.setOnFocusChangeListener(PercentageEditTextFocusListener(this))
        hint = context.getString(R.string.text_zero)
    }

    /**
     * Drops trailing zeros and keeps at most two decimals: 7.0 gives "7%" and 12.5 gives "12.5%".
     * The separator follows the default locale.
     */
    fun format2(number: Double): String {
        val formatter = DecimalFormat("##0.##")
        return formatter.format(number) + "%"
    }

    fun setPercentageCallbacks(
        onPercentageChanged: (Double?) -> Unit,
        onPercentageExceed: () -> Unit
    ) {
        this.onPercentageChanged = onPercentageChanged

        this.onPercentageExceed = onPercentageExceed
    }

    /**
     * Does nothing while focused or for null or NaN, so typing is never overwritten.
     * textChangeEnabled takes enableCallback only around setText and is then reset to true; the
     * value is rounded with roundTo(2) before being stored and shown.
     */
    fun setPercentageValue(value: Double?, enableCallback: Boolean) {
        if (!isFocused) {
            if (value != null && !value.isNaN()) {
                textChangeEnabled = enableCallback
                lastValue = value.roundTo(2)
                setText(format2(lastValue))
                textChangeEnabled = true
            }
        }
    }

    /**
     * Zero is accepted; only a negative limit throws.
     */
    fun setLimit(limit: Double) {
        if (limit < 0) {
            throw IllegalArgumentException("percentageLimit must be a positive")
        } else {
            percentageLimit = limit
        }
    }

    override fun setOnFocusChangeListener(listener: View.OnFocusChangeListener?) =
        super.setOnFocusChangeListener(listener)

    fun setOnFocusChangedCallback(onFocusChanged: (Boolean) -> Unit) {
        focusChangedListener = PercentageFocusChangedListener(onFocusChanged)
    }

    /**
     * Assigning filters replaces every filter already on the view with either the shared instance
     * or none.
     */
    fun setPercentageFilter(enable: Boolean) {
        val percentageInputFilter = PercentageInputFilter.instance
        filters = when {
            enable -> arrayOf<InputFilter>(percentageInputFilter)
            !enable -> arrayOf<InputFilter>()
            else -> throw NoWhenBranchMatchedException()
        }
    }

    companion object {
        const val NO_FLAGS: Int = 0
    }
}
