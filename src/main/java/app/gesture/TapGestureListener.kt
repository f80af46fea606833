/*
 * Forwards GestureDetector's double-tap and confirmed single-tap events to optional lambdas; when
 * a lambda is absent, the event is reported as unhandled (false).
 */
package app.gesture

import android.view.GestureDetector
import android.view.MotionEvent

class TapGestureListener(
		private val onSingleTap: ((MotionEvent) -> Boolean)?,
		private val onDoubleTap: ((MotionEvent) -> Boolean)?,
) : GestureDetector.SimpleOnGestureListener() {

	override fun onDoubleTap(event: MotionEvent): Boolean {
		return onDoubleTap?.invoke(event) ?: false
	}

	override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
		return onSingleTap?.invoke(event) ?: false
	}
}
