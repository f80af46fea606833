// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by JitPack only).
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer extends Renderer {
    protected AxisBase mAxis;
    protected Transformer mTrans;
    protected Paint mGridPaint = new Paint();
    protected Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mAxisLinePaint = new Paint();

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        super(viewPortHandler);
        mTrans = trans;
        mAxis = axis;
        // The library also gives grid lines a grey colour, width 1 and partial alpha.
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
    }
}
