/*
 * Draws a circular progress view: a ring of dots on the outside, a split ring track inside it, the
 * filled arc with a dot at its leading end, and the number in the middle followed by a smaller
 * unit sign. Each onDraw recomputes the center and radii from the current size and padding, then
 * draws text, dots, track and fill in that order. The dot loop's rotations add up to whole turns
 * and the end dot is drawn last, so the canvas rotations do not shift the arcs. Progress, colors
 * and text size come from the base class; the setters here change geometry and the unit mode, then
 * redraw.
 */
package net.zenvotro.wingui.winprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import net.zenvotro.wingui.R;

/**
 * 一个点  * 360/点的个数+旋转
 * 画一个同心圆，通过360*进度的比例计算要画的角度
 * STROKE--描边的角度，放大中间显示
 * STROKE FILL--显示文本，放大中间显示
 */
class WinLoadProgress extends WinBaseProgress {

    /**
     * MODEL_PROGRESS puts % after the number; any other mode, including the default MODEL_TIME,
     * puts S.
     */
    public static final int MODEL_PROGRESS = 1;
    public static final int MODEL_TIME = 2;

    //画笔
    private Paint mPaint;
    private Paint mPaintBg;
    private Paint mPaintProgress;
    private Paint mPaintText;

    //==========前端的点=========
    private PointF mCenterPointF;
    /**
     * Dot radius in px; measureData also subtracts it when sizing the track, so it moves the track
     * inward.
     */
    private float mDotRadius = 5;
    /**
     * Number of dots around the ring; it sets both the rotation step and how many dots are lit.
     */
    private int mCopy = 10;
    private float mMarginDotWihtProgress = 30;
    //最大圆得半径
    private float mMaxCircleRadius;

    //==========进度条=========
    private RectF mProgressRectF;
    //进度条半径
    private float mProgressRadius;
    //起始角度
    private float mStartAngle = -90;
    //先默认设定角度一样
    private float mSweepAngle = 330;
    //间隔角度
    private float mProgressGaps = 7;
    //补偿角度
    private float mOffset = 5;

    //==========文本显示=========
    //显示模式：进度、时间
    private int mShowModel = MODEL_TIME;

    /**
     * The shorter constructors chain to the three-argument one, so init runs once with null attrs
     * and style 0.
     */
    public WinLoadProgress(Context context) {
        this(context, null);
    }

