/*
 * Paints a button by hand over the Button's own drawing: a rounded fill, an optional rounded
 * stroke, then the stored text centered. It measures itself to the width and height that WinButton
 * pushes in, and on touch swaps the fill to the pressed color until the finger lifts.
 */
package net.zenvotro.wingui.winbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义按钮--普通类型
 */

public class WinNormalButton extends WinBaseButton {

	public static final String TAG = WinNormalButton.class.getSimpleName();

    private Paint mTextPaint;
    private Paint mBackgroundPaint;
    private Paint mStrokePaint;
    private boolean mIsTouchDown = false;

    public WinNormalButton(Context context) {
        super(context);
        init();
    }

    public WinNormalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WinNormalButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after the base constructor, so the paints copy the field defaults; text size reaches
     * mTextPaint only here, while colors are set again on each draw.
     */
    private void init() {
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(mTextColor);
        mBounds = new Rect();

        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setColor(mButtonBg);
        mBackgroundPaint.setStyle(Paint.Style.FILL);

        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Outside WinButton, with no setWidth or setHeight call, mWidth and mHeight are 0 and the view
     * measures 0 by 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * The call order sets the layering: fill first, stroke over it, text on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawButtonBackground(canvas);
        drawButtonStroke(canvas);
        drawText(canvas);
    }

    private void drawButtonBackground(Canvas canvas) {
    	// While pressed, the color set in onTouchEvent is kept instead of being reset to
    	// mButtonBg.
    	if (!mIsTouchDown) {
    		mBackgroundPaint.setColor(mButtonBg);
		}
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, mCorners, mCorners, mBackgroundPaint);
    }

    private void drawButtonStroke(Canvas canvas) {
        // Skipped at the default width of 0; the stroke is centered on the rect edge, so half of
        // it falls outside the view and is clipped.
        if (mStrokeWidth != 0) {
            mStrokePaint.setColor(mStrokeColor);
            mStrokePaint.setStrokeWidth(mStrokeWidth);
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rectF, mCorners, mCorners, mStrokePaint);
        }
    }

    private void drawText(Canvas canvas) {
         mTextPaint.setColor(mTextColor);
         mTextPaint.getTextBounds(mStrText, 0, mStrText.length(), mBounds);
         // Align.CENTER centers x; the baseline is height/2 plus half the text bounds height in
         // int math, so a height of 100 and bounds of 30 give a baseline at 65.
         canvas.drawText(mStrText,getWidth() / 2, getHeight() / 2 + mBounds.height() / 2, mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When clickable, Button takes the event too and performs the click on ACTION_UP; otherwise
        // the event is consumed and ignored. ACTION_CANCEL is not handled, so the pressed color can
        // persist.
        if (mIsCanClickable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The flag stops drawButtonBackground from overwriting the pressed color.
                    mIsTouchDown = true;
                    mBackgroundPaint.setColor(mTouchBackground);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    mIsTouchDown = false;
                    mBackgroundPaint.setColor(mButtonBg);
                    invalidate();
                    break;
            }
            return super.onTouchEvent(event);
        }
        return true;
    }
}
