/*
 * Builds a one-line row of icon, title and value text from the view_row_with_value layout, set up
 * once in init from styled attributes and later through setter overloads. Every child lookup goes
 * through findCachedView's id cache. setText and setHint target the title, setValue and
 * setHintValue target the value, and each takes a String or a string resource, with
 * SpannableString also taken for the title. setEnabled dims all children as well as disabling
 * them.
 */
package saldo.utils.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.SpannableString
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.util.setMargin
import saldo.invoice.app.R
import res.RowStyleables
import java.util.HashMap

class OneLineRowWithValue @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(context, R.layout.view_row_with_value, this)
        val array = context.obtainStyledAttributes(attrs, RowStyleables.OneLineRowWithValue)

        // With no drawable the icon is set to GONE, so it takes no space.
        val iconDrawable = array.getDrawable(1)
        (findCachedView(R.id.ivIcon) as AppCompatImageView).setImageDrawable(iconDrawable)
        (findCachedView(R.id.ivIcon) as AppCompatImageView).visibility = if (iconDrawable != null) View.VISIBLE
        else View.GONE
        // White is the default and counts as no tint, so only a non-white colour sets
        // imageTintList.
        array.getColor(2, Color.WHITE).let {
            if (it != Color.WHITE) {
                (findCachedView(R.id.ivIcon) as AppCompatImageView).imageTintList = ColorStateList.valueOf(it)
            }
        }

        array.getString(6)?.let {
            (findCachedView(R.id.tvTitle) as AppCompatTextView).text = it
        }
        array.getString(7)?.let {
            (findCachedView(R.id.tvValue) as AppCompatTextView).text = it
        }
        array.getString(0)?.let {
            (findCachedView(R.id.tvTitle) as AppCompatTextView).hint = it
        }
        array.getString(8)?.let {
            (findCachedView(R.id.tvValue) as AppCompatTextView).hint = it
        }

        // -1 marks an absent dimension. The title gets a start margin and the value an end margin,
        // each only when its attribute is set.
        array.getDimension(4, -1f).let {
            if (it >= 0) {
                val tvTitle = findCachedView(R.id.tvTitle) as AppCompatTextView
                tvTitle.setMargin(start = it)
            }
        }
        array.getDimension(3, -1f).let {
            if (it >= 0) {
                val tvValue = findCachedView(R.id.tvValue) as AppCompatTextView
                tvValue.setMargin(end = it)
            }
        }
        // On by default: resolves the theme's selectableItemBackground to a resource id and uses
        // it as the row background for touch feedback.
        if (array.getBoolean(5, true)) {
            val typedValue = TypedValue()
            val theme = context.theme
            theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
            setBackgroundResource(typedValue.resourceId)
        }
        // Recycled only after every attribute read above.
        array.recycle()
    }

    /**
     * A missing view is cached as null, but a null entry reads as a miss, so ids that are not
     * found are searched again on each call.
     */
    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache[id] ?: findViewById<View?>(id).also {
            cache[id] = it
        }
    }

    /**
     * Disabled children are drawn at 0.4 alpha and enabled ones at full opacity. The row's own
     * flag is set last, through super.
     */
    override fun setEnabled(enabled: Boolean) {
        val alpha = if (enabled) 1f else 0.4f
        for (i in 0..childCount) {
            getChildAt(i)?.let { v ->
                v.alpha = alpha
                v.isEnabled = enabled
            }
        }
        super.setEnabled(enabled)
    }

    fun setHint(text: SpannableString) {
        (findCachedView(R.id.tvTitle) as AppCompatTextView).hint = text
    }

    fun setHint(text: String) {
        (findCachedView(R.id.tvTitle) as AppCompatTextView).hint = text
    }

    fun setHint(@StringRes res: Int) {
        (findCachedView(R.id.tvTitle) as AppCompatTextView).setHint(res)
    }

    fun setHintValue(text: String) {
        (findCachedView(R.id.tvValue) as AppCompatTextView).hint = text
    }

    fun setHintValue(@StringRes res: Int) {
        (findCachedView(R.id.tvValue) as AppCompatTextView).setHint(res)
    }

    fun setText(text: SpannableString) {
        (findCachedView(R.id.tvTitle) as AppCompatTextView).text = text
    }

    fun setText(text: String) {
        (findCachedView(R.id.tvTitle) as AppCompatTextView).text = text
    }

    fun setText(@StringRes res: Int) {
        (findCachedView(R.id.tvTitle) as AppCompatTextView).setText(res)
    }

    fun setValue(text: String) {
        (findCachedView(R.id.tvValue) as AppCompatTextView).text = text
    }

    fun setValue(@StringRes res: Int) {
        (findCachedView(R.id.tvValue) as AppCompatTextView).setText(res)
    }
}
