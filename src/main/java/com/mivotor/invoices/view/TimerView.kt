/*
 * Inflates a timer layout and exposes its time TextView. setEnable switches the container's
 * activated state and the text's enabled state together, so state-based styling updates both.
 */
package com.mivotor.invoices.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import saldo.invoice.app.R

class TimerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayoutCompat(context, attrs, 0) {
	val timeText: TextView = inflate(context, R.layout.view_timer, this).findViewById<TextView>(R.id.tvTime)

	fun setEnable(enable: Boolean) {
		isActivated = enable
		timeText.isEnabled = enable
	}
}
