/*
 * Builds a row that pairs a title with a decimal input field. The constructor inflates the layout,
 * applies the title's text, hint and margin, and limits the field's decimals and length. Outside
 * the layout preview it also wires focus and click handlers to the row. setActive then shows or
 * clears the title.
 */
package saldo.utils.view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.util.setMargin
import app.ui.util.setOnSafeClickListenerWithDefaults
import kotlin.jvm.JvmOverloads
import saldo.invoice.app.R
import ui.input.DecimalInputFilter
import ui.input.DoubleViewFocusClickHandler
import ui.input.PercentageRowActiveSetter
import res.RowStyleables

class OneLineRowWithDouble @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    init {
        inflate(context, R.layout.view_row_with_double, this)

        @Suppress("DEPRECATION")
        val ar = context.obtainStyledAttributes(
            attrs, RowStyleables.OneLineRowWithDouble
        )

        ar.getString(5)?.let {
            findViewById<AppCompatTextView>(R.id.tvTitle).text = it
        }
        ar.getString(3)?.let {
            findViewById<AppCompatTextView>(R.id.tvTitle).hint = it
        }

        ar.getDimension(4, -1f)
            .takeIf { it >= 0 }?.let {
                findViewById<AppCompatTextView>(R.id.tvTitle).setMargin(start = it)
            }

        // Defaults are 2 decimals and 10 characters. Assigning filters replaces any the field
        // already had, so both limits are checked together on every edit.
        val maxDecimals = ar.getInt(1, 2)
        val maxLength = ar.getInt(0, 10)
        doubleView.maxDecimals = maxDecimals
        doubleView.maxLength = maxLength
        doubleView.filters = arrayOf(
            DecimalInputFilter(maxDecimals),
            InputFilter.LengthFilter(doubleView.maxLength)
        )

        // Handlers are skipped in the layout editor preview.
        if (!isInEditMode) {
            if (ar.getBoolean(2, true)) {
                doubleView.setOnFocusChangedCallback(
                    PercentageRowActiveSetter(this)
                )
            }

            setOnSafeClickListenerWithDefaults(listener = DoubleViewFocusClickHandler(this))
        }

        ar.recycle()
    }

    /**
     * Looked up on every access, so init can use it even though it is declared below.
     */
    val doubleView: DoubleEditText
        get() = findViewById(R.id.etDouble)

    fun setActive(active: Boolean) {
        // When active, copies the hint into the text; when inactive, clears the text so the hint
        // shows again.
        when (active) {
            true -> findViewById<AppCompatTextView>(R.id.tvTitle).run {
                text = findViewById<AppCompatTextView>(R.id.tvTitle).hint
            }
            else -> findViewById<AppCompatTextView>(R.id.tvTitle).run {
                text = null
            }
        }
    }
}
