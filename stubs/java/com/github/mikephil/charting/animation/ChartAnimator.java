// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by JitPack only).
// Charts are drawn at once, without animation: both phases stay at 1.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public float getPhaseX() {
        return 1f;
    }

    public float getPhaseY() {
        return 1f;
    }
}
