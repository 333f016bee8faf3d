// Stands in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a small replacement written for this project.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of all charts: holds the data, lays out the content area (extra offsets, legend row),
 * draws the chart, its legend and the marker at the highlighted entry, animates the drawing in,
 * and passes touches to a ChartTouchListener, which highlights the tapped entry.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>>
        extends ViewGroup {

    protected T mData;
    protected ViewPortHandler mViewPortHandler;
    protected Legend mLegend;
    protected Description mDescription;
    protected ChartHighlighter mHighlighter;
    protected MarkerView mMarker;
    /** The highlighted entry, or null. */
    protected Highlight mHighlighted;
    /** Paint for value texts. */
    protected Paint mValuePaint;
    /** Drawing phases, 0 to 1 while an animation runs. */
    protected float mPhaseX;
    protected float mPhaseY;

    private ChartTouchListener mChartTouchListener;
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    private boolean mTouchEnabled;
    private boolean mHighlightPerTapEnabled;
    private String mNoDataText;
    private float mExtraLeft;
    private float mExtraTop;
    private float mExtraRight;
    private float mExtraBottom;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called from the constructors; subclasses set up their parts here after super.init().
     */
    protected void init() {
        setWillNotDraw(false);
        mViewPortHandler = new ViewPortHandler();
        mLegend = new Legend();
        mDescription = new Description();
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mPhaseX = 1f;
        mPhaseY = 1f;
        mChartTouchListener = new ChartTouchListener(this);
        mTouchEnabled = true;
        mHighlightPerTapEnabled = true;
        mNoDataText = "No chart data available.";
    }

    public void setData(T data) {
        mData = data;
        mHighlighted = null;
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        mHighlighted = null;
        invalidate();
    }

    /**
     * Recomputes the ranges after the data changed.
     */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.calcMinMax();
            calcMinMax();
        }
    }

    protected void calcMinMax() {
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public ChartHighlighter getHighlighter() {
        return mHighlighter;
    }

    public RectF getContentRect() {
        return mViewPortHandler.getContentRect();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTapEnabled;
    }

    public boolean isDragEnabled() {
        return false;
    }

    /**
     * Scrolls the data by dx pixels; only charts that can scroll do anything.
     */
    public void dragBy(float dx) {
    }

    /**
     * Charts here stop as soon as the finger lifts, so there is no fling to slow down.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    /**
     * Extra room around the content, in dp.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = Utils.convertDpToPixel(left);
        mExtraTop = Utils.convertDpToPixel(top);
        mExtraRight = Utils.convertDpToPixel(right);
        mExtraBottom = Utils.convertDpToPixel(bottom);
    }

    public void setExtraTopOffset(float offset) {
        mExtraTop = Utils.convertDpToPixel(offset);
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottom = Utils.convertDpToPixel(offset);
    }

    public Highlight getHighlighted() {
        return mHighlighted;
    }

    /**
     * The entry under a touch, or null.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        return mData == null || mHighlighter == null ? null : mHighlighter.getHighlight(x, y);
    }

    /**
     * Highlights the entry h names (null or an unknown entry clears the highlight), without
     * calling the selection listener.
     */
    public void highlightValue(Highlight h) {
        highlightValue(h, false);
    }

    public void highlightValue(Highlight h, boolean callListener) {
        Entry e = h == null || mData == null ? null : mData.getEntryForHighlight(h);
        mHighlighted = e == null ? null : h;
        if (callListener && mSelectionListener != null) {
            if (mHighlighted == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, h);
            }
        }
        invalidate();
    }

    public void animateX(int durationMillis) {
        animatePhase(durationMillis, true);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animatePhase(durationMillisX, true);
        animatePhase(durationMillisY, false);
    }

    private void animatePhase(int durationMillis, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            if (x) {
                mPhaseX = (float) a.getAnimatedValue();
            } else {
                mPhaseY = (float) a.getAnimatedValue();
            }
            invalidate();
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        return mChartTouchListener.onTouch(this, event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    /**
     * Child views are never laid out here, unlike the library's Chart, which lays each child out
     * over the whole chart.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                p.setColor(Color.rgb(247, 189, 51));
                p.setTextSize(Utils.convertDpToPixel(12f));
                p.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, p);
            }
            return;
        }
        calculateOffsets();
        drawChart(canvas);
        drawLegend(canvas);
        drawMarker(canvas);
    }

    /**
     * Sets the content area; subclasses add room for their axis labels.
     */
    protected void calculateOffsets() {
        applyOffsets(0, 0, 0, 0);
    }

    /**
     * Places the content area the given distances plus the extra offsets, a small margin and the
     * legend row in from the edges.
     */
    protected void applyOffsets(float left, float top, float right, float bottom) {
        float margin = Utils.convertDpToPixel(10f);
        float legend = mLegend.isEnabled() ? mLegend.getRowHeight() + margin / 2f : 0f;
        boolean legendOnTop = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(mExtraLeft + left + margin,
                mExtraTop + top + margin + (legendOnTop ? legend : 0f),
                mExtraRight + right + margin,
                mExtraBottom + bottom + margin + (legendOnTop ? 0f : legend));
    }

    /**
     * Draws the data (and axes) into the content area.
     */
    protected abstract void drawChart(Canvas c);

    /**
     * The legend's colours and labels: one per data set.
     */
    protected void collectLegendEntries(List<Integer> colors, List<String> labels) {
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            colors.add(set.getColor());
            labels.add(set.getLabel());
        }
    }

    private void drawLegend(Canvas c) {
        if (!mLegend.isEnabled()) {
            return;
        }
        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        collectLegendEntries(colors, labels);
        float margin = Utils.convertDpToPixel(5f);
        float y = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? margin : getHeight() - margin - mLegend.getRowHeight();
        mLegend.draw(c, getWidth(), y, colors, labels);
    }

    /**
     * Refreshes the marker with the highlighted entry and draws it where the chart drew that
     * entry, while that point is in view.
     */
    private void drawMarker(Canvas c) {
        if (mMarker == null || mHighlighted == null) {
            return;
        }
        Entry e = mData.getEntryForHighlight(mHighlighted);
        // Only x is checked against the content area here; the library also skips the marker when
        // its y lies outside that area.
        if (e == null || !mViewPortHandler.isInBoundsX(mHighlighted.getDrawX())) {
            return;
        }
        mMarker.refreshContent(e, mHighlighted);
        mMarker.draw(c, mHighlighted.getDrawX(), mHighlighted.getDrawY());
    }
}
