// Stands in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a small replacement written for this project.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * Base of the line and bar charts: an x axis and a left and right y axis with labels and grid
 * lines, a visible x window that can be limited (setVisibleXRange*) and scrolled by dragging,
 * the value texts, and the mapping between values and pixels.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>>
        extends Chart<T> {

    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;

    private Paint mGridPaint;
    private Paint mAxisLinePaint;
    private Paint mLabelPaint;
    private Paint mGridBackgroundPaint;
    private boolean mDrawGridBackground;
    private boolean mDragEnabled;
    private int mMaxVisibleCount;
    /** Lowest x in view and the width of the view in x units. */
    private float mVisibleMin;
    private float mVisibleRange;
    private float mVisibleRangeMax;
    private float mVisibleRangeMin;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mHighlighter = new ChartHighlighter(this);
        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint.setStyle(Paint.Style.STROKE);
        // Fixed colours: MPAndroidChart takes each axis's own grid and axis-line colour and width.
        mGridPaint.setColor(Color.rgb(210, 210, 210));
        mAxisLinePaint = new Paint(mGridPaint);
        mAxisLinePaint.setColor(Color.GRAY);
        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mDragEnabled = true;
        mMaxVisibleCount = 100;
        mVisibleRangeMax = Float.NaN;
        mVisibleRangeMin = Float.NaN;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    @Override
    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    /*
     * These charts do not zoom: the visible x window is set by setVisibleXRange*.
     */

    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * Like setScaleEnabled, this is ignored; in MPAndroidChart these turn touch zooming on or off.
     */
    public void setPinchZoom(boolean enabled) {
    }

    /**
     * Value texts are drawn only while the data has fewer entries than this.
     */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /**
     * Shows at most this many x units at once; the rest is reached by dragging.
     */
    public void setVisibleXRangeMaximum(float range) {
        mVisibleRangeMax = range;
        // Unlike MPAndroidChart, where this must follow setData, a limit set before the data is
        // kept and applied once calcMinMax runs.
        updateVisibleRange();
    }

    /**
     * Shows at least this many x units (or the whole range, when it is shorter).
     */
    public void setVisibleXRangeMinimum(float range) {
        mVisibleRangeMin = range;
        updateVisibleRange();
    }

    /**
     * Drops the visible range limits and shows the whole x range again.
     */
    public void fitScreen() {
        mVisibleRangeMax = Float.NaN;
        mVisibleRangeMin = Float.NaN;
        mVisibleMin = -Float.MAX_VALUE;
        updateVisibleRange();
    }

    public float getLowestVisibleX() {
        return Math.max(mXAxis.mAxisMinimum, mVisibleMin);
    }

    public float getHighestVisibleX() {
        return Math.min(mXAxis.mAxisMaximum, mVisibleMin + mVisibleRange);
    }

    /**
     * How far the x axis is zoomed in: the whole x range over the visible range (1 when all of
     * it is in view).
     */
    @Override
    public float getScaleX() {
        if (mXAxis == null || !(mVisibleRange > 0)) {
            return 1f;
        }
        return mXAxis.mAxisRange / mVisibleRange;
    }

    @Override
    public void dragBy(float dx) {
        if (!mDragEnabled || mData == null) {
            return;
        }
        mVisibleMin -= dx / getContentRect().width() * mVisibleRange;
        clampVisibleMin();
        invalidate();
    }

    public float getPixelX(float x) {
        RectF r = getContentRect();
        return r.left + (x - mVisibleMin) / mVisibleRange * r.width();
    }

    public float getPixelY(float y, YAxis.AxisDependency axis) {
        RectF r = getContentRect();
        YAxis a = getAxis(axis);
        return r.bottom - (y - a.mAxisMinimum) / a.mAxisRange * r.height();
    }

    public float getValueX(float pixelX) {
        RectF r = getContentRect();
        return mVisibleMin + (pixelX - r.left) / r.width() * mVisibleRange;
    }

    /**
     * Room on each side of the x range, in x units (half a bar for bar charts).
     */
    protected float getXPadding() {
        return 0f;
    }

    @Override
    protected void calcMinMax() {
        if (mData.getEntryCount() == 0) {
            return;
        }
        mXAxis.calculate(mData.getXMin() - getXPadding(), mData.getXMax() + getXPadding());
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            axis.calculate(mData.getYMin(axis.getAxisDependency()),
                    mData.getYMax(axis.getAxisDependency()));
            axis.computeLabels(axis.mAxisMinimum, axis.mAxisMaximum);
        }
        updateVisibleRange();
    }

    private void updateVisibleRange() {
        if (mData == null || mData.getEntryCount() == 0) {
            return;
        }
        float full = mXAxis.mAxisRange;
        float range = full;
        if (range > mVisibleRangeMax) {
            range = mVisibleRangeMax;
        }
        if (range < mVisibleRangeMin) {
            range = Math.min(mVisibleRangeMin, full);
        }
        mVisibleRange = range;
        clampVisibleMin();
        invalidate();
    }

    private void clampVisibleMin() {
        float highest = mXAxis.mAxisMaximum - mVisibleRange;
        mVisibleMin = Math.max(mXAxis.mAxisMinimum, Math.min(mVisibleMin, highest));
    }

    @Override
    protected void calculateOffsets() {
        float gap = Utils.convertDpToPixel(5f);
        float left = mAxisLeft.isEnabled() ? maxLabelWidth(mAxisLeft) + gap : 0f;
        float right = mAxisRight.isEnabled() ? maxLabelWidth(mAxisRight) + gap : 0f;
        float top = 0f;
        float bottom = 0f;
        if (mXAxis.isEnabled()) {
            mLabelPaint.setTextSize(mXAxis.getTextSize());
            float height = Utils.getLineHeight(mLabelPaint) + gap;
            // Any position but BOTTOM is laid out as TOP here; MPAndroidChart also has both-sided
            // and inside placements.
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom = height;
            } else {
                top = height;
            }
        }
        // No legend room or minimum offset is added, unlike MPAndroidChart's 15 dp minimum.
        applyOffsets(left, top, right, bottom);
    }

    private float maxLabelWidth(AxisBase axis) {
        mLabelPaint.setTextSize(axis.getTextSize());
        float width = 0f;
        for (int i = 0; i < axis.mEntries.length; i++) {
            width = Math.max(width, mLabelPaint.measureText(axis.getFormattedLabel(i)));
        }
        return width;
    }

    @Override
    protected void drawChart(Canvas c) {
        RectF r = getContentRect();
        mXAxis.computeLabels(getLowestVisibleX(), getHighestVisibleX());
        if (mDrawGridBackground) {
            c.drawRect(r, mGridBackgroundPaint);
        }
        drawGridAndAxisLines(c, r);
        int save = c.save();
        c.clipRect(r);
        drawData(c);
        drawHighlight(c);
        c.restoreToCount(save);
        drawValues(c);
        drawAxisLabels(c, r);
    }

    /**
     * Draws every data set.
     */
    protected abstract void drawData(Canvas c);

    /**
     * Draws the highlighted entry and records where it is (Highlight.setDraw) for the marker.
     */
    protected abstract void drawHighlight(Canvas c);

    private void drawGridAndAxisLines(Canvas c, RectF r) {
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
            for (float x : mXAxis.mEntries) {
                float px = getPixelX(x);
                drawLine(c, px, r.top, px, r.bottom, mGridPaint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled()) {
                mGridPaint.setPathEffect(axis.getGridDashPathEffect());
                for (float y : axis.mEntries) {
                    float py = getPixelY(y, axis.getAxisDependency());
                    drawLine(c, r.left, py, r.right, py, mGridPaint);
                }
            }
        }
        if (mXAxis.isEnabled()) {
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? r.bottom : r.top;
            c.drawLine(r.left, y, r.right, y, mAxisLinePaint);
        }
        if (mAxisLeft.isEnabled()) {
            c.drawLine(r.left, r.top, r.left, r.bottom, mAxisLinePaint);
        }
        if (mAxisRight.isEnabled()) {
            c.drawLine(r.right, r.top, r.right, r.bottom, mAxisLinePaint);
        }
    }

    private static void drawLine(Canvas c, float x1, float y1, float x2, float y2, Paint p) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        c.drawPath(path, p);
    }

    private void drawAxisLabels(Canvas c, RectF r) {
        float gap = Utils.convertDpToPixel(5f);
        if (mXAxis.isEnabled()) {
            setLabelPaint(mXAxis, Paint.Align.CENTER);
            Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
            float baseline = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                    ? r.bottom + gap - fm.ascent : r.top - gap - fm.descent;
            for (int i = 0; i < mXAxis.mEntries.length; i++) {
                c.drawText(mXAxis.getFormattedLabel(i), getPixelX(mXAxis.mEntries[i]), baseline,
                        mLabelPaint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            setLabelPaint(axis, left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
            float x = left ? r.left - gap : r.right + gap;
            for (int i = 0; i < axis.mEntries.length; i++) {
                float py = getPixelY(axis.mEntries[i], axis.getAxisDependency());
                c.drawText(axis.getFormattedLabel(i), x, py - (fm.ascent + fm.descent) / 2f,
                        mLabelPaint);
            }
        }
    }

    private void setLabelPaint(AxisBase axis, Paint.Align align) {
        mLabelPaint.setTextSize(axis.getTextSize());
        mLabelPaint.setColor(axis.getTextColor());
        mLabelPaint.setTextAlign(align);
    }

    /**
     * Baseline of a value text for an entry drawn at pixel y: just above the point.
     */
    protected float getValueBaseline(float pixelY) {
        return pixelY - Utils.convertDpToPixel(4f);
    }

    private void drawValues(Canvas c) {
        // A fixed limit: MPAndroidChart compares with the count times the zoom (getScaleX), so
        // zooming in brings values back.
        if (mData.getEntryCount() >= mMaxVisibleCount) {
            return;
        }
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            mValuePaint.setTextSize(set.getValueTextSize());
            mValuePaint.setColor(set.getValueTextColor());
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float px = getPixelX(e.getX());
                if (!mViewPortHandler.isInBoundsX(px)) {
                    continue;
                }
                float py = getPixelY(e.getY() * mPhaseY, set.getAxisDependency());
                String text = set.getValueFormatter().getFormattedValue(e.getY(), e, i,
                        mViewPortHandler);
                c.drawText(text, px, getValueBaseline(py), mValuePaint);
            }
        }
    }
}
