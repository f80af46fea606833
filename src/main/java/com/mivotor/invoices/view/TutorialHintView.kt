/*
 * Inflates a tutorial hint bubble with text and an arrow, set up from TutorialHintView XML
 * attributes for the text, arrow side and arrow gravity. show and hide change visibility inside a
 * 200 ms fade begun on the given root. They return early when the view is already in the requested
 * state.
 */
package com.mivotor.invoices.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.attrs2.margin
import androidx.transition.Fade
import androidx.transition.TransitionManager
import app.ui.util.dpToPx
import saldo.invoice.app.R

class TutorialHintView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
	enum class ArrowSide {
		Top,
		Bottom,
		Left,
		Right
	}

	enum class HintAlignment {
		Center,
		Top,
		Bottom,
		Left,
		Right,
	}

	private val transition = Fade()

	// The layout must be inflated before the views below are looked up
	init {
		inflate(context, R.layout.view_tutorial_hint, this)
	}

	val hintContainer: LinearLayout = findViewById(R.id.hintContainer)
	val hintText: TextView = findViewById(R.id.text)
	val arrow: ImageView = findViewById(R.id.arrow)

	init {
		context.obtainStyledAttributes(attrs, R.styleable.TutorialHintView).apply {
			hintText.text = getText(2)
			// Only the values 0 and 3 change the arrow drawable and margins; other values keep the
			// layout's defaults.
			when (getInt(1, -1)) {
				0 -> {
					arrow.setImageResource(R.drawable.ic_tutorial_arrow_top)
					arrow.margin(16.dpToPx().toFloat(), 0f, 16.dpToPx().toFloat(), 0f)
					hintContainer.margin(0f, 8.dpToPx().toFloat(), 0f, 0f)
				}
				3 -> {
					arrow.setImageResource(R.drawable.ic_tutorial_arrow_right)
					hintContainer.margin(0f, 0f, 8.dpToPx().toFloat(), 0f)
				}
			}
			// Missing or unmatched values give null, which leaves the arrow's layout gravity
			// unchanged.
			val arrowGravity = when (getInt(0, -1)) {
				0 -> Gravity.END or Gravity.CENTER_VERTICAL
				1 -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
				2 -> Gravity.TOP or Gravity.END
				3 -> Gravity.END or Gravity.BOTTOM
				4 -> Gravity.TOP or Gravity.START
				5 -> Gravity.TOP or Gravity.END
				else -> null
			}
			(arrow.layoutParams as? LayoutParams)?.apply {
				arrowGravity?.let {
					gravity = it
				}
			}
			recycle()
		}
		transition.duration = 200
		// Targeting only this view keeps the fade from animating other children of root.
		transition.addTarget(this)
	}

	fun hide(root: ViewGroup) {
		if (visibility == GONE) return
		// The transition has to begin before visibility changes so that the change is captured and
		// animated.
		TransitionManager.beginDelayedTransition(root, transition)
		visibility = GONE
	}

	fun show(root: ViewGroup) {
		if (visibility == VISIBLE) return
		TransitionManager.beginDelayedTransition(root, transition)
		visibility = VISIBLE
	}
}
