// Stands in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a small replacement written for this project.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Draws the entries as slices of a circle, clockwise from the rotation angle, with an optional
 * hole and text in its centre. Value texts go inside the slices or outside on a line; the
 * tapped slice is highlighted by moving it out.
 */
public class PieChart extends Chart<PieData> {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Until setCenterTextSize runs, this paint keeps Paint's default size in pixels; the library
     * starts the centre text at 12dp.
     */
    private final TextPaint mCenterTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBox = new RectF();
    private boolean mUsePercentValues;
    private boolean mDrawEntryLabels = true;
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private float mRotationAngle = 270f;

    /**
     * Only this constructor exists here; the library's PieChart also has the (Context) and
     * (Context, AttributeSet, int) forms.
     */
    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Values are shown (and given to the value formatter) as percent of the total.
     */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /**
     * Hole radius in percent of the pie's radius.
     */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /**
     * Radius, in percent of the pie's, of the half transparent ring drawn around the hole; it
     * shows only when larger than the hole.
     */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextSize(float sizeDp) {
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(sizeDp));
        invalidate();
    }

    /**
     * Angle in degrees (clockwise from three o'clock) where the first slice starts.
     */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    /**
     * The pie never turns by touch here.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    @Override
    protected void collectLegendEntries(List<Integer> colors, List<String> labels) {
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            colors.add(set.getColor(i));
            labels.add(set.getEntryForIndex(i).getLabel());
        }
    }

    /**
     * The slice under a touch inside the pie, by its angle, or null.
     */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        float dx = x - mCircleBox.centerX();
        float dy = y - mCircleBox.centerY();
        if (Math.hypot(dx, dy) > mCircleBox.width() / 2f) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float relative = ((angle - mRotationAngle) % 360f + 360f) % 360f;
        float[] sweeps = sliceAngles(1f);
        float end = 0f;
        for (int i = 0; i < sweeps.length; i++) {
            end += sweeps[i];
            if (relative < end) {
                return new Highlight(i, 0, 0);
            }
        }
        return null;
    }

    private float[] sliceAngles(float phase) {
        PieDataSet set = mData.getDataSet();
        float total = mData.getYValueSum();
        float[] angles = new float[set.getEntryCount()];
        for (int i = 0; i < angles.length; i++) {
            // A negative value gives a negative sweep here; the library sizes each slice by the
            // absolute value of its entry.
            angles[i] = total == 0f ? 0f : set.getEntryForIndex(i).getValue() / total * 360f * phase;
        }
        return angles;
    }

    @Override
    protected void drawChart(Canvas c) {
        PieDataSet set = mData.getDataSet();
        RectF content = getContentRect();
        boolean valuesOutside = set.isDrawValuesEnabled()
                && set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float radius = Math.min(content.width(), content.height()) / 2f - set.getSelectionShift();
        if (valuesOutside) {
            // Leaves room around the pie for the value lines and their texts.
            radius *= 0.65f;
        }
        radius = Math.max(radius, 1f);
        float cx = content.centerX();
        float cy = content.centerY();
        mCircleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float[] angles = sliceAngles(mPhaseX * mPhaseY);
        float start = mRotationAngle;
        int highlighted = mHighlighted == null ? -1 : (int) mHighlighted.getX();
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < angles.length; i++) {
            float space = angles[i] > 0f
                    ? (float) Math.toDegrees(set.getSliceSpace() / radius) : 0f;
            RectF box = new RectF(mCircleBox);
            if (i == highlighted) {
                box.inset(-set.getSelectionShift(), -set.getSelectionShift());
            }
            mPaint.setColor(set.getColor(i));
            c.drawArc(box, start + space / 2f, Math.max(0f, angles[i] - space), true, mPaint);
            start += angles[i];
        }

        if (mDrawHole) {
            if (mTransparentCircleRadiusPercent > mHoleRadiusPercent) {
                mPaint.setColor(mTransparentCircleColor);
                mPaint.setAlpha(mTransparentCircleAlpha);
                c.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mPaint);
            }
            mPaint.setColor(mHoleColor);
            c.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mPaint);
        }
        drawValues(c, set, angles, radius, valuesOutside);
        drawCenterText(c, radius);
    }

    private void drawValues(Canvas c, PieDataSet set, float[] angles, float radius,
            boolean outside) {
        float total = mData.getYValueSum();
        float inner = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
        float textRadius = (radius + inner) / 2f;
        float cx = mCircleBox.centerX();
        float cy = mCircleBox.centerY();
        float gap = Utils.convertDpToPixel(10f);
        mValuePaint.setTextSize(set.getValueTextSize());
        float start = mRotationAngle;
        for (int i = 0; i < angles.length; i++) {
            PieEntry e = set.getEntryForIndex(i);
            double middle = Math.toRadians(start + angles[i] / 2f);
            float cos = (float) Math.cos(middle);
            float sin = (float) Math.sin(middle);
            start += angles[i];
            if (angles[i] == 0f) {
                continue;
            }
            if (set.isDrawValuesEnabled()) {
                float value = mUsePercentValues && total != 0f
                        ? e.getValue() / total * 100f : e.getValue();
                String text = set.getValueFormatter().getFormattedValue(value, e, 0,
                        mViewPortHandler);
                mValuePaint.setColor(set.getValueTextColor());
                if (outside) {
                    float x1 = cx + radius * cos;
                    float y1 = cy + radius * sin;
                    float x2 = cx + (radius + gap) * cos;
                    float y2 = cy + (radius + gap) * sin;
                    float x3 = x2 + (cos >= 0 ? gap : -gap);
                    mPaint.setColor(set.getValueLineColor(i));
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
                    c.drawLine(x1, y1, x2, y2, mPaint);
                    c.drawLine(x2, y2, x3, y2, mPaint);
                    mPaint.setStyle(Paint.Style.FILL);
                    mValuePaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    c.drawText(text, x3 + (cos >= 0 ? 4 : -4), y2 + mValuePaint.getTextSize() / 3f,
                            mValuePaint);
                    mValuePaint.setTextAlign(Paint.Align.CENTER);
                } else {
                    c.drawText(text, cx + textRadius * cos, cy + textRadius * sin, mValuePaint);
                }
            }
            if (mDrawEntryLabels && e.getLabel() != null) {
                // Labels are always white here; the library starts them white but lets
                // setEntryLabelColor change that.
                mValuePaint.setColor(Color.WHITE);
                c.drawText(e.getLabel(), cx + textRadius * cos,
                        cy + textRadius * sin + mValuePaint.getTextSize(), mValuePaint);
            }
        }
    }

    /**
     * Writes the centre text (keeping its spans) centred in the hole, or in the pie without one.
     */
    private void drawCenterText(Canvas c, float radius) {
        if (!mDrawCenterText || mCenterText.length() == 0) {
            return;
        }
        float inner = mDrawHole ? radius * mHoleRadiusPercent / 100f : radius;
        int width = Math.max(1, (int) (inner * 2f * 0.9f));
        StaticLayout layout = StaticLayout.Builder
                .obtain(mCenterText, 0, mCenterText.length(), mCenterTextPaint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        int save = c.save();
        c.translate(mCircleBox.centerX() - width / 2f,
                mCircleBox.centerY() - layout.getHeight() / 2f);
        layout.draw(c);
        c.restoreToCount(save);
    }
}
