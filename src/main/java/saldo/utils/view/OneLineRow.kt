/*
 * Builds a configurable single-line row with an optional tinted icon and one text view. The
 * constructor inflates the layout into itself, then applies text, hint, tint, text color, icon
 * visibility and the text's start margin from the styled attributes. Setters later change the
 * text, hint, icon image or selected marker, and setEnabled dims and toggles the children.
 */
package saldo.utils.view

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import app.ui.util.setMargin
import kotlin.jvm.JvmOverloads
import saldo.invoice.app.R
import res.RowStyleables

class OneLineRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    init {
        inflate(context, R.layout.view_one_line_row, this)
        @Suppress("DEPRECATION") val ar = context.obtainStyledAttributes(
            attrs, RowStyleables.OneLineRow
        )

        findViewById<AppCompatImageView>(R.id.ivIcon).setImageDrawable(
            ar.getDrawable(1)
        )

        // Text and hint are set only when present, so a missing attribute leaves whatever the
        // layout defines.
        ar.getString(5)?.let {
            findViewById<AppCompatTextView>(R.id.tvMerchant).text = it
        }
        ar.getString(0)?.let {
            findViewById<AppCompatTextView>(R.id.tvMerchant).hint = it
        }

        ar.getColor(2, -1).takeIf { it != -1 }?.let {
            findViewById<ImageView>(R.id.ivIcon).imageTintList = ColorStateList.valueOf(it)
        }

        ar.getColor(6, -1).takeIf { it != -1 }?.let {
            findViewById<AppCompatTextView>(R.id.tvMerchant).setTextColor(it)
        }

        // The icon is shown unless the attribute is set to false; hiding uses GONE, so the text
        // takes over its space.
        ar.getBoolean(4, true).let {
            findViewById<AppCompatImageView>(R.id.ivIcon).visibility = if (it) View.VISIBLE else View.GONE
        }

        // A negative result means the attribute is absent; a dimension of 0 still passes and sets
        // a zero start margin.
        ar.getDimension(3, -1f).takeIf { it >= 0 }?.let {
            findViewById<AppCompatTextView>(R.id.tvMerchant).setMargin(start = it)
        }

        // All reads above must happen before recycle returns the array to the shared pool.
        ar.recycle()
    }

    fun setHint(@StringRes stringRes: Int) {
        findViewById<AppCompatTextView>(R.id.tvMerchant).setHint(stringRes)
    }

    fun setText(text: CharSequence?) {
        findViewById<AppCompatTextView>(R.id.tvMerchant).text = text
    }

    fun setText(resId: Int) {
        findViewById<AppCompatTextView>(R.id.tvMerchant).setText(resId)
    }

    override fun setEnabled(enabled: Boolean) {
        val alpha = if (enabled) 1f else 0.4f
        for (i in 0..this.childCount) {
            this.getChildAt(i)?.let {
                it.alpha = alpha
                it.isEnabled = enabled
            }
        }
        super.setEnabled(enabled)
    }

    /**
     * A null icon hides the view with GONE. An Int is loaded as a drawable resource id, and a
     * Drawable or Bitmap is set directly. Any other type throws after the view has already been
     * made visible.
     */
    fun <T : Any?> setIcon(icon: T?) {
        findViewById<AppCompatImageView>(R.id.ivIcon).visibility = if (icon != null) View.VISIBLE else View.GONE
        icon?.let {
            when (it) {
                is Int -> findViewById<AppCompatImageView>(R.id.ivIcon).setImageResource(it)
                is Drawable -> findViewById<AppCompatImageView>(R.id.ivIcon).setImageDrawable(it)
                is Bitmap -> findViewById<AppCompatImageView>(R.id.ivIcon).setImageBitmap(it)
                else -> throw RuntimeException("icon class is unsupported: $it")
            }
        }
    }

    fun setActive(isActive: Boolean) {
        findViewById<AppCompatTextView>(R.id.tvMerchant).apply {
            // takeIf yields this view only when active, so selectedIcon is either the ic_selected
            // drawable or null, and null clears the end drawable.
            val selectedIcon = takeIf { isActive }?.context?.let {
                ContextCompat.getDrawable(it, R.drawable.ic_selected)
            }
            setCompoundDrawablesWithIntrinsicBounds(null, null, selectedIcon, null)
        }
    }
}
