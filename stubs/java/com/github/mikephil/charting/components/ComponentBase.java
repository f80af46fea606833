// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by JitPack only).
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/** Shared text style and on/off switch of axes, legend and description. */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mTextSize = 10f;
    protected Typeface mTypeface;
    protected int mTextColor = Color.BLACK;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public float getTextSize() {
        return mTextSize;
    }

    /**
     * The size is stored as given and used as pixels. The library clamps it to 6–24 and converts
     * it from dp.
     */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
