/*
 * Holds a direction callback, the device's scaled touch slop from ViewConfiguration, and start
 * coordinates plus a detected flag, which start at zero and false.
 */
package gesture

import android.content.Context
import android.view.ViewConfiguration

class TouchDirectionDetector(context: Context, private val onDirectionDetected: (direction: Direction) -> Unit) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var directionDetected = false

    private var startX: Float = 0f

    private var startY: Float = 0f

}
