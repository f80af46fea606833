/*
 * Draws page-indicator dots beneath a RecyclerView's items. getItemOffsets reserves bottomOffset
 * pixels below every item, and onDrawOver paints one dividerColor dot per adapter item, then an
 * actionColor dot positioned from the first visible item and how far it has scrolled left. init
 * sets the colours from theme attributes and the sizes from dp values, with step as the distance
 * between neighbouring dot centres.
 */
package app.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import saldo.invoice.app.R

class DotIndicatorDecoration constructor(context: Context) : RecyclerView.ItemDecoration() {
    private val paint: Paint
    private val interpolator: Interpolator
    private val bottomOffset: Int
    private val dotSize: Float
    private val dotSpacing: Int
    private val step: Float
    private val actionColor: Int
    private val dividerColor: Int
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        val adapter = parent.adapter!!
        val itemCount = adapter.itemCount
        val totalDotWidth = dotSize * itemCount
        val totalDotSpacingWidth = dotSpacing * maxOf(0, itemCount - 1)
        val totalWidth = totalDotWidth + totalDotSpacingWidth
        // For example, 5 items with dotSize 18 and dotSpacing 15 px give totalWidth 90 + 60 = 150,
        // so a 1080 px wide parent yields startX 465.
        val startX = (parent.width - totalWidth) / 2.0f
        // The dots sit halfway into the bottom strip reserved by getItemOffsets, and each circle
        // is drawn a further dotHalfSize lower.
        val y = (parent.height - bottomOffset / 2).toFloat()

        // Draw default dots
        paint.color = dividerColor
        val dotHalfSize = dotSize / 2
        var x = startX
        for (i in 0 until itemCount) {
            canvas.drawCircle(x, y + dotHalfSize, dotHalfSize, paint)
            x += dotSize + dotSpacing
        }

        // Draw active dot
        val layoutManager = parent.layoutManager as LinearLayoutManager?
        val activePosition = layoutManager!!.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        // With no visible item, only the inactive row is drawn.
        if (activePosition == -1) {
            return
        }

        // Find offset of active page (if the user is scrolling)
        val firstCompleteView = layoutManager.findViewByPosition(activePosition)
        val firstCompleteViewLeft = firstCompleteView!!.left
        val lastCompleteViewRight = firstCompleteView.width
        // This is the fraction of the first visible item that has scrolled past the left edge; for
        // example, left -270 on a width of 1080 gives 0.25 before interpolation.
        val progress = interpolator.getInterpolation(firstCompleteViewLeft * -1.0f / lastCompleteViewRight)

        // Draw the active dot
        paint.color = actionColor
        val newX: Float
        if (progress == 0.0f) {
            newX = activePosition * step + startX
        } else {
            // When a later item is also visible, the active dot slides from the first item's dot
            // toward the next one by progress times step.
            newX = if (activePosition < lastVisiblePosition) {
                step * progress + (activePosition * step + startX)
            } else {
                step * progress + (lastVisiblePosition * step + startX)
            }
        }

        // Draw the dot
        canvas.drawCircle(newX, y + dotHalfSize, dotHalfSize, paint)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Every item gets this inset, which leaves room for the dots.
        outRect.bottom = bottomOffset
    }

    init {
        actionColor = context.getThemeColor(R.attr.appActionsColor)
        dividerColor = context.getThemeColor(R.attr.appDividerColor)
        paint = Paint().apply {
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        interpolator = AccelerateDecelerateInterpolator()
        bottomOffset = 50.dpToPx()
        dotSize = 6.dpToPx().toFloat()
        dotSpacing = 5.dpToPx()
        step = dotSize + dotSpacing
    }
}
