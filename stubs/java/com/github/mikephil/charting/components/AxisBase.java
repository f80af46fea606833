// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by JitPack only).
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import com.github.mikephil.charting.formatter.ValueFormatter;

/** Settings of one axis; its range comes from the data unless set by hand. */
public abstract class AxisBase extends ComponentBase {
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected int mGridColor = Color.GRAY;
    protected float mGridLineWidth = 1f;
    protected int mAxisLineColor = Color.GRAY;
    protected float mAxisLineWidth = 1f;
    protected float mGranularity = 1f;
    protected int mLabelCount = 6;
    protected boolean mForceLabels;
    protected boolean mDrawLimitLinesBehindData;
    protected DashPathEffect mGridDashPathEffect;
    protected ValueFormatter mAxisValueFormatter = new ValueFormatter() {};
    protected boolean mCustomAxisMin;
    protected boolean mCustomAxisMax;
    public float mAxisMinimum;
    public float mAxisMaximum;

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public void setGridLineWidth(float width) {
        mGridLineWidth = width;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public float getAxisLineWidth() {
        return mAxisLineWidth;
    }

    public void setAxisLineWidth(float width) {
        mAxisLineWidth = width;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /**
     * Counts are clamped only from below. The library also caps the count at 25.
     */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, count);
        mForceLabels = force;
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
        mDrawLimitLinesBehindData = behind;
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDashPathEffect;
    }

    public ValueFormatter getValueFormatter() {
        return mAxisValueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    /** Takes the data range for each end not set by hand. */
    public void calculate(float dataMin, float dataMax) {
        // No spacing is added, and an empty or inverted range only raises the maximum to minimum
        // plus one. The library pads the range with axis spacing, and on a zero range it widens
        // both ends by one.
        if (!mCustomAxisMin) mAxisMinimum = dataMin;
        if (!mCustomAxisMax) mAxisMaximum = dataMax;
        if (mAxisMaximum <= mAxisMinimum) mAxisMaximum = mAxisMinimum + 1f;
    }
}
