/*
 * A drawing view that records finger strokes into an off-screen bitmap the size of the view and
 * shows only that bitmap in onDraw. A down touch starts a path. Each move larger than the touch
 * slop extends the path with a smoothed segment and redraws it into the bitmap. Lifting the finger
 * marks the drawing as present. clear allocates a fresh bitmap and is triggered by onSizeChanged,
 * so nothing can be drawn before the first layout. result scales the bitmap to 600 px wide and
 * crops its transparent margins.
 */
package com.mivotor.invoices.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.content.res.ResourcesCompat
import kotlin.math.abs
import saldo.invoice.app.R
import app.ui.util.dpToPx

class FingerLine(ctx: Context, attributeSet: AttributeSet) : View(ctx, attributeSet) {

    private var path: Path = Path()
    private var paint: Paint

    private var lastX: Float = 0f
    private var lastY: Float = 0f

    private var touchX: Float = 0f
    private var touchY: Float = 0f
    /**
     * The minimum distance in pixels that a move must cover before a segment is added.
     */
    private var touchSlop: Int

    private var bitmap: Bitmap? = null
    private var drawCanvas: Canvas? = null

    private var hasDrawing = false
    var drawnCallback: ((Boolean) -> Unit)? = null

    init {
        paint = Paint().apply {
            color = ResourcesCompat.getColor(resources, R.color.color_blue_500, null)
            isAntiAlias = true
            isDither = true
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            strokeWidth = 4.dpToPx().toFloat()
        }
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Null when no bitmap exists or no stroke has been completed since the last clear.
     */
    val result: Bitmap?
        get() {
            var success: Bitmap? = null
            bitmap?.let { bmp ->
                if (hasDrawing) {
                    // Height keeps the aspect ratio: for a 1080x540 view, factor is 2.0, so the
                    // image is scaled to 600x300.
                    val newWidth = 600
                    val factor = bmp.width.toFloat() / bmp.height
                    val newHeight = (newWidth / factor).toInt()
                    var scaledBitmap = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, false)

                    var firstX = 0
                    var lastX = scaledBitmap.width
                    var firstY = 0
                    var lastY = scaledBitmap.height

                    // An untouched ARGB_8888 pixel stays transparent, so any row that differs from
                    // this row contains ink.
                    val blank = IntArray(scaledBitmap.width) { Color.TRANSPARENT }
                    val buffer = IntArray(scaledBitmap.width)

                    // If every row is blank, firstY stays 0 and lastY keeps the full height, so
                    // the crop keeps the whole scaled image.
                    y1@ for (y in firstY until lastY) {
                        scaledBitmap.getPixels(buffer, 0, scaledBitmap.width, 0, y, scaledBitmap.width, 1)
                        if (!buffer.contentEquals(blank)) {
                            firstY = y
                            break@y1
                        }
                    }

                    y2@ for (y in lastY - 1 downTo firstY) {
                        scaledBitmap.getPixels(buffer, 0, scaledBitmap.width, 0, y, scaledBitmap.width, 1)
                        if (!buffer.contentEquals(blank)) {
                            lastY = y + 1
                            break@y2
                        }
                    }

                    // Columns are checked only inside the row band found above. For ink in rows
                    // 40-99 and columns 100-499, the crop comes out 400x60.
                    val blankV = IntArray(lastY - firstY) { Color.TRANSPARENT }
                    val bufferV = IntArray(lastY - firstY)

                    x1@ for (x in firstX until lastX) {
                        // A stride of 1 reads a single column of lastY - firstY pixels.
                        scaledBitmap.getPixels(bufferV, 0, 1, x, firstY, 1, lastY - firstY)
                        if (!bufferV.contentEquals(blankV)) {
                            firstX = x
                            break@x1
                        }
                    }

                    x2@ for (x in lastX - 1 downTo firstX) {
                        scaledBitmap.getPixels(bufferV, 0, 1, x, firstY, 1, lastY - firstY)
                        if (!bufferV.contentEquals(blankV)) {
                            lastX = x + 1
                            break@x2
                        }
                    }

                    // crop your bitmap edges according to detected region
                    scaledBitmap = Bitmap.createBitmap(scaledBitmap, firstX, firstY, lastX - firstX, lastY - firstY)

                    success = scaledBitmap
                }
            }
            return success
        }

    /**
     * Returning true for every event keeps the rest of the gesture coming to this view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        touchX = event.x
        touchY = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Only the current stroke lives in path; earlier strokes stay in the bitmap.
                path.reset()
                path.moveTo(touchX, touchY)
                lastX = touchX
                lastY = touchY
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(touchX - lastX)
                val dy = abs(touchY - lastY)
                // With a slop of 8, moving from x 100 to 105 adds nothing and keeps lastX at 100,
                // so small moves add up until they reach 8.
                if (dx >= touchSlop || dy >= touchSlop) {
                    // The last point is the control point and the midpoint is the end, which gives
                    // smooth curves through the touch points.
                    path.quadTo(lastX, lastY, (touchX + lastX) / 2, (touchY + lastY) / 2)
                    lastX = touchX
                    lastY = touchY
                    // drawCanvas stays null until onSizeChanged has run clear.
                    drawCanvas?.drawPath(path, paint)
                }
                // Called on every move, including moves under the slop.
                drawnCallback?.invoke(true)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                path.reset()
                // Set only on lift, so result stays null during the first stroke.
                hasDrawing = true
            }
        }
        return true
    }

    /**
     * Needs a nonzero width and height, because createBitmap rejects zero sizes; the old bitmap is
     * recycled first.
     */
    fun clear() {
        hasDrawing = false
        bitmap?.recycle()
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawCanvas = Canvas(bitmap!!)
        drawCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.OVERLAY)
        invalidate()
        drawnCallback?.invoke(false)
    }

    /**
     * The path is never drawn here, so a stroke shows only through the segments already committed
     * to the bitmap.
     */
    override fun onDraw(canvas: Canvas) {
        bitmap?.let { bmp -> canvas.drawBitmap(bmp, 0f, 0f, null) }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Any size change discards the current drawing and reports false to drawnCallback.
        clear()
    }

}
