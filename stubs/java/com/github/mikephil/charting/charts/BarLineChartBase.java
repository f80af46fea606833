// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by JitPack only).
// Shows a window of the x range (all of it unless limited) that can be dragged sideways; a tap
// highlights the entry under it. Fields are set in init(), which runs from the base constructor.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected YAxisRenderer mAxisRendererLeft;
    protected boolean mScaleEnabled;
    protected boolean mDrawBorders;
    protected boolean mDrawGridBackground;
    protected Paint mXLabelPaint;
    protected Paint mXAxisLinePaint;
    private float visibleMax;
    private float visibleMin;
    private float lowestVisibleX;
    private float touchX;
    private float downX;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mScaleEnabled = true;
        mXLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mXLabelPaint.setTextAlign(Paint.Align.CENTER);
        mXAxisLinePaint = new Paint();
        visibleMax = Float.MAX_VALUE;
        lowestVisibleX = Float.NaN;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxisRenderer getRendererLeftYAxis() {
        return mAxisRendererLeft;
    }

    public void setRendererLeftYAxis(YAxisRenderer renderer) {
        mAxisRendererLeft = renderer;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    /**
     * Zoom is never applied: the flag is only stored, and the touch handling below pans by one
     * finger and taps. The library pinch-zooms and double-tap-zooms when scaling is enabled.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /**
     * Borders are stored but never drawn here, unlike the library, which draws them when enabled.
     */
    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /**
     * The grid background is stored but never drawn here, unlike the library, which fills it when
     * enabled.
     */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleMax = range;
        invalidate();
    }

    public void setVisibleXRangeMinimum(float range) {
        visibleMin = range;
        invalidate();
    }

    /** Scrolls at once (no animation) so that x is in the middle of the window. */
    public void centerViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        lowestVisibleX = xValue - visibleRange() / 2f;
        invalidate();
    }

    private float[] xBounds() {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getX());
                max = Math.max(max, set.getEntryForIndex(i).getX());
            }
        }
        return min > max ? new float[] {0f, 1f} : new float[] {min - 0.5f, max + 0.5f};
    }

    private float visibleRange() {
        float[] b = xBounds();
        return Math.max(visibleMin, Math.min(visibleMax, b[1] - b[0]));
    }

    private void prepareTransformers() {
        float[] b = xBounds();
        float range = visibleRange();
        if (Float.isNaN(lowestVisibleX)) lowestVisibleX = b[0];
        lowestVisibleX = Math.max(b[0], Math.min(lowestVisibleX, b[1] - range));
        float yMax = 0f;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) yMax = Math.max(yMax, set.getEntryForIndex(i).getY());
        }
        mAxisLeft.calculate(0f, yMax);
        mAxisRight.calculate(0f, yMax);
        mLeftAxisTransformer.prepareMatrixValuePx(lowestVisibleX, range, mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(lowestVisibleX, range, mAxisRight.mAxisMaximum - mAxisRight.mAxisMinimum, mAxisRight.mAxisMinimum);
    }

    @Override
    protected float[] axisOffsets() {
        float left = mAxisLeft.isEnabled() ? mAxisLeft.getTextSize() * 5f : 0f;
        float bottom = mXAxis.isEnabled() ? mXAxis.getTextSize() * 2f : 0f;
        return new float[] {left, mAxisLeft.getTextSize(), 0f, bottom};
    }

    /** The entry nearest to the x value under the touch point, or null. */
    public Entry getEntryByTouchPoint(float x, float y) {
        if (mData == null) return null;
        prepareTransformers();
        float value = mLeftAxisTransformer.valueX(x);
        Entry best = null;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (best == null || Math.abs(e.getX() - value) < Math.abs(best.getX() - value)) best = e;
            }
        }
        return best;
    }

    private Highlight highlightAt(float x) {
        Entry e = getEntryByTouchPoint(x, 0f);
        if (e == null) return null;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                if (set.getEntryForIndex(i) == e) return new Highlight(e.getX(), s, -1);
            }
        }
        return null;
    }

    /**
     * Only a single-finger drag and a tap are handled, and a drag stops where the finger lifts.
     * The library also handles pinch, double tap and fling deceleration.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchX = downX = event.getX();
                if (mGestureListener != null) mGestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dX = event.getX() - touchX;
                touchX = event.getX();
                lowestVisibleX -= dX / mViewPortHandler.getContentRect().width() * visibleRange();
                invalidate();
                if (mGestureListener != null) mGestureListener.onChartTranslate(event, dX, 0f);
                return true;
            case MotionEvent.ACTION_UP:
                boolean tap = Math.abs(event.getX() - downX) < 10f;
                if (tap && mData.isHighlightEnabled()) highlightValue(highlightAt(event.getX()), true);
                if (mGestureListener != null) {
                    if (tap) mGestureListener.onChartSingleTapped(event);
                    mGestureListener.onChartGestureEnd(event, tap ? ChartTouchListener.ChartGesture.SINGLE_TAP : ChartTouchListener.ChartGesture.DRAG);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Only the left axis gets grid lines and labels. The right axis is sized and its transformer
     * prepared but nothing of it is drawn, whereas the library also renders the right axis.
     */
    @Override
    protected void drawChart(Canvas canvas) {
        prepareTransformers();
        if (mAxisRendererLeft != null) {
            mAxisRendererLeft.renderGridLines(canvas);
            mAxisRendererLeft.renderAxisLabels(canvas);
        }
        if (mRenderer != null) {
            mRenderer.drawData(canvas);
            if (mData.isHighlightEnabled()) mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        drawXAxis(canvas);
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        // Any position other than TOP puts the labels outside below the content, so BOTH_SIDED and
        // the INSIDE positions act as BOTTOM. The library draws both sides for BOTH_SIDED and
        // inside labels for the INSIDE positions.
        boolean bottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP;
        float lineY = bottom ? mViewPortHandler.contentBottom() : mViewPortHandler.contentTop();
        if (mXAxis.isDrawAxisLineEnabled()) {
            mXAxisLinePaint.setColor(mXAxis.getAxisLineColor());
            mXAxisLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
            canvas.drawLine(mViewPortHandler.contentLeft(), lineY, mViewPortHandler.contentRight(), lineY, mXAxisLinePaint);
        }
        mXLabelPaint.setTypeface(mXAxis.getTypeface());
        mXLabelPaint.setTextSize(mXAxis.getTextSize());
        mXLabelPaint.setColor(mXAxis.getTextColor());
        float step = Math.max(mXAxis.getGranularity(), 1e-3f);
        float first = (float) Math.ceil(lowestVisibleX / step) * step;
        for (float x = first; x <= lowestVisibleX + visibleRange(); x += step) {
            float px = mLeftAxisTransformer.pixelX(x);
            float py = bottom ? lineY + mXAxis.getTextSize() * 1.5f : lineY - mXAxis.getTextSize() / 2f;
            canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(x), px, py, mXLabelPaint);
        }
    }
}
