// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by JitPack only).
// Slices are drawn as plain arcs in the data set's colours, with the optional hole on top.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart<PieData> {
    protected Paint mSlicePaint;
    protected Paint mHolePaint;
    protected Paint mCenterTextPaint;
    protected boolean mDrawEntryLabels;
    protected boolean mUsePercentValues;
    protected boolean mDrawRoundedSlices;
    protected boolean mDrawHole;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setColor(Color.WHITE);
        mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mDrawEntryLabels = true;
        mDrawHole = true;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setHoleColor(int color) {
        mHolePaint.setColor(color);
    }

    public void setDrawRoundedSlices(boolean enabled) {
        mDrawRoundedSlices = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setCenterTextSize(float sizeDp) {
        mCenterTextPaint.setTextSize(sizeDp * getResources().getDisplayMetrics().density);
    }

    public void setCenterTextColor(int color) {
        mCenterTextPaint.setColor(color);
    }

    public void setCenterTextTypeface(Typeface typeface) {
        mCenterTextPaint.setTypeface(typeface);
    }

    /**
     * Only the slices and the hole are drawn. Entry labels, values, percent mode, center text and
     * rounded slices are stored or accepted but never drawn, whereas the library draws them.
     */
    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSetByIndex(0);
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getValue());
        RectF box = new RectF(mViewPortHandler.getContentRect());
        float size = Math.min(box.width(), box.height());
        box.inset((box.width() - size) / 2f, (box.height() - size) / 2f);
        float angle = 270f;
        for (int i = 0; total > 0f && i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = 360f * Math.abs(e.getValue()) / total;
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawArc(box, angle, sweep, true, mSlicePaint);
            angle += sweep;
        }
        if (mDrawHole) canvas.drawCircle(box.centerX(), box.centerY(), size / 4f, mHolePaint);
    }
}
