/*
 * An ImageView that clips its drawing to a path which rounds only the corners chosen by a bit
 * mask, and that can make itself square. Attributes set the radius, the mask and the measure mode.
 * onSizeChanged and setCornerRadius rebuild the path from the current size, and onDraw clips to it
 * before the image is drawn.
 */
package saldo.utils.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import res.RowStyleables

class RoundedImageView(
    context: Context,
    attributeSet: AttributeSet
) : AppCompatImageView(context, attributeSet) {

    private val cornerBounds = RectF()
    private val cornerPath = Path()

    private var cornerRadius: Int = 0
    private var cornerMask: Int = 0
    private var measureMode: Int = 0

    init {
        attributeSet?.let {
            val array = context.obtainStyledAttributes(it, RowStyleables.RoundedImageView)
            cornerRadius = array.getDimensionPixelSize(0, 0)
            cornerMask = array.getInt(1, 0)
            measureMode = array.getInt(2, 0)
            array.recycle()
            invalidate()
        }
    }

    // Corner bits: 1 top-left, 2 top-right, 4 bottom-right, 8 bottom-left
    fun hasCorner(corner: Int): Boolean {
        // True only when every bit of corner is set, so hasCorner(3) needs both top corners.
        return (corner and cornerMask) == corner
    }

    fun updatePath() {
        // rewind empties the path, and with radius 0 or an empty mask it stays empty, so onDraw
        // skips clipping.
        cornerPath.rewind()
        val radius = cornerRadius
        if (radius >= 1f && cornerMask != 0) {
            val diameter = radius * 2
            // Makes a box 2r on each side for the arcs; each arcTo first moves it into its corner
            // with offsetTo.
            cornerBounds[-radius.toFloat(), (-radius).toFloat(), radius.toFloat()] = radius.toFloat()
            // The path runs clockwise from the top-left, with a straight segment for each corner
            // that is not rounded. For width 100, height 60, radius 10 and mask 3, it arcs in
            // (0,0,20,20) and (80,0,100,20), then draws lines to (100,60) and (0,60) and closes.
            when {
                hasCorner(1) -> {
                    cornerBounds.offsetTo(0f, 0f)
                    cornerPath.arcTo(cornerBounds, 180f, 90f)
                }

                else -> cornerPath.moveTo(0f, 0f)
            }
            when {
                hasCorner(2) -> {
                    cornerBounds.offsetTo((width - diameter).toFloat(), 0f)
                    cornerPath.arcTo(cornerBounds, 270f, 90f)
                }

                else -> cornerPath.lineTo(width.toFloat(), 0f)
            }
            when {
                hasCorner(4) -> {
                    cornerBounds.offsetTo((width - diameter).toFloat(), (height - diameter).toFloat())
                    cornerPath.arcTo(cornerBounds, 0f, 90f)
                }

                else -> cornerPath.lineTo(width.toFloat(), height.toFloat())
            }
            when {
                hasCorner(8) -> {
                    cornerBounds.offsetTo(0f, (height - diameter).toFloat())
                    cornerPath.arcTo(cornerBounds, 90f, 90f)
                }

                else -> cornerPath.lineTo(0f, height.toFloat())
            }
            cornerPath.close()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        when {
            !cornerPath.isEmpty && canvas != null -> canvas.clipPath(cornerPath)
        }
        super.onDraw(canvas)
    }

    // Mode 1 makes the view square by its width, mode 2 by its height
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        when (measureMode) {
            1 -> super.onMeasure(widthMeasureSpec, widthMeasureSpec)
            2 -> super.onMeasure(heightMeasureSpec, heightMeasureSpec)
            else -> super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * super receives the squared size, and then the path is rebuilt from the view's width and
     * height.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        when (measureMode) {
            1 -> super.onSizeChanged(w, w, oldw, oldh)
            2 -> super.onSizeChanged(h, h, oldw, oldh)
            else -> super.onSizeChanged(w, h, oldw, oldh)
        }
        updatePath()
    }

    /**
     * Rebuilds the path at once and redraws. The mask does not change, so with mask 0 nothing is
     * rounded.
     */
    fun setCornerRadius(radius: Int) {
        cornerRadius = radius
        updatePath()
        invalidate()
    }
}