    public WinLoadProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WinLoadProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //初始化
    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.C5));
        mPaint.setStyle(Paint.Style.FILL);
        mCenterPointF = new PointF();

        mPaintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBg.setColor(getResources().getColor(R.color.C13));
        mPaintBg.setStyle(Paint.Style.STROKE);
        // mProgressWidth is already 10 here, because field initializers run before the constructor
        // body calls init.
        mPaintBg.setStrokeWidth(mProgressWidth);
        mPaintBg.setStrokeJoin(Paint.Join.ROUND);
        mPaintBg.setStrokeCap(Paint.Cap.ROUND);

        mPaintProgress = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintProgress.setColor(mProgressBarColor);
        mPaintProgress.setStrokeWidth(mProgressWidth);
        mPaintProgress.setStrokeJoin(Paint.Join.ROUND);
        mPaintProgress.setStrokeCap(Paint.Cap.ROUND);

        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setStyle(Paint.Style.FILL);
        mPaintText.setTextAlign(Paint.Align.CENTER);

        mProgressRectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        measureData();
        drawCenterText(canvas);
        drawCircleDot(canvas);
        drawCircleProgressBg(canvas);
        drawCircleProgress(canvas);
    }

    private float mProgressWidth = 10;

    //进度条宽度
    public void setProgressWidth(float width) {
        // Changes the track and fill strokes together.
        mPaintProgress.setStrokeWidth(width);
        mPaintBg.setStrokeWidth(width);
        invalidate();
    }

    //测量数据
    private void measureData() {
        mCenterPointF.x = getWidth() / 2f + getPaddingLeft() - getPaddingRight();
        mCenterPointF.y = getHeight() / 2f + getPaddingTop() - getPaddingBottom();

        //先测量控件的，所有东西在此基础上延伸
        mMaxCircleRadius = (Math.min(getHeight() - getPaddingBottom() - getPaddingTop(),
                getWidth() - getPaddingLeft() - getPaddingRight()) - mDotRadius/2) / 2;

        // Example: a 300x300 view without padding and dot radius 5 gives max radius (300 - 2.5) /
        // 2 = 148.75 and track radius 148.75 - 5 - 30 = 113.75.
        mProgressRadius = mMaxCircleRadius - mDotRadius - mMarginDotWihtProgress;
        // top works out to center.y minus the track radius, so the rect is a square of side twice
        // that radius around the center.
        mProgressRectF.top = mCenterPointF.y - mMaxCircleRadius + mMarginDotWihtProgress + mDotRadius;
        mProgressRectF.bottom = mCenterPointF.y + mProgressRadius;
        mProgressRectF.left = mCenterPointF.x - mProgressRadius;
        mProgressRectF.right = mCenterPointF.x + mProgressRadius;
    }

    private void drawCenterText(Canvas canvas) {
        mPaintText.setColor(mTextColor);
        mPaintText.setTextSize(mTextSize);
        String strShowModel;
        if (mShowModel == MODEL_PROGRESS) {
            strShowModel = "%";
        } else {
            strShowModel = "S";
        }
        // The unit's width is measured at the full text size, before the size is halved below.
        int subTextWidth = (int) mPaintText.measureText(strShowModel, 0, strShowModel.length());
        String str = Integer.toString(mCurProgress);
        // ascent plus descent is negative, so subtracting half of it lowers the baseline and
        // centers the digits vertically on the center point.
        float hei = mPaintText.getFontMetrics().ascent + mPaintText.getFontMetrics().descent;
        int width = (int) mPaintText.measureText(str, 0, str.length());
        canvas.drawText(str, mCenterPointF.x, mCenterPointF.y - hei / 2, mPaintText);
        mPaintText.setTextSize(mTextSize / 2);
        // With center alignment the unit's center sits at x + (width + subTextWidth) / 2, so it
        // starts just right of the number's right edge; mTextSize / 2 is integer division.
        canvas.drawText(strShowModel, mCenterPointF.x + (width + subTextWidth) / 2, mCenterPointF.y - hei / 2, mPaintText);
    }

    //画前端的原点
    private void drawCircleDot(Canvas canvas) {
        //根据进度变换点的颜色状态
        for (int i = 0; i < mCopy; i++) {
            // Integer math picks how many dots are lit: 10 dots at 35% gives 10 * 35 / 100 + 1 =
            // 4, so dots 0 to 3 are lit; 0% lights none and 100% lights all 10.
            if (i < mCopy * mCurProgress / 100 + 1 && mCurProgress != 0) {
                mPaint.setColor(getResources().getColor(R.color.C16));
                canvas.drawCircle(mCenterPointF.x, mCenterPointF.y - mMaxCircleRadius + mDotRadius, mDotRadius, mPaint);
                // Each dot is drawn at the top, then the canvas turns 360 - 360 / mCopy degrees
                // (324 for 10), the same as 36 degrees back, so dots advance counterclockwise;
                // after mCopy turns the total is a whole number of circles.
                canvas.rotate(360f - 360f / mCopy, mCenterPointF.x, mCenterPointF.y);
            } else {
                mPaint.setColor(getResources().getColor(R.color.C13));
                canvas.drawCircle(mCenterPointF.x, mCenterPointF.y - mMaxCircleRadius + mDotRadius, mDotRadius, mPaint);
                canvas.rotate(360f - 360f / mCopy, mCenterPointF.x, mCenterPointF.y);
            }
        }
    }

    //进度条背景
    private void drawCircleProgressBg(Canvas canvas) {
        //画两段，中间开口
        canvas.drawArc(mProgressRectF, mStartAngle - mOffset, mSweepAngle, false, mPaintBg);
        // With the defaults the first arc covers -95 to 235 degrees and this one sweeps 16 from
        // 242 to 258, leaving two 7 degree gaps, 235 to 242 and 258 to 265 (that is, -95).
        canvas.drawArc(mProgressRectF, mStartAngle - mOffset + mSweepAngle + mProgressGaps, 360 - mSweepAngle - 2 * mProgressGaps, false, mPaintBg);

    }

    //进度条前景
    private void drawCircleProgress(Canvas canvas) {
        // The fill grows counterclockwise from the top: each arc starts at mStartAngle minus the
        // filled angle, and the branches skip the track gaps; with the defaults the pieces are -95
        // to -90, then -118 to -102, then everything past -125.
        mPaintProgress.setStyle(Paint.Style.STROKE);
        // In the last branch at 50% the angle is 180, so the third arc starts at -270 and sweeps
        // 180 - 14 - 5 - 16 = 145, ending at -125 next to the gap.
        mPaintProgress.setColor(mProgressBarColor);
        //通过百分比计算
        float curArcAngle = mCurProgress / 100f * 360;
        //一段的长度
        float perArcAngle = 360 - mSweepAngle - 2 * mProgressGaps;
        //判断角度，画图形
        if (0 <= curArcAngle && curArcAngle <= mOffset) {
            //第一段
            canvas.drawArc(mProgressRectF, mStartAngle - curArcAngle, curArcAngle, false, mPaintProgress);
        } else if (mOffset < curArcAngle && curArcAngle < mOffset + mProgressGaps) {
            //第一段
            canvas.drawArc(mProgressRectF, mStartAngle - mOffset, mOffset, false, mPaintProgress);
        } else if (mOffset + mProgressGaps <= curArcAngle && curArcAngle <= mOffset + mProgressGaps + perArcAngle) {
            // Third branch, 12 to 28 degrees with the defaults: 20 degrees draws the full -95 to
            // -90 piece plus -110 to -102.
            canvas.drawArc(mProgressRectF, mStartAngle - mOffset, mOffset, false, mPaintProgress);
            canvas.drawArc(mProgressRectF, mStartAngle - curArcAngle, curArcAngle - mProgressGaps - mOffset, false, mPaintProgress);
        } else if (360 - mSweepAngle - mProgressGaps < curArcAngle && curArcAngle < 360 - mSweepAngle) {
            //第一段
            canvas.drawArc(mProgressRectF, mStartAngle - mOffset, mOffset, false, mPaintProgress);
            //第二段
            canvas.drawArc(mProgressRectF, mStartAngle - mOffset - mProgressGaps - perArcAngle, perArcAngle, false, mPaintProgress);
        } else {
            //第一段
            canvas.drawArc(mProgressRectF, mStartAngle - mOffset, mOffset, false, mPaintProgress);
            //第二段
            canvas.drawArc(mProgressRectF, mStartAngle - mOffset - mProgressGaps - perArcAngle, perArcAngle, false, mPaintProgress);
            //第三段
            canvas.drawArc(mProgressRectF, mStartAngle - curArcAngle, curArcAngle - 2 * mProgressGaps - mOffset - perArcAngle, false, mPaintProgress);
        }
        //圆点绘制
        drawProgressEndDot(curArcAngle, canvas);
    }

    private void drawProgressEndDot(float angle, Canvas canvas) {
        // Skipped at 0 and at full progress; otherwise the canvas turns by 360 - angle, the same
        // as angle degrees counterclockwise, so the top of the track lands on the fill's leading
        // end.
        if (angle != 0 && angle != 360) {
            canvas.rotate(360 - angle, mCenterPointF.x, mCenterPointF.y);
            // A 20 px halo in a fixed ARGB color, then a 10 px dot over it; the paint keeps this
            // style and color until drawCircleProgress sets them again on the next draw.
            mPaintProgress.setColor(Color.parseColor("#55d7d7d7"));
            mPaintProgress.setStyle(Paint.Style.FILL);
            canvas.drawCircle(mCenterPointF.x, mCenterPointF.y - mProgressRadius, 20, mPaintProgress);
            mPaintProgress.setColor(getResources().getColor(R.color.C14));
            canvas.drawCircle(mCenterPointF.x, mCenterPointF.y - mProgressRadius, 10, mPaintProgress);
        }
    }

    public void setShowModel(int showModel) {
        mShowModel=showModel;
        invalidate();
    }

    public void setCopy(int copy) {
        mCopy = copy;
        invalidate();
    }

    public void setMarginDotWithProgress(float margin) {
        mMarginDotWihtProgress = margin;
        invalidate();
    }

    public void setDotRadius(float radius){
        mDotRadius = radius;
        invalidate();
    }

    /**
     * Offset, gap and sweep feed both the track arcs and the fill branch limits, so changing one
     * moves where the fill skips the gaps.
     */
    public void setOffset(float offset){
        mOffset = offset;
        invalidate();
    }

    public void setProgressGaps(float gaps){
        mProgressGaps = gaps;
        invalidate();
    }

    public void setSweepAngle(float sweepAngle){
        mSweepAngle = sweepAngle;
        invalidate();
    }

}
