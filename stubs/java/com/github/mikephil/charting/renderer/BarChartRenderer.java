// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by JitPack only).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.RectF;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws each bar as a rectangle, stacked values one above the other in the set's colours. */
public class BarChartRenderer extends DataRenderer {
    protected BarDataProvider mChart;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    private RectF barRect(Transformer t, float x, float from, float to, float width) {
        return new RectF(t.pixelX(x - width / 2f), t.pixelY(to), t.pixelX(x + width / 2f), t.pixelY(from));
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        // Every set is drawn against the left axis's transformer, whereas the library uses each
        // set's own axis dependency.
        Transformer t = mChart.getTransformer(YAxis.AxisDependency.LEFT);
        c.save();
        c.clipRect(mViewPortHandler.getContentRect());
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] vals = e.getYVals() == null ? new float[] {e.getY()} : e.getYVals();
                float bottom = 0f;
                for (int k = 0; k < vals.length; k++) {
                    mRenderPaint.setColor(set.getColor(e.getYVals() == null ? i : k));
                    c.drawRect(barRect(t, e.getX(), bottom, bottom + vals[k] * mAnimator.getPhaseY(), data.getBarWidth()), mRenderPaint);
                    bottom += vals[k];
                }
            }
        }
        c.restore();
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData data = mChart.getBarData();
        Transformer t = mChart.getTransformer(YAxis.AxisDependency.LEFT);
        for (Highlight h : indices) {
            if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= data.getDataSetCount()) continue;
            IBarDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            BarEntry e = (BarEntry) data.getEntryForHighlight(h);
            if (e == null) continue;
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setAlpha(set.getHighLightAlpha());
            // This always highlights the whole bar from 0 to its sum, whereas the library can
            // highlight only the stack segment the highlight names.
            c.drawRect(barRect(t, e.getX(), 0f, e.getY(), data.getBarWidth()), mHighlightPaint);
        }
    }
}
