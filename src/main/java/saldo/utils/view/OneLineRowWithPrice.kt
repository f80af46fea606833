/*
 * Builds a one-line row with an icon, a title and a PriceEditText from the view_row_with_price
 * layout, set up once in init from styled attributes. Child views are found through a per-instance
 * id cache. When the row is enabled and not in a layout preview, it attaches a focus callback and
 * a click handler to itself, and setActive switches the title between its hint text and empty.
 */
package saldo.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.util.setMargin
import app.ui.util.setOnSafeClickListenerWithDefaults
import saldo.invoice.app.R
import res.RowStyleables
import ui.input.PriceRowActiveSetter
import ui.input.PriceViewFocusClickHandler
import java.util.HashMap

class OneLineRowWithPrice @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(context, R.layout.view_row_with_price, this)

        val array = context.obtainStyledAttributes(attrs, RowStyleables.OneLineRowWithPrice)
        val ivIcon = findCachedView(R.id.ivIcon) as AppCompatImageView
        ivIcon.setImageDrawable(array.getDrawable(4))

        array.getString(6)?.let {
            val tvTitle = findCachedView(R.id.tvTitle) as AppCompatTextView
            tvTitle.text = it
        }
        array.getString(3)?.let {
            val tvTitle = findCachedView(R.id.tvTitle) as AppCompatTextView
            tvTitle.hint = it
        }
        // -1 marks the attribute as absent, so only a non-negative dimension moves the title.
        array.getDimension(5, -1f).let {
            if (it >= 0) {
                val tvTitle = findCachedView(R.id.tvTitle) as AppCompatTextView
                tvTitle.setMargin(start = it)
            }
        }
        // Applied to both the row and its price field so they stay in step; the default is
        // enabled.
        array.getBoolean(0, true).let {
            isEnabled = it
            priceView.isEnabled = it
        }
        priceView.imeOptions = array.getInt(1, 5)

        // isInEditMode is true in layout previews, where no listeners are attached.
        if (isEnabled && !isInEditMode) {
            if (array.getBoolean(2, true)) {
                priceView.setOnFocusChangedCallback(PriceRowActiveSetter(this))
            }
            setOnSafeClickListenerWithDefaults(
                listener = PriceViewFocusClickHandler(this)
            )
        }

        array.recycle()
    }

    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // A view that is not found is stored as null, but a null entry reads as a miss, so that id
        // is searched again on every call.
        return cache[id] ?: findViewById<View?>(id).also {
            cache[id] = it
        }
    }

    /**
     * Has no backing field, which lets init use it even though it is declared below.
     */
    val priceView: PriceEditText
        get() = findCachedView(R.id.etPrice) as PriceEditText

    /**
     * Active copies the hint into the title text; inactive clears the text, so the hint shows
     * instead.
     */
    fun setActive(active: Boolean) {
        val tvTitle = findCachedView(R.id.tvTitle) as AppCompatTextView
        when {
            active -> {
                tvTitle.text = tvTitle.hint
            }

            !active -> {
                tvTitle.text = null
            }
            else -> return
        }
    }
}
