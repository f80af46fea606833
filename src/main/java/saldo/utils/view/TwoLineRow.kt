/*
 * Lays out an optional icon, a primary line, a secondary line and an end text. These are
 * configured from XML attributes in init and later through properties and setters. All view access
 * goes through findCachedView, which fills a lazily created id-to-view map on first lookup. The
 * CharSequence setters convert their value with toString and pass it through the String?
 * properties. Init applies the attributes in a fixed order, so later steps can override earlier
 * ones, notably the icon's visibility.
 */
package saldo.utils.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import saldo.invoice.app.R
import app.ui.util.setVisible

class TwoLineRow @JvmOverloads constructor(
	context: Context, attrs: AttributeSet?
) : LinearLayoutCompat(
	context, attrs
) {

	private var viewCache: HashMap<Int, View>? = null

	@Suppress("UNCHECKED_CAST")
	private fun <T: View> findCachedView(id: Int): T {
		if (viewCache == null) {
			viewCache = HashMap()
		}
		return viewCache!!.getOrPut(id, { findViewById(id) }) as T
	}

	var endHint: String?
		get(): String? {
			val hint = findCachedView<AppCompatTextView>(R.id.tvEndText).hint
			return hint?.toString()
		}
		set(value) {
			val view = findCachedView<TextView>(R.id.tvEndText)
			view.hint = value
		}

	var endText: String?
		get() = findCachedView<AppCompatTextView>(R.id.tvEndText).text?.toString()
		set(value) {
			val view = findCachedView<TextView>(R.id.tvEndText)
			view.text = value
		}

	var hint: String?
		get(): String? {
			val hint = findCachedView<TextView>(R.id.tvPrimaryText).hint
			return hint?.toString()
		}
		set(value) {
			val view = findCachedView<TextView>(R.id.tvPrimaryText)
			view.hint = value
		}

	var secondaryHint: String?
		get(): String? {
			val hint = findCachedView<TextView>(R.id.tvSecondaryText).hint
			return hint?.toString()
		}
		set(value) {
			val view = findCachedView<TextView>(R.id.tvSecondaryText)
			view.hint = value
		}

	var secondaryText: String?
		get() = findCachedView<AppCompatTextView>(R.id.tvSecondaryText).text?.toString()
		set(value) {
			val view = findCachedView<TextView>(R.id.tvSecondaryText)
			view.text = value
		}
	/**
	 * Reports only whether the secondary view is VISIBLE, so INVISIBLE and GONE both read as
	 * false.
	 */
	val secondaryVisible: Boolean
		get() = findCachedView<View>(R.id.tvSecondaryText).isVisible
	var text: String?
		get() = findCachedView<AppCompatTextView>(R.id.tvPrimaryText).text?.toString()
		set(value) {
			val view = findCachedView<TextView>(R.id.tvPrimaryText)
			view.text = value
		}

	init {
		inflate(context, R.layout.view_two_line_row, this)

		val a = context.obtainStyledAttributes(attrs, R.styleable.TwoLineRow)

		// icon
		findCachedView<AppCompatImageView>(R.id.ivIcon).setImageDrawable(
			a.getDrawable(5)
		)

		// primary text
		text = a.getString(12)
		hint = a.getString(4)

		// secondary text
		secondaryText = a.getString(9)
		secondaryHint = a.getString(8)

		// end text
		endText = a.getString(2)
		endHint = a.getString(1)

		// The default of 0.5 centers the end text between its constraints, and it is applied only
		// when the end view's layout params are ConstraintLayout's.
		val horizontalBias = a.getFloat(3, 0.5f)

		findCachedView<AppCompatTextView>(R.id.tvEndText).run {
			if (layoutParams is ConstraintLayout.LayoutParams) {
				findCachedView<AppCompatTextView>(R.id.tvEndText).run {
					(layoutParams as ConstraintLayout.LayoutParams).horizontalBias = horizontalBias
				}
			}
		}

		// This reads the same attribute index as the drawable above. When it names a resource, the
		// icon is made visible and reloaded from that id. The boolean visibility attribute, which
		// defaults to true, is applied afterwards and overrides this.
		val iconResId = a.getResourceId(5, -1)
		if (iconResId != -1) {
			findCachedView<AppCompatImageView>(R.id.ivIcon).visibility = View.VISIBLE
			findCachedView<AppCompatImageView>(R.id.ivIcon).setImageResource(iconResId)
		}
		// -1 marks the attribute as absent; any other color becomes a single-color tint list for
		// the icon.
		val iconTint = a.getColor(6, -1)
		if (iconTint != -1) {
			findCachedView<ImageView>(R.id.ivIcon).imageTintList = ColorStateList.valueOf(iconTint)
		}

		// icon visibility
		findCachedView<AppCompatImageView>(R.id.ivIcon).visibility =
			if (a.getBoolean(11, true)) View.VISIBLE else View.GONE

		// secondary visibility
		setSecondaryVisible(a.getBoolean(10, true))

		// Comes after every attribute read, because the TypedArray can't be read once it is
		// recycled.
		a.recycle()
	}

	override fun setEnabled(enabled: Boolean) {
		val alpha = if (enabled) 1f else 0.4f
		(0..childCount).forEach { childIndex ->
			getChildAt(childIndex)?.apply {
				setAlpha(alpha)
				setEnabled(enabled)
			}
		}
		super.setEnabled(enabled)
	}

	/**
	 * Always makes the end view VISIBLE, whatever the value, including null.
	 */
	fun setEndText(
		values: CharSequence?
	) {
		endText = values?.toString()
		findCachedView<TextView>(R.id.tvEndText).visibility = View.VISIBLE
	}

	fun setEndHint(
		value: CharSequence?
	) {
		endHint = value?.toString()
		findCachedView<TextView>(R.id.tvEndText).visibility = View.VISIBLE
	}

	fun setHint(
		value: CharSequence?
	) {
		hint = value?.toString()
	}

	/**
	 * Visibility depends only on whether value is null, and null hides the icon with GONE while
	 * keeping the old image. An Int is taken as a resource id. Any type other than Int, Drawable
	 * or Bitmap throws, after the icon has already been made VISIBLE.
	 */
	fun <T> setIcon(value: T?) {
		findCachedView<ImageView>(R.id.ivIcon).visibility = if (value != null) View.VISIBLE else View.GONE
		value?.apply {
			when (this) {
				is Int -> findCachedView<AppCompatImageView>(R.id.ivIcon).setImageResource(this)
				is Drawable -> findCachedView<AppCompatImageView>(R.id.ivIcon).setImageDrawable(this)
				is Bitmap -> findCachedView<AppCompatImageView>(R.id.ivIcon).setImageBitmap(this)
				else -> throw RuntimeException("icon class is unsupported: $value")
			}
		}
	}

	fun setIconColor(@ColorInt color: Int) {
		findCachedView<AppCompatImageView>(R.id.ivIcon).setColorFilter(color)
	}

	fun setIconVisibility(isVisible: Boolean) {
		// Hides with INVISIBLE, which keeps the icon's space, unlike setIcon(null) and the init
		// attribute, which use GONE.
		findCachedView<ImageView>(R.id.ivIcon).visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
	}

	fun setSecondaryHint(
		value: CharSequence?
	) {
		secondaryHint = value?.toString()
	}

	fun setSecondaryText(
		value: CharSequence?
	) {
		secondaryText = value?.toString()
	}

	fun setSecondaryVisible(value: Boolean) {
		findCachedView<AppCompatTextView>(R.id.tvSecondaryText).run {
			setVisible(value)
		}
		// With the secondary line hidden, the primary text may wrap to 2 lines; with it shown,
		// only 1.
		findCachedView<AppCompatTextView>(R.id.tvPrimaryText).maxLines = if (value) 1 else 2
	}

	fun setText(
		value: CharSequence?
	) {
		text = value?.toString()
	}

}
