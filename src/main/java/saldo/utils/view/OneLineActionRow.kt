/*
 * Builds a single-line row with an icon, a primary text and an error marker. The constructor
 * inflates the layout into itself and applies the styled attributes. The setters then change the
 * text, the error marker and the icon's visibility at runtime.
 */
package saldo.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.util.setVisible
import kotlin.jvm.JvmOverloads
import saldo.invoice.app.R
import res.RowStyleables

class OneLineActionRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    init {
        // Attaching the inflated layout to this row must come first, because every findViewById
        // below looks up its children.
        inflate(context, R.layout.view_one_line_action_row, this)
        @Suppress("DEPRECATION") val ar = context.obtainStyledAttributes(
            attrs, RowStyleables.OneLineActionRow
        )

        findViewById<AppCompatImageView>(R.id.ivIcon).setImageDrawable(
            ar.getDrawable(2)
        )

        ar.getString(3)?.let {
            findViewById<AppCompatTextView>(R.id.tvPrimaryText).text = it
        }
        ar.getString(1)?.let {
            findViewById<AppCompatTextView>(R.id.tvPrimaryText).hint = it
        }

        // A color equal to the -1 default is treated as unset, so the layout's own text color
        // stays.
        ar.getColor(0, -1).takeIf { it != -1 }?.let {
            findViewById<AppCompatTextView>(R.id.tvPrimaryText).setTextColor(it)
        }

        ar.recycle()
    }

    /**
     * When disabled, dims each direct child to 0.4 alpha and passes the enabled state to it, then
     * updates the row itself.
     */
    override fun setEnabled(enabled: Boolean) {
        val alpha = if (enabled) 1f else 0.4f
        for (i in 0..childCount) {
            getChildAt(i)?.let {
                it.alpha = alpha
                it.isEnabled = enabled
            }
        }
        super.setEnabled(enabled)
    }

    fun setError(isError: Boolean) {
        findViewById<AppCompatImageView>(R.id.ivError).setVisible(isError)
    }

    fun setText(resId: Int) {
        findViewById<AppCompatTextView>(R.id.tvPrimaryText).setText(resId)
    }

    fun setText(text: CharSequence?) {
        findViewById<AppCompatTextView>(R.id.tvPrimaryText).text = text
    }

    fun setIconVisible(visible: Boolean) {
        // INVISIBLE keeps the icon's space, so the text does not shift when the icon is hidden.
        findViewById<AppCompatImageView>(R.id.ivIcon).visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
