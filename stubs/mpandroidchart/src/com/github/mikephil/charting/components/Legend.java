// Stands in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a small replacement written for this project.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * One row above or below the chart with a coloured form and the label of each data set (for a
 * pie, of each slice).
 */
public class Legend extends ComponentBase {

    public enum LegendForm {
        SQUARE, CIRCLE, EMPTY
    }

    public enum LegendPosition {
        ABOVE_CHART_LEFT, ABOVE_CHART_CENTER, ABOVE_CHART_RIGHT,
        BELOW_CHART_LEFT, BELOW_CHART_CENTER, BELOW_CHART_RIGHT
    }

    public enum LegendVerticalAlignment {
        TOP, BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LegendForm mForm = LegendForm.SQUARE;
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private float mFormSize = 8f;

    public void setForm(LegendForm form) {
        mForm = form;
    }

    /**
     * Sets both alignments: ABOVE_* is at the top, the suffix gives left, centre or right.
     */
    public void setPosition(LegendPosition position) {
        mVerticalAlignment = position.ordinal() < 3
                ? LegendVerticalAlignment.TOP : LegendVerticalAlignment.BOTTOM;
        mHorizontalAlignment = LegendHorizontalAlignment.values()[position.ordinal() % 3];
    }

    public LegendPosition getPosition() {
        int row = mVerticalAlignment == LegendVerticalAlignment.TOP ? 0 : 3;
        return LegendPosition.values()[row + mHorizontalAlignment.ordinal()];
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        mVerticalAlignment = alignment;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return mVerticalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        mHorizontalAlignment = alignment;
    }

    /**
     * The legend is always one horizontal row.
     */
    public void setOrientation(LegendOrientation orientation) {
    }

    /**
     * Size of a form in dp.
     */
    public float getFormSize() {
        return mFormSize;
    }

    public float getRowHeight() {
        mPaint.setTextSize(mTextSize);
        return Math.max(Utils.convertDpToPixel(mFormSize), Utils.getLineHeight(mPaint));
    }

    /**
     * Draws the row with its top at y, aligned within the chart's width.
     */
    public void draw(Canvas c, float chartWidth, float y, List<Integer> colors,
            List<String> labels) {
        float form = Utils.convertDpToPixel(mFormSize);
        float gap = Utils.convertDpToPixel(5f);
        float rowHeight = getRowHeight();
        float total = 0;
        for (String label : labels) {
            total += form + gap + mPaint.measureText(label == null ? "" : label) + 2 * gap;
        }
        float x = mHorizontalAlignment == LegendHorizontalAlignment.LEFT ? 2 * gap
                : mHorizontalAlignment == LegendHorizontalAlignment.CENTER
                ? (chartWidth - total) / 2f : chartWidth - total;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = y + rowHeight / 2f - (fm.ascent + fm.descent) / 2f;
        float centerY = y + rowHeight / 2f;
        for (int i = 0; i < labels.size(); i++) {
            mPaint.setColor(colors.get(i));
            if (mForm == LegendForm.CIRCLE) {
                c.drawCircle(x + form / 2f, centerY, form / 2f, mPaint);
            } else if (mForm == LegendForm.SQUARE) {
                c.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, mPaint);
            }
            x += form + gap;
            String label = labels.get(i) == null ? "" : labels.get(i);
            mPaint.setColor(mTextColor);
            c.drawText(label, x, baseline, mPaint);
            x += mPaint.measureText(label) + 2 * gap;
        }
    }
}
