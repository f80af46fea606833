// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by JitPack only).
package com.github.mikephil.charting.data;

import android.graphics.Color;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private int highLightColor = Color.BLACK;
    private int highLightAlpha = 120;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    @Override
    public int getHighLightColor() {
        return highLightColor;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    @Override
    public int getHighLightAlpha() {
        return highLightAlpha;
    }

    public void setHighLightAlpha(int alpha) {
        highLightAlpha = alpha;
    }
}
