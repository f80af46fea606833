// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by JitPack only).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the y axis labels, its horizontal grid lines and the zero line. */
public class YAxisRenderer extends AxisRenderer {
    protected YAxis mYAxis;
    protected Path mRenderGridLinesPath = new Path();
    protected Paint mZeroLinePaint = new Paint();

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);
        mYAxis = yAxis;
        mZeroLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** The label values: labelCount steps from the axis minimum to its maximum. */
    protected float[] entries() {
        int n = mYAxis.getLabelCount();
        float[] values = new float[n];
        for (int i = 0; i < n; i++) {
            // These are evenly spaced steps, whereas the library places labels at rounded
            // intervals that it computes into the axis's entries.
            values[i] = mYAxis.mAxisMinimum + (mYAxis.mAxisMaximum - mYAxis.mAxisMinimum) * i / (n - 1);
        }
        return values;
    }

    protected float[] getTransformedPositions() {
        float[] values = entries();
        float[] positions = new float[values.length * 2];
        for (int i = 0; i < values.length; i++) positions[i * 2 + 1] = values[i];
        mTrans.pointValuesToPixel(positions);
        return positions;
    }

    protected RectF getGridClippingRect() {
        RectF r = new RectF(mViewPortHandler.getContentRect());
        r.inset(0f, -mYAxis.getGridLineWidth());
        return r;
    }

    protected Path linePath(Path p, int i, float[] positions) {
        p.moveTo(mViewPortHandler.contentRight(), positions[i + 1]);
        p.lineTo(mViewPortHandler.contentLeft(), positions[i + 1]);
        return p;
    }

    public void renderGridLines(Canvas c) {
        // Disabled grid lines also skip the zero line here, whereas the library draws the zero
        // line whenever it is enabled.
        if (!mYAxis.isEnabled() || !mYAxis.isDrawGridLinesEnabled()) return;
        float[] positions = getTransformedPositions();
        mGridPaint.setColor(mYAxis.getGridColor());
        mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
        for (int i = 0; i < positions.length; i += 2) {
            mRenderGridLinesPath.reset();
            c.drawPath(linePath(mRenderGridLinesPath, i, positions), mGridPaint);
        }
        if (mYAxis.isDrawZeroLineEnabled()) drawZeroLine(c);
    }

    protected void drawZeroLine(Canvas c) {
        float y = mTrans.pixelY(0f);
        // This uses the grid colour and width, whereas the library has separate zero-line colour
        // and width settings.
        mZeroLinePaint.setColor(mYAxis.getGridColor());
        mZeroLinePaint.setStrokeWidth(mYAxis.getGridLineWidth());
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mZeroLinePaint);
    }

    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled()) return;
        mAxisLabelPaint.setTypeface(mYAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
        float[] values = entries();
        for (float v : values) {
            c.drawText(mYAxis.getValueFormatter().getFormattedValue(v), mViewPortHandler.contentLeft() - 4f, mTrans.pixelY(v), mAxisLabelPaint);
        }
    }
}
