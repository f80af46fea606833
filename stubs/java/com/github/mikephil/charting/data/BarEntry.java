// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by JitPack only).
package com.github.mikephil.charting.data;

/** A bar, or a stacked bar whose height is the sum of its values. */
public class BarEntry extends Entry {
    private final float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
        yVals = null;
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        yVals = vals;
    }

    private static float sum(float[] vals) {
        float s = 0f;
        for (float v : vals) s += v;
        return s;
    }

    /** The stacked values, or null for a plain bar. */
    public float[] getYVals() {
        return yVals;
    }
}
