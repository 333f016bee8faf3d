// Stands in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a small replacement written for this project.
package com.github.mikephil.charting.highlight;

/**
 * A highlighted entry: its x value (for a pie, the slice index), its data set, the pixel y it had
 * when it was picked, and the point where the chart last drew it (where a marker goes).
 */
public class Highlight {

    private final float mX;
    private final int mDataSetIndex;
    private final int mStackIndex;
    private float mYPx;
    private float mDrawX;
    private float mDrawY;

    public Highlight(float x, int dataSetIndex, int stackIndex) {
        mX = x;
        mDataSetIndex = dataSetIndex;
        mStackIndex = stackIndex;
    }

    Highlight(float x, float yPx, int dataSetIndex) {
        this(x, dataSetIndex, -1);
        mYPx = yPx;
    }

    public float getX() {
        return mX;
    }

    public float getYPx() {
        return mYPx;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public void setDraw(float x, float y) {
        mDrawX = x;
        mDrawY = y;
    }

    public float getDrawX() {
        return mDrawX;
    }

    public float getDrawY() {
        return mDrawY;
    }

    /**
     * Same entry: same x, data set and stack index.
     */
    public boolean equalTo(Highlight h) {
        return h != null && h.mX == mX && h.mDataSetIndex == mDataSetIndex
                && h.mStackIndex == mStackIndex;
    }
}
