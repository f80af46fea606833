// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by JitPack only).
package com.github.mikephil.charting.utils;

/** Maps chart values to pixels in the content area: the visible x range and the y axis range. */
public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float xMin, xRange = 1f, yMin, yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        xMin = xChartMin;
        xRange = deltaX <= 0f ? 1f : deltaX;
        yMin = yChartMin;
        yRange = deltaY <= 0f ? 1f : deltaY;
    }

    /** Turns (x, y) value pairs into pixel pairs in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = pixelX(pts[i]);
            pts[i + 1] = pixelY(pts[i + 1]);
        }
    }

    public float pixelX(float x) {
        return mViewPortHandler.contentLeft() + (x - xMin) / xRange * mViewPortHandler.getContentRect().width();
    }

    public float pixelY(float y) {
        return mViewPortHandler.contentBottom() - (y - yMin) / yRange * mViewPortHandler.getContentRect().height();
    }

    public float valueX(float px) {
        return xMin + (px - mViewPortHandler.contentLeft()) / mViewPortHandler.getContentRect().width() * xRange;
    }
}
