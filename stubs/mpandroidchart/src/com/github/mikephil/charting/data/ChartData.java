// Stands in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a small replacement written for this project.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The data sets a chart shows, with the x range over all of them and the y range of the sets on
 * each axis (an axis with no sets takes the other axis's range).
 */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected List<T> mDataSets;
    private float mXMin;
    private float mXMax;
    private final float[] mYMin = new float[2];
    private final float[] mYMax = new float[2];

    public ChartData(List<T> dataSets) {
        // Copies the list; the library keeps the caller's list itself.
        mDataSets = new ArrayList<>(dataSets);
        calcMinMax();
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public void calcMinMax() {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        for (int a = 0; a < 2; a++) {
            mYMin[a] = Float.MAX_VALUE;
            mYMax[a] = -Float.MAX_VALUE;
        }
        for (T set : mDataSets) {
            int a = set.getAxisDependency().ordinal();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                mXMin = Math.min(mXMin, e.getX());
                mXMax = Math.max(mXMax, e.getX());
                mYMin[a] = Math.min(mYMin[a], e.getY());
                mYMax[a] = Math.max(mYMax[a], e.getY());
            }
        }
        for (int a = 0; a < 2; a++) {
            if (mYMin[a] > mYMax[a]) {
                mYMin[a] = mYMin[1 - a];
                mYMax[a] = mYMax[1 - a];
            }
        }
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public float getYMin(YAxis.AxisDependency axis) {
        return mYMin[axis.ordinal()];
    }

    public float getYMax(YAxis.AxisDependency axis) {
        return mYMax[axis.ordinal()];
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }

    public void setValueTextSize(float sizeDp) {
        for (T set : mDataSets) {
            set.setValueTextSize(sizeDp);
        }
    }

    /**
     * The highlighted entry: the one at the highlight's x in its data set, or null.
     */
    public Entry getEntryForHighlight(Highlight h) {
        if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= mDataSets.size()) {
            return null;
        }
        Entry e = mDataSets.get(h.getDataSetIndex()).getEntryForXValue(h.getX());
        // Needs an exact x match; the library returns the nearest entry.
        return e != null && e.getX() == h.getX() ? e : null;
    }
}
