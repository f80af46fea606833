/*
 * Shows a title text and a value text from an inflated layout, set up from XML attributes in init
 * and later through the setters. Each setter has a string resource overload and a String overload.
 * Every view access goes through findCachedView, which keeps one lazily created id-to-view map, so
 * each id is searched only once. setEnabled dims and switches every child together with the layout
 * itself.
 */
package saldo.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import saldo.invoice.app.R
import app.ui.util.setMargin

class RowWithTotals @JvmOverloads constructor(
	context: Context, attrs: AttributeSet?
) : LinearLayoutCompat(
	context, attrs
) {

	private var viewCache: HashMap<Int, View>? = null

	init {
		inflate(context, R.layout.view_row_with_totals, this)

		val a = context.obtainStyledAttributes(attrs, R.styleable.RowWithTotals)

		// Handle Primary Text
		a.getString(2)?.let {
			findCachedView<TextView>(R.id.tvTitle).text = it
		}

		// Handle End Text
		a.getString(3)?.let {
			findCachedView<TextView>(R.id.tvValue).text = it
		}

		// Handle Primary Hint
		a.getString(0)?.let {
			findCachedView<TextView>(R.id.tvTitle).hint = it
		}

		// Handle End Hint
		a.getString(4)?.let {
			findCachedView<TextView>(R.id.tvValue).hint = it
		}

		// -1 is the default for an absent attribute, so any dimension that is set, including 0,
		// becomes the value view's top margin.
		a.getDimension(1, -1f).let {
			if (it >= 0) {
				findCachedView<AppCompatTextView>(R.id.tvValue).setMargin(top = it)
			}
		}

		a.recycle()
	}

	/**
	 * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
	 * the result is used.
	 */
	@Suppress("UNCHECKED_CAST")
	private fun <T : View> findCachedView(id: Int): T {
		if (viewCache == null) {
			viewCache = HashMap()
		}
		return viewCache!!.getOrPut(
			id, { findViewById(id) }
		) as T
	}

	override fun setEnabled(enabled: Boolean) {
		// Disabled children are drawn at 40% opacity. The loop runs up to childCount inclusive,
		// getChildAt returns null for that last index, and ?.apply skips it.
		val alpha = if (enabled) 1f else 0.4f
		(0..childCount).forEach { childIndex ->
			getChildAt(childIndex)?.apply {
				setAlpha(alpha)
				setEnabled(enabled)
			}
		}
		super.setEnabled(enabled)
	}

	fun setHint(
		@StringRes value: Int
	) {
		findCachedView<AppCompatTextView>(R.id.tvTitle).setHint(value)
	}

	fun setHint(
		value: String?
	) {
		findCachedView<TextView>(R.id.tvTitle).hint = value
	}

	fun setHintValue(
		@StringRes value: Int
	) {
		findCachedView<AppCompatTextView>(R.id.tvValue).setHint(value)
	}

	fun setHintValue(
		value: String?
	) {
		findCachedView<TextView>(R.id.tvValue).hint = value
	}

	fun setText(
		@StringRes value: Int
	) {
		findCachedView<AppCompatTextView>(R.id.tvTitle).setText(value)
	}

	fun setText(
		value: String?
	) {
		findCachedView<TextView>(R.id.tvTitle).text = value
	}

	fun setValue(
		@StringRes value: Int
	) {
		findCachedView<AppCompatTextView>(R.id.tvValue).setText(value)
	}

	fun setValue(
		value: String?
	) {
		findCachedView<TextView>(R.id.tvValue).text = value
	}

}
