/*
 * Builds a row that pairs a title with a percentage input field. The constructor inflates the
 * layout and applies the title's text, hint and margin plus the field's IME options. Outside the
 * layout preview it attaches the focus callback, the percentage filter setting and a click
 * handler. setActive copies the hint into the title or clears it.
 */
package saldo.utils.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.util.setMargin
import app.ui.util.setOnSafeClickListenerWithDefaults
import kotlin.jvm.JvmOverloads
import saldo.invoice.app.R
import ui.input.PercentageRowActiveBinder
import ui.input.PercentageViewFocusClickHandler
import res.RowStyleables

class OneLineRowWithPercentage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    init {
        inflate(context, R.layout.view_row_with_percentage, this)
        @Suppress("DEPRECATION") val ar = context.obtainStyledAttributes(
            attrs, RowStyleables.OneLineRowWithPercentage
        )

        ar.getString(5)?.let {
            findViewById<AppCompatTextView>(R.id.tvTitle).text = it
        }
        ar.getString(2)?.let {
            findViewById<AppCompatTextView>(R.id.tvTitle).hint = it
        }

        ar.getDimension(3, -1f)
            .takeIf { it >= 0 }?.let {
                findViewById<AppCompatTextView>(R.id.tvTitle).setMargin(start = it)
            }

        // IME options are applied only when the attribute holds a non-negative value, since -1 is
        // the unset default.
        ar.getInt(0, -1)
            .takeIf { it >= 0 }?.let {
                findViewById<PercentageEditText>(R.id.etPercentage).imeOptions = it
            }

        if (!isInEditMode) {
            // The focus callback is attached unless its attribute is false, while the percentage
            // filter gets false when its attribute is absent.
            if (ar.getBoolean(1, true)) {
                percentageView.setOnFocusChangedCallback(
                    PercentageRowActiveBinder(this)
                )
            }

            percentageView.setPercentageFilter(
                ar.getBoolean(4, false)
            )

            setOnSafeClickListenerWithDefaults(listener = PercentageViewFocusClickHandler(this))
        }

        ar.recycle()
    }

    /**
     * Looked up on each access, which lets init use it before this declaration.
     */
    val percentageView: PercentageEditText
        get() = findViewById(R.id.etPercentage)

    fun setActive(active: Boolean) {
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
