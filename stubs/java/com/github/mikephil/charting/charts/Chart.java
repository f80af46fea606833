// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by JitPack only).
// Charts keep the data they are given and draw it plainly, without animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected DataRenderer mRenderer;
    protected XAxis mXAxis;
    protected Description mDescription;
    protected Legend mLegend;
    protected OnChartValueSelectedListener mSelectionListener;
    protected OnChartGestureListener mGestureListener;
    protected Highlight[] mIndicesToHighlight = new Highlight[0];
    protected boolean mTouchEnabled = true;
    protected boolean mLogEnabled;
    protected Paint mInfoPaint;
    protected Paint mDescPaint;
    private String mNoDataText = "No chart data available.";
    private final float[] extraOffsets = new float[4];

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        mAnimator = new ChartAnimator();
        mViewPortHandler = new ViewPortHandler();
        mXAxis = new XAxis();
        mDescription = new Description();
        mLegend = new Legend();
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(36f);
        mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = new Highlight[0];
        notifyDataSetChanged();
    }

    /** Recomputes what depends on the data, then redraws. */
    protected void notifyDataSetChanged() {
        // Only a redraw happens here. The library's bar and line charts also recompute data bounds
        // and offsets at this point.
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mInfoPaint.setColor(color);
    }

    public boolean isLogEnabled() {
        return mLogEnabled;
    }

    public void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /**
     * Offsets are used as pixels here, while the library treats them as dp and converts them.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
        calculateOffsets();
    }

    /** Content area: the view less the extra offsets plus room for axis labels (see subclasses). */
    protected void calculateOffsets() {
        float[] axis = axisOffsets();
        mViewPortHandler.restrainViewPort(extraOffsets[0] + axis[0], extraOffsets[1] + axis[1],
                extraOffsets[2] + axis[2], extraOffsets[3] + axis[3]);
    }

    protected float[] axisOffsets() {
        return new float[4];
    }

    /** No animation: the chart is drawn in full at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    /** Highlights the value (null clears it) and tells the selection listener if asked to. */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = high == null || mData == null ? null : mData.getEntryForHighlight(high);
        mIndicesToHighlight = e == null ? new Highlight[0] : new Highlight[] {high};
        if (callListener && mSelectionListener != null) {
            if (e == null) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(e, high);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        calculateOffsets();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }
        drawChart(canvas);
        if (mDescription != null && mDescription.isEnabled() && !mDescription.getText().isEmpty()) {
            mDescPaint.setColor(mDescription.getTextColor());
            mDescPaint.setTextSize(mDescription.getTextSize());
            canvas.drawText(mDescription.getText(), getWidth() - 8f, getHeight() - 8f, mDescPaint);
        }
    }

    protected abstract void drawChart(Canvas canvas);
}
