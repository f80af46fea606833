/*
 * Base for MPAndroidChart gesture listeners. It implements all eight callbacks of
 * OnChartGestureListener as empty bodies and is open, so subclasses extend it instead of the
 * interface.
 */
package app.chart

import android.view.MotionEvent
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener

/** Chart gestures with nothing done by default, so a listener overrides only the ones it needs. */
open class ChartGestureListener : OnChartGestureListener {
    /**
     * A subclass overriding any of these must repeat the nullable parameter types declared here.
     * It need not call super, which does nothing.
     */
    override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) = Unit
    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) = Unit
    override fun onChartLongPressed(me: MotionEvent?) = Unit
    override fun onChartDoubleTapped(me: MotionEvent?) = Unit
    override fun onChartSingleTapped(me: MotionEvent?) = Unit
    override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) = Unit
    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) = Unit
    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) = Unit
}
