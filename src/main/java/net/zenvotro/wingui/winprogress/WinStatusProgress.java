/*
 * Draws a three-step status row: an icon at 1/6, 1/2 and 5/6 of the width, a caption centred under
 * each icon, and a line joining each pair of neighbouring icons. updateProgress stores the status
 * and the bitmap and text lists, and nothing is drawn until a bitmap list is set. Each onDraw
 * recomputes the centre and the x positions, then draws icons, text and lines in that order.
 * Vertical placement uses the first bitmap's height, and the line from the middle to the right
 * icon is dashed in C12 while the status is START.
 */
package net.zenvotro.wingui.winprogress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.wingui.R;

/**
 * 状态进度条
 *
 */
class WinStatusProgress extends WinBaseProgress {

    public static final String TAG = WinStatusProgress.class.getSimpleName();

	/**
	 * Vertical gap between the icons' bottom and the caption area, split half above and half below
	 * the centre line.
	 */
	private float mMarginTextWithBitmap = 50.0f;

	/**
	 * Horizontal gap left between an icon's edge and the end of a connecting line.
	 */
	private float mMarginLineWithIcon = 20.0f;

	private WinProgress.ProgressStatus mStatus;

	private Context mContext;

    private Paint mBitmapPaint;

    private Paint mLinePaint;

    private Paint mTextPaint;

    private PointF mCenterPointF;

    private List<Bitmap> mBitmapList;

    private List<String> mTextList;

    private List<Float> mXpointList;

    public WinStatusProgress(Context context) {
        super(context);
		mContext = context;
        init();
    }

    public WinStatusProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WinStatusProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Text size in pixels; captions are centred on each icon's x because of the CENTER
        // alignment.
        mTextPaint.setTextSize(30);
        mCenterPointF = new PointF();
        mXpointList = new ArrayList<Float>();
        mTextList = new ArrayList<String>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmapList == null) {
            return;
        }
        // Integer division happens before the float store, so a width of 301 gives 150.
        mCenterPointF.x = getWidth() / 2;
        mCenterPointF.y = getHeight() / 2;
        dealXpointList();
        drawBitmap(canvas);
        drawText(canvas);
        drawLine(canvas);
    }

    private void dealXpointList() {
        // rebuilt on every draw, so the previous points are dropped first
        mXpointList.clear();
        // Width 600 gives x centres 100, 300 and 500. The positions do not depend on how many
        // bitmaps or texts were given.
        mXpointList.add((float) (getWidth() / 6));
        mXpointList.add((float) (getWidth() / 2));
        mXpointList.add((float) (getWidth() * 5 / 6));
    }

    private void drawBitmap(Canvas canvas) {

        // Height 400 and a 60 px first bitmap give top 200 - 60 - 25 = 115, so icons end 25 px
        // above the centre.
        float topY = mCenterPointF.y - mBitmapList.get(0).getHeight() - mMarginTextWithBitmap / 2;

        // Reads indexes 0 to 2, so the bitmap list needs at least three entries.
        int length = mXpointList.size();
        for (int i = 0; i < length; i++) {
            canvas.drawBitmap(mBitmapList.get(i),
                    (int) (mXpointList.get(i) - mBitmapList.get(i).getWidth() / 2), topY, mBitmapPaint);

        }
    }

    private void drawText(Canvas canvas) {

        // Ascent is negative, so with ascent -28 and descent 7 the sum is -21 and the baseline
        // lands at centre + (50 - 21) / 2 = centre + 14.5.
        float textHeight = mTextPaint.getFontMetrics().ascent + mTextPaint.getFontMetrics().descent;
        float topY = mCenterPointF.y + (mMarginTextWithBitmap + textHeight) / 2;

		// mTextColor is read on every draw, so a changed colour shows up on the next draw.
		mTextPaint.setColor(mTextColor);

        // The text list also needs at least three entries.
        int length = mXpointList.size();
        for (int i = 0; i < length; i++) {
            canvas.drawText(mTextList.get(i), mXpointList.get(i), topY, mTextPaint);
        }
    }

    private void drawLine(Canvas canvas) {

        float topY = mCenterPointF.y - mBitmapList.get(0).getHeight() - mMarginTextWithBitmap / 2;

        Path path = new Path();
        int length = mXpointList.size();
        // Three points give two connectors: i = 0 joins the left and middle icons, i = 1 joins the
        // middle and right icons.
        for (int i = 0; i < length - 1; i++) {

			// Resetting on each pass clears the dash effect, so a segment drawn after the dashed
			// one does not inherit it.
			mLinePaint.reset();
			mLinePaint.setStyle(Paint.Style.STROKE);

            if (i == 1 && mStatus== WinProgress.ProgressStatus.START) {
				mLinePaint.setColor(getResources().getColor(R.color.C12));
                PathEffect effects = new DashPathEffect(new float[]{10, 10}, 10);
                mLinePaint.setPathEffect(effects);
            } else {
				mLinePaint.setColor(getResources().getColor(R.color.C5));
			}
			path.reset();
            // With x 100 and 300 and 60 px icons, the line runs from 100 + 30 + 20 = 150 to 300 -
            // 30 - 20 = 250. Both ends use icon i's width, and y is the middle of the icon row.
            float rightX = mXpointList.get(i) + mBitmapList.get(i).getWidth() / 2 + mMarginLineWithIcon;
            path.moveTo(rightX, topY + mBitmapList.get(i).getHeight() / 2);
            float leftX = mXpointList.get(i + 1) - mBitmapList.get(i).getWidth() / 2 - mMarginLineWithIcon;
            path.lineTo(leftX, topY + mBitmapList.get(i).getHeight() / 2);

            canvas.drawPath(path, mLinePaint);
        }

    }

    /**
     * Stores the references only and does not call invalidate.
     */
    public void updateProgress(WinProgress.ProgressStatus status, List<Bitmap> bitmapList, List<String> textList) {
		mStatus = status;
        mBitmapList = bitmapList;
        mTextList = textList;
    }
}
