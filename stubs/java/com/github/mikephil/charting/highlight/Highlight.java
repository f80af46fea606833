// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by JitPack only).
package com.github.mikephil.charting.highlight;

/** A selected x value in one data set (and a stack index, -1 for none). */
public class Highlight {
    private final float x;
    private final int dataSetIndex;
    private final int stackIndex;
    private int dataIndex = -1;

    public Highlight(float x, int dataSetIndex, int stackIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
        this.stackIndex = stackIndex;
    }

    public float getX() {
        return x;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public int getStackIndex() {
        return stackIndex;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }
}
