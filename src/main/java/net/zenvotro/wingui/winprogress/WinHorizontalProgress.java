/*
 * Draws a straight progress bar with the percentage text at its right end. onDraw runs a fixed
 * sequence each frame: copy the base class colors and text size into the paints, place the bar
 * start from the left margin and padding, measure the text, then draw the track, the filled part
 * and the text. The text has to be measured before either line is drawn, because both lines end at
 * the view width minus the text width and the right gap.
 */
package net.zenvotro.wingui.winprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;

class WinHorizontalProgress extends WinBaseProgress {
    public static final String TAG = WinHorizontalProgress.class.getSimpleName();

    //进度条默认高度
    public static final int DEFAULT_PROGRESS_HEIGHT = 30;

    //进度条画笔
    private Paint mBgPaint;
    private Paint mProgressPaint;
    private Paint mTextPaint;

    //PointF用于存放进度条起点。。。
    private PointF mPointF;

    //进度条高度
    private int mProgressHeight = DEFAULT_PROGRESS_HEIGHT;
    //进度条右边预留
    private int mGraps = 40;
    //进度条左边预留
    private int mProgressMarginLeft = 40;
    //文本宽度
    private float mTextWidth;
    //文本高度
    private float mTextHeight;

    public WinHorizontalProgress(Context context) {
        super(context);
        initLinePaint();
    }

    public WinHorizontalProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLinePaint();
    }

    public WinHorizontalProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLinePaint();
    }

    private void initLinePaint() {
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setStrokeJoin(Paint.Join.ROUND);
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.FILL);
        mProgressPaint.setStrokeJoin(Paint.Join.ROUND);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setStyle(Paint.Style.FILL);

        // Starting point only; getProgressStartPoint recomputes it with the padding on every draw.
        mPointF = new PointF(mProgressMarginLeft, mProgressHeight / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setPaint();
        getProgressStartPoint();
        measureTextWidthAndHeight();
        drawBackground(canvas);
        drawProgress(canvas);
        drawText(canvas);
    }

    private void setPaint() {
        mBgPaint.setColor(mBackgroundColor);
        // The stroke width equals the bar height (30), so with round caps each line end reaches
        // half the height past its x.
        mBgPaint.setStrokeWidth(mProgressHeight);

        mProgressPaint.setColor(mProgressBarColor);
        mProgressPaint.setStrokeWidth(mProgressHeight);

        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
    }

    // 获取进度起点
    private void getProgressStartPoint() {
        // Left padding is added, so more padding moves the bar right; with padding 10 the bar
        // starts at x = 50.
        mPointF.x = mProgressMarginLeft + getPaddingLeft();
        // Integer half of the height: 30 gives 15, so the stroke's top edge sits at the top
        // padding.
        mPointF.y = mProgressHeight / 2 + getPaddingTop();
    }

    //测量百分比模块的长度
    private void measureTextWidthAndHeight() {
        mTextWidth = mTextPaint.measureText(mCurProgress+"%");
        // ascent is negative, so the sum is usually negative: ascent -30 and descent 8 give -22.
        mTextHeight = mTextPaint.getFontMetrics().ascent + mTextPaint.getFontMetrics().descent;
        Log.d(TAG, "width--:" + mTextWidth + "height--:" + mTextHeight);
    }

    //画背景
    private void drawBackground(Canvas canvas) {
        // The track ends mGraps (40) px left of the text; with width 500 and text width 60 it ends
        // at x = 400.
        canvas.drawLine(mPointF.x, mPointF.y, getWidth() - mTextWidth-mGraps, mPointF.y, mBgPaint);
    }

    //画进度
    private void drawProgress(Canvas canvas) {
        // Filled length is the track length (end minus start) times progress/100, added to the
        // start x; at 50% with start 40 and end 400 it ends at 220.
        canvas.drawLine(mPointF.x, mPointF.y, mPointF.x + (getWidth() - mTextWidth-mGraps - mPointF.x) * mCurProgress / 100, mPointF.y, mProgressPaint);
    }

    //写百分比
    private void drawText(Canvas canvas) {
        // The text starts at the width minus its own width, flush with the right edge; subtracting
        // half of a negative height lowers the baseline, by 11 for -22, centering the glyphs on
        // the bar's line.
        canvas.drawText(mCurProgress+"%", getWidth()-mTextWidth, mPointF.y-mTextHeight/2, mTextPaint);
    }

}
