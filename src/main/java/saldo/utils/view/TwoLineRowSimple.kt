/*
 * Shows a primary and a secondary line and keeps the view's content description in step with them.
 * The description joins the two texts with a space, using each line's hint when its text is blank.
 * The text setters rebuild the description after each write, but the hint setters do not.
 * findCachedView here returns a nullable result, which the setters unwrap with !!.
 */
package saldo.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import saldo.invoice.app.R
import app.ui.util.setVisible

class TwoLineRowSimple @JvmOverloads constructor(
	context: Context, attrs: AttributeSet?
) : LinearLayoutCompat(
	context, attrs
) {

	private var viewCache: HashMap<Int, View>? = null

	@Suppress("UNCHECKED_CAST")
	private fun <T: View> findCachedView(id: Int): T? {
		if (viewCache == null) {
			viewCache = HashMap()
		}
		// as? turns a type mismatch into null, so a setter's !! then fails with
		// NullPointerException rather than ClassCastException.
		return (viewCache!!.getOrPut(id, { findViewById(id) })) as? T
	}

	fun refreshContentDescription() {
		// Example: an empty text with hint "Name" and secondary text "Bob" give "Name Bob".
		val text = text.nullIfBlank() ?: hint
		val secondaryText = secondaryText.nullIfBlank() ?: secondaryHint
		contentDescription = "$text $secondaryText"
	}

	var hint: String?
		get(): String? {
			val hint = findCachedView<TextView>(R.id.tvPrimaryText)?.hint
			return hint?.toString()
		}
		set(value) {
			val view = findCachedView<TextView>(R.id.tvPrimaryText)
			view!!.hint = value
		}

	var secondaryHint: String?
		get(): String? {
			val hint = findCachedView<TextView>(R.id.tvSecondaryText)?.hint
			return hint?.toString()
		}
		set(value) {
			val view = findCachedView<TextView>(R.id.tvSecondaryText)
			view!!.hint = value
		}

	var secondaryText: String?
		get() = findCachedView<AppCompatTextView>(R.id.tvSecondaryText)?.text?.toString()
		set(value) {
			val view = findCachedView<TextView>(R.id.tvSecondaryText)
			view!!.text = value
			refreshContentDescription()
		}

	val secondaryVisible: Boolean
		get() = findCachedView<View>(R.id.tvSecondaryText)!!.isVisible

	var text: String?
		get() = findCachedView<AppCompatTextView>(R.id.tvPrimaryText)?.text?.toString()
		set(value) {
			val view = findCachedView<TextView>(R.id.tvPrimaryText)
			view!!.text = value
			refreshContentDescription()
		}

	init {
		inflate(context, R.layout.view_two_line_row_simple, this)

		val a = context.obtainStyledAttributes(attrs, R.styleable.TwoLineRowSimple)

		// primary text
		text = a.getString(3)
		hint = a.getString(0)

		// secondary text
		secondaryText = a.getString(2)
		// The content description is rebuilt again once the hints are set.
		secondaryHint = a.getString(1)
		// Needed because neither hint setter refreshes, so without it a blank text would not fall
		// back to its hint.
		refreshContentDescription()

		a.recycle()
	}

	fun setSecondaryVisible(value: Boolean) {
		findCachedView<AppCompatTextView>(R.id.tvSecondaryText)!!.run {
			setVisible(value)
		}
	}

	/**
	 * Turns empty or whitespace-only strings into null, so the ?: in refreshContentDescription
	 * falls back to the hint.
	 */
	private fun String?.nullIfBlank() = if (this.isNullOrBlank()) null else this

}
