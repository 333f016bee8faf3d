// Stands in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a small replacement written for this project.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * Draws each entry as a bar of the data's bar width centred on its x, from 0 up to its value.
 * A tap picks the bar nearest along x; the highlighted bar is overlaid with its set's highlight
 * colour.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private Paint mBarPaint;
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlighter = new ChartHighlighter(this) {
            @Override
            protected float getDistance(float x1, float y1, float x2, float y2) {
                return Math.abs(x1 - x2);
            }
        };
    }

    /**
     * Draws a grey column behind each bar, the full height of the content.
     */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /**
     * Value texts go above the bar top, or just inside it.
     */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    @Override
    protected float getXPadding() {
        // Always half a bar of room; MPAndroidChart adds it only after setFitBars(true), otherwise
        // the edge bars are cut in half.
        return mData.getBarWidth() / 2f;
    }

    @Override
    protected float getValueBaseline(float pixelY) {
        return mDrawValueAboveBar ? super.getValueBaseline(pixelY)
                : pixelY + mValuePaint.getTextSize() + Utils.convertDpToPixel(2f);
    }

    private RectF barRect(IBarDataSet set, Entry e) {
        float half = mData.getBarWidth() / 2f;
        float top = getPixelY(e.getY() * mPhaseY, set.getAxisDependency());
        float base = getPixelY(0f, set.getAxisDependency());
        return new RectF(getPixelX(e.getX() - half), Math.min(top, base),
                getPixelX(e.getX() + half), Math.max(top, base));
    }

    @Override
    protected void drawData(Canvas c) {
        RectF content = getContentRect();
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF bar = barRect(set, e);
                if (mDrawBarShadow) {
                    mBarPaint.setColor(Color.rgb(215, 215, 215));
                    c.drawRect(bar.left, content.top, bar.right, content.bottom, mBarPaint);
                }
                mBarPaint.setColor(set.getColor(i));
                c.drawRect(bar, mBarPaint);
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas c) {
        if (mHighlighted == null) {
            return;
        }
        Entry e = mData.getEntryForHighlight(mHighlighted);
        if (e == null) {
            return;
        }
        IBarDataSet set = mData.getDataSetByIndex(mHighlighted.getDataSetIndex());
        RectF bar = barRect(set, e);
        mHighlighted.setDraw(bar.centerX(), getPixelY(e.getY() * mPhaseY, set.getAxisDependency()));
        mBarPaint.setColor(set.getHighLightColor());
        // Fixed alpha; MPAndroidChart uses the set's highlight alpha, which is 120 by default.
        mBarPaint.setAlpha(120);
        c.drawRect(bar, mBarPaint);
    }
}
