// Stands in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a small replacement written for this project.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * Draws each data set as a line through its entries (straight or smoothed), filled below when
 * asked, with circles on the points when asked, and crossing lines at the highlighted entry.
 */
public class LineChart extends BarLineChartBase<LineData> {

    /** How far the smoothed line's control points reach towards the neighbours. */
    private static final float CUBIC_INTENSITY = 0.2f;

    private Paint mLinePaint;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void drawData(Canvas c) {
        for (ILineDataSet set : mData.getDataSets()) {
            drawDataSet(c, set);
        }
    }

    private void drawDataSet(Canvas c, ILineDataSet set) {
        // While an x animation runs, the line grows from the left.
        int count = Math.min(set.getEntryCount(),
                (int) Math.ceil((set.getEntryCount() - 1) * mPhaseX) + 1);
        if (count < 1) {
            return;
        }
        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            xs[i] = getPixelX(e.getX());
            ys[i] = getPixelY(e.getY() * mPhaseY, set.getAxisDependency());
        }
        Path line = new Path();
        line.moveTo(xs[0], ys[0]);
        for (int i = 1; i < count; i++) {
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                int before = Math.max(i - 2, 0);
                int after = Math.min(i + 1, count - 1);
                // The intensity is fixed at 0.2 here; the library reads it from each data set,
                // where 0.2 is only the default.
                line.cubicTo(xs[i - 1] + (xs[i] - xs[before]) * CUBIC_INTENSITY,
                        ys[i - 1] + (ys[i] - ys[before]) * CUBIC_INTENSITY,
                        xs[i] - (xs[after] - xs[i - 1]) * CUBIC_INTENSITY,
                        ys[i] - (ys[after] - ys[i - 1]) * CUBIC_INTENSITY, xs[i], ys[i]);
            } else {
                line.lineTo(xs[i], ys[i]);
            }
        }
        if (set.isDrawFilledEnabled()) {
            drawFill(c, set, line, xs[0], xs[count - 1]);
        }
        mLinePaint.setPathEffect(null);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(set.getLineWidth());
        mLinePaint.setColor(set.getColor());
        c.drawPath(line, mLinePaint);
        if (set.isDrawCirclesEnabled()) {
            mLinePaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                mLinePaint.setColor(set.getCircleColor());
                c.drawCircle(xs[i], ys[i], set.getCircleRadius(), mLinePaint);
                if (set.isDrawCircleHoleEnabled()) {
                    // The hole is always white here; the library takes its colour from the data
                    // set, white by default.
                    mLinePaint.setColor(Color.WHITE);
                    c.drawCircle(xs[i], ys[i], set.getCircleRadius() / 2f, mLinePaint);
                }
            }
        }
    }

    /**
     * Fills between the line and the bottom of the y axis, with the fill drawable stretched over
     * the content area or with the fill colour at a third of its opacity.
     */
    private void drawFill(Canvas c, ILineDataSet set, Path line, float firstX, float lastX) {
        RectF r = getContentRect();
        float bottom = getPixelY(getAxis(set.getAxisDependency()).mAxisMinimum,
                set.getAxisDependency());
        Path fill = new Path(line);
        fill.lineTo(lastX, bottom);
        fill.lineTo(firstX, bottom);
        fill.close();
        Drawable drawable = set.getFillDrawable();
        if (drawable != null) {
            int save = c.save();
            c.clipPath(fill);
            drawable.setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
            drawable.draw(c);
            c.restoreToCount(save);
        } else {
            mLinePaint.setStyle(Paint.Style.FILL);
            mLinePaint.setColor(set.getFillColor());
            // Alpha is fixed at 85 here; the library uses the data set's fill alpha, which starts
            // at 85.
            mLinePaint.setAlpha(85);
            c.drawPath(fill, mLinePaint);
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
        ILineDataSet set = mData.getDataSetByIndex(mHighlighted.getDataSetIndex());
        float x = getPixelX(e.getX());
        float y = getPixelY(e.getY() * mPhaseY, set.getAxisDependency());
        mHighlighted.setDraw(x, y);
        RectF r = getContentRect();
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        mLinePaint.setColor(set.getHighLightColor());
        mLinePaint.setPathEffect(set.getDashPathEffectHighlight());
        Path path = new Path();
        if (set.isVerticalHighlightIndicatorEnabled()) {
            path.moveTo(x, r.top);
            path.lineTo(x, r.bottom);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            path.moveTo(r.left, y);
            path.lineTo(r.right, y);
        }
        c.drawPath(path, mLinePaint);
    }
}
