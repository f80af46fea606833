// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by JitPack only).
// The stand-in keeps the legend settings; it draws no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    private float xEntrySpace = 6f;

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }
}
