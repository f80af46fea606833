/*
 * Inflates a settings row with an icon, primary text, and either a navigation arrow or a switch,
 * styled from StripeRow XML attributes. showSwitcher decides which control appears. setEnabled
 * dims every child, and setSwitchListener wraps the callback in StripeRowSwitchListener.
 */
package com.mivotor.invoices.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import app.attrs2.margin
import app.ui.StripeRowSwitchListener
import app.ui.util.setVisible
import kotlinx.android.synthetic.main.view_stripe.view.*
import saldo.invoice.app.R

class StripeRow @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : LinearLayoutCompat(context, attributeSet, 0) {

	var showSwitcher: Boolean = false
		set(value) {
			// The switch and the arrow are shown one at a time, and a switch row stops taking row
			// clicks.
			swEnabled.setVisible(value)
			ivArrow.setVisible(!value)
			isClickable = !value
			field = value
		}

	override fun setEnabled(enabled: Boolean) {
		// Disabled children are drawn at 40% opacity as well as being disabled.
		val alpha = if (enabled) 1f else 0.4f
		for (i in 0..childCount) {
			getChildAt(i)?.apply {
				this.alpha = alpha
				this.isEnabled = enabled
			}
		}
		super.setEnabled(enabled)
	}

	fun setSwitcherChecked(value: Boolean) {
		swEnabled.isChecked = value
	}

	/**
	 * [onToggle] hears only the switch changes the user makes.
	 */
	fun setSwitchListener(onToggle: (Boolean) -> Unit) {
		swEnabled.setOnCheckedChangeListener(StripeRowSwitchListener(this, onToggle))
	}

	init {
		inflate(context, R.layout.view_stripe, this)

		// Indices refer to the attributes of R.styleable.StripeRow
		context.obtainStyledAttributes(attributeSet, R.styleable.StripeRow).apply {
			// -1 marks a color attribute that was not set, so the layout's own tint or text color
			// is kept.
			getColor(0, -1).takeIf { it != -1 }?.apply {
				ivIcon.imageTintList = ColorStateList.valueOf(this)
			}
			getColor(3, -1).takeIf { it != -1 }?.apply {
				tvPrimaryText.setTextColor(this)
			}
			// The icon is shown unless the attribute explicitly sets false.
			val needShowIc = getBoolean(2, true)
			ivIcon.isVisible = needShowIc
			// A negative default means no margin attribute was given, so the text keeps its layout
			// margin.
			getDimension(1, -1f).takeIf { it >= 0 }?.apply {
				tvPrimaryText.margin(this, null, null, null)
			}
			recycle()
		}

	}

}
