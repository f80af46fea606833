/*
 * Customises a bar chart by swapping in two renderers after the base setup. The bar renderer draws
 * highlighted bars as outlines instead of filled shapes. The left y-axis renderer draws every
 * horizontal grid line except the first one, then the zero line if that is enabled.
 */
package com.mivotor.invoices.view.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import app.ui.util.dpToPx
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

class PaymentsBarChart(ctx: Context, attrs: AttributeSet) : BarChart(ctx, attrs) {

    /**
     * Called during construction by the base chart; super.init must run first because it creates
     * the default renderers and the axis transformer used here.
     */
    override fun init() {
        super.init()
        mRenderer = HighlightBarRenderer(this, mAnimator, mViewPortHandler)
        rendererLeftYAxis = YAxisGridRenderer(viewPortHandler, axisLeft, mLeftAxisTransformer)
    }

    class HighlightBarRenderer(
        chart: BarDataProvider,
        animator: ChartAnimator,
        viewPortHandler: ViewPortHandler
    ) : BarChartRenderer(chart, animator, viewPortHandler) {

        init {
            // highlight paint inherited from the chart renderer: draw it as an outline
            mHighlightPaint.style = Paint.Style.STROKE
            // The 3 dp stroke is converted to pixels so the outline width matches across screen
            // densities.
            mHighlightPaint.strokeWidth = 3.dpToPx().toFloat()
        }
    }

    class YAxisGridRenderer(viewPort: ViewPortHandler, yAxis: YAxis, transformer: Transformer) :
        YAxisRenderer(viewPort, yAxis, transformer) {

        // Draws the horizontal grid lines, leaving out the first one
        override fun renderGridLines(c: Canvas?) {
            if (!mYAxis.isEnabled)
                return

            if (mYAxis.isDrawGridLinesEnabled) {
                // The save count lets the clip be undone with restoreToCount, so the zero line
                // below is drawn without the grid clip.
                val clipRestoreCount = c!!.save()
                c.clipRect(gridClippingRect)

                // Holds two floats per grid line, so stepping j by 2 visits one line each time and
                // starting at 2 leaves out the line at index 0.
                val positions = transformedPositions

                mGridPaint.color = mYAxis.gridColor
                mGridPaint.strokeWidth = mYAxis.gridLineWidth
                mGridPaint.pathEffect = mYAxis.gridDashPathEffect

                val gridLinePath = mRenderGridLinesPath
                gridLinePath.reset()

                // draw the grid
                var j = 2
                while (j < positions.size) {
                    // starting at 2 skips the first line
                    c.drawPath(linePath(gridLinePath, j, positions), mGridPaint)

                    // The shared path is reset after each draw so every line is drawn alone
                    // instead of piling up on the previous ones.
                    gridLinePath.reset()
                    j += 2
                }

                c.restoreToCount(clipRestoreCount)
            }

            if (mYAxis.isDrawZeroLineEnabled) {
                drawZeroLine(c)
            }
        }
    }
}
