// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by JitPack only).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.Arrays;
import java.util.List;

/** The data sets of a chart. */
public class ChartData<T extends IDataSet<? extends Entry>> {
    protected final List<T> mDataSets;
    private boolean highlightEnabled = true;

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets = Arrays.asList(dataSets);
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    /** The entry at the highlighted x in the highlighted data set, or null. */
    public Entry getEntryForHighlight(Highlight h) {
        if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= mDataSets.size()) return null;
        IDataSet<? extends Entry> set = mDataSets.get(h.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == h.getX()) return set.getEntryForIndex(i);
        }
        return null;
    }
}
