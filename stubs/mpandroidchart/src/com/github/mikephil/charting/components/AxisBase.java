// Stands in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a small replacement written for this project.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

/**
 * An axis: its range (from the data, or a fixed minimum), the values where labels and grid
 * lines go, and how the labels are written.
 */
public abstract class AxisBase extends ComponentBase {

    /** Range worked out by calculate(). */
    public float mAxisMinimum;
    public float mAxisMaximum;
    public float mAxisRange;

    /** Label values worked out by computeLabels(). */
    public float[] mEntries = new float[0];

    private final IAxisValueFormatter mDefaultFormatter =
            (value, axis) -> Utils.formatNumber(value, this.mDecimals, true, ',');
    private IAxisValueFormatter mValueFormatter;
    private int mDecimals;
    private boolean mDrawGridLines = true;
    private DashPathEffect mGridDashPathEffect;
    private float mGranularity = 1f;
    private boolean mGranularityEnabled;
    private boolean mCustomMinimum;
    private float mCustomMinimumValue;
    private final int mLabelCount = 6;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /**
     * The caller's formatter, or one writing the value with as many decimals as the label step
     * needs.
     */
    public IAxisValueFormatter getValueFormatter() {
        return mValueFormatter != null ? mValueFormatter : mDefaultFormatter;
    }

    public String getFormattedLabel(int index) {
        return getValueFormatter().getFormattedValue(mEntries[index], this);
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    /**
     * Draws the grid lines dashed: dashes lineLength long, spaceLength apart, in pixels.
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDashPathEffect;
    }

    /**
     * Labels are at least this far apart (turns the minimum step on).
     */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public void setAxisMinimum(float min) {
        mCustomMinimum = true;
        mCustomMinimumValue = min;
    }

    /**
     * No caller adds limit lines, so there is nothing to place before or behind the data.
     */
    public void setDrawLimitLinesBehindData(boolean enabled) {
    }

    /**
     * Sets the range from the data's smallest and largest value; a fixed minimum replaces the
     * data's, and an empty range is widened to 1.
     */
    public void calculate(float dataMin, float dataMax) {
        mAxisMinimum = mCustomMinimum ? mCustomMinimumValue : dataMin;
        mAxisMaximum = Math.max(mAxisMinimum, dataMax);
        // An empty range gets 1 added above only; the library widens both ends by 1.
        if (mAxisMaximum - mAxisMinimum <= 0f) {
            mAxisMaximum = mAxisMinimum + 1f;
        }
        mAxisRange = mAxisMaximum - mAxisMinimum;
    }

    protected boolean hasCustomMinimum() {
        return mCustomMinimum;
    }

    /**
     * Puts labels between from and to, a round step apart (1, 2 or 5 times a power of ten, at
     * least the granularity when that is on), about six over the range.
     */
    public void computeLabels(float from, float to) {
        double range = to - from;
        if (!(range > 0)) {
            mEntries = new float[0];
            return;
        }
        double raw = range / mLabelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double f = raw / magnitude;
        // Steps are only 1, 2, 5 or 10 times a power of ten; the library rounds to one significant
        // digit and keeps steps such as 3.
        double step = (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * magnitude;
        if (mGranularityEnabled && step < mGranularity) {
            step = mGranularity;
        }
        double first = Math.ceil(from / step - 1e-4) * step;
        int count = Math.max(0, (int) Math.floor((to - first) / step + 1e-4) + 1);
        mEntries = new float[count];
        for (int i = 0; i < count; i++) {
            mEntries[i] = (float) (first + i * step);
        }
        mDecimals = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step));
    }
}
