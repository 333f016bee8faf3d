/*
 * Custom view that draws a centred row of equal dots and a rounded bar marking the current page,
 * and reports taps on the dots. Every setter stores its value and calls invalidate. onDraw
 * rebuilds the dot centres in mListPointF, then places the bar at the centre of dot mIndex moved
 * by mOffset dot pitches. Touch handling uses the centres from the last draw. A tap whose down and
 * up points differ by at most 2 pixels on each axis reports the index of each dot whose square
 * around its centre holds the down point.
 */
package net.zenvotro.wingui.winindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.wingui.R;

class WinNormalIndicator extends View implements IWinIndicator {

    //日志TAG
    public static final String TAG = WinNormalIndicator.class.getSimpleName();

    /**
     * These are resource ids, resolved to colours in setAttrs when the attributes give none.
     */
    private final static int DEFAULT_DOTCOLOR = R.color.C12;
    private final static int DEFAULT_STRIPECOLOR = R.color.C5;

    private final static int DEFAULT_PAGE_SIZE = 4;
    private final static int DEFAULT_PAGE_INDEX = 0;

    /**
     * The dot radius and margin defaults are used as pixel values as they stand.
     */
    private final static int DEFAULT_DOT_RADIUS = 10;

    private final static int DEFAULT_DOT_MARGIN = 50;


    /**
     * 点的背景颜色
     */
    private int mDotColor;

    /**
     * 线的背景颜色
     */
    private int mStripeColor;

    /**
     * 线的长度
     */
    private float mStripeWidth;

    /**
     * 点个数
     */
    private int mPageSize = DEFAULT_PAGE_SIZE;

    /**
     * 滚动的下标
     */
    private int mIndex = DEFAULT_PAGE_INDEX;

    /**
     * 小圆点的半径
     */
    private float mDotRadius = DEFAULT_DOT_RADIUS;

    /**
     * 两个小圆点之间的距离
     */
    private float mDotMargin = DEFAULT_DOT_MARGIN;

    /**
     * 绘制的基点坐标
     */
    private PointF mPointF;

    /**
     * 滚动的偏移量
     */
    private float mOffset;
    /**
     * 点背景
     */
    private Paint mDotPaint;
    /**
     * 线背景
     */
    private Paint mStripePaint;

    /**
     * 保存指示器的点点信息
     */
    private List<PointF> mListPointF;

    /**
     * 手指按下和抬起的触点
     */
    private PointF mDownPointF;
    private PointF mUpPointF;

    /**
     * 对外提供的点击接口
     */
    public interface OnDotClickListener {

        /**
         * Receives the zero-based index of the tapped dot, counting from the left.
         */
        void onDotListener(int index);
    }

    /**
     * 注册的点击时间监听器
     */
    private OnDotClickListener mListener;

    /**
     * 点击监听器是够已经注册
     */
    private boolean mIsRegistClickListener = false;

    /**
     * 构造器
     *
     * @param context
     */
    public WinNormalIndicator(Context context) {
        // Only this constructor is public. The paint colours stay 0 until setAttrs, setDotbg or
        // setStripebg set them.
        super(context);
        init();
    }

    /**
     * 构造器
     *
     * @param context
     * @param attrs
     */
    private WinNormalIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 构造器
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    private WinNormalIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * 初始化画笔
     */
    private void init() {

        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setStyle(Paint.Style.FILL);

        mStripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStripePaint.setStyle(Paint.Style.FILL);

        mListPointF = new ArrayList<>();
        mDownPointF = new PointF();
        mUpPointF = new PointF();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Log.d(TAG, "onDraw");
        super.onDraw(canvas);

        //只有选项个数大于等于2的时候才有必要显示
        if (isDraw()) {
            // 画点
            mPointF = new PointF(getWidth() / 2, getHeight() / 2);

            // drawDot must run first, because it refills mListPointF, and drawStripe reads the
            // centre at mIndex from that list to place the bar.
            drawDot(canvas);
            drawStripe(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Points are recorded only while a listener is registered. Returning true even for
        // ACTION_DOWN keeps the gesture's later events, including ACTION_UP, coming to this view.
        if (mIsRegistClickListener) {
            //检测点击事件的触点,如果手指滑动的距离不超过2像素，则检测是否点中了圆点
            switch (event.getAction()) {

                case MotionEvent.ACTION_UP:
                    mUpPointF.x = event.getX();
                    mUpPointF.y = event.getY();

                    onListener();
                    break;

                case MotionEvent.ACTION_DOWN:
                    mDownPointF.x = event.getX();
                    mDownPointF.y = event.getY();
            }
        }

        return true;
    }

    /**
     * 判断点击是否落在圆点上并回调
     */
    private void onListener() {

        // A tap that moves more than 2 pixels on either axis counts as a drag. For example, down
        // at (100, 50) and up at (103, 50) gives dx 3, so nothing fires.
        if (Math.abs(mDownPointF.x - mUpPointF.x) > 2 || Math.abs(mDownPointF.y - mUpPointF.y) > 2) {
            return;
        }

        // The down point is tested against the centres from the last draw; before any draw the
        // list is empty and nothing fires.
        for (int i = 0; i < mListPointF.size(); i++) {
            if (conrains(mListPointF.get(i), mDownPointF)) {
                if (mListener != null) {
                    mListener.onDotListener(i);
                    Log.d(TAG, "ClickItem" + i);
                }
            }
        }
    }

    /**
     * 判断触点是否在drawRect矩形内
     *
     * @param drawRect
     * @param dowPointf
     * @return
     */
    private boolean conrains(PointF drawRect, PointF dowPointf) {

        // The test uses a square of side 2 × radius, not a circle: with centre (50, 50) and radius
        // 10, the point (58, 58) counts though it lies about 11.3 from the centre.
        if ((drawRect.x - mDotRadius) <= dowPointf.x
                && dowPointf.x <= (drawRect.x + mDotRadius)
                && (drawRect.y - mDotRadius) <= dowPointf.y
                && dowPointf.y <= (drawRect.y + mDotRadius)) {
            return true;
        }

        return false;
    }

    /**
     * 画出所有选项点点
     *
     * @param canvas
     */
    private void drawDot(Canvas canvas) {

        mDotPaint.setColor(mDotColor);

        // Clearing first keeps the list to exactly mPageSize centres, matching the dots just
        // drawn.
        mListPointF.clear();


        // This is the total row width. For example, 4 dots of radius 10 with margin 50 give 80 +
        // 150 = 230, and a 330-wide view then gives startX = 50.
        float dotWidth = mDotRadius * 2 * mPageSize + mDotMargin * (mPageSize - 1);

        float startX = (getWidth() - dotWidth) / 2;
        // 画内部点
        for (int i = 0; i < mPageSize; i++) {
            PointF houtdianFrame = new PointF();
            houtdianFrame.y = mPointF.y;
            // Centres sit one pitch of 2 × radius + margin apart; with the numbers above, dot 0 is
            // at 60 and dot 1 at 130.
            houtdianFrame.x = startX + mDotMargin * i + mDotRadius * (2 * i + 1);
            canvas.drawCircle(houtdianFrame.x, houtdianFrame.y, mDotRadius, mDotPaint);
            mListPointF.add(houtdianFrame);
        }
    }

    /**
     * 画线
     *
     * @param canvas
     */
    private void drawStripe(Canvas canvas) {

        RectF rectF = getStripeRectF(measureStripeWidth());

        // The bar colour and its corner radius of 10 are applied at every draw.
        mStripePaint.setColor(mStripeColor);
        //画圆角矩形
        canvas.drawRoundRect(rectF, 10, 10, mStripePaint);
    }

    /**
     * 获取线条的形状RECT
     *
     * @param elementWidth
     * @return
     */
    private RectF getStripeRectF(float elementWidth) {
        RectF rectF = new RectF();
        // The bar is as tall as a dot and centred on the row.
        rectF.top = mPointF.y - mDotRadius;
        rectF.bottom = mPointF.y + mDotRadius;
        // The bar is mStripeWidth wide, centred on dot mIndex and moved right by mOffset pitches.
        // For example, centre 130, width 40, offset 0.5 and pitch 70 give left 145 and right 185.
        rectF.left = mListPointF.get(mIndex).x - mStripeWidth / 2 +
                (mOffset) * (mDotMargin + 2 * mDotRadius);
        rectF.right = mListPointF.get(mIndex).x + mStripeWidth / 2 +
                (mOffset) * (mDotMargin + 2 * mDotRadius);
        return rectF;
    }


    /**
     * 获取线条的宽度
     *
     * @return
     */
    private float measureStripeWidth() {
        return mDotRadius * 2 + mDotMargin + mStripeWidth;
    }

    /**
     * 是否可以画
     *
     * @return
     */
    private boolean isDraw() {
        return mPageSize >= 2;
    }

    /**
     * 设置圆点点击事件
     *
     * @param onDotListener
     */
    @Override
    public void setOnDotClickListener(OnDotClickListener onDotListener) {
        mListener = onDotListener;

        // Setting the flag lets onTouchEvent record points. A null listener also sets it, and
        // onListener then skips the callback.
        mIsRegistClickListener = true;
    }

    /**
     * 取消圆点点击响应
     */
    @Override
    public void unRegisterOnDocClickListener() {

        mListener = null;

        mIsRegistClickListener = false;
    }


    /**
     * 设置当前的锚点
     *
     * @param index
     */
    @Override
    public void setCurIndex(int index) {
        // The modulo wraps page indexes past the dot count, so index 5 with 4 dots gives 1.
        // mPageSize is always positive, so this never divides by zero, but a negative index stays
        // negative. mOffset is left as it was.
        mIndex = index % mPageSize;
        invalidate();
    }

    /**
     * 设置当前的锚点，使用viewPager的onPageScrolled进行调用
     *
     * @param index
     * @param offSet
     */
    @Override
    public void setPageScroll(int index, float offSet) {
        mIndex = index % mPageSize;
        // The offset is kept for drawing; 0.5 moves the bar half a pitch to the right of dot
        // index.
        mOffset = offSet;
        invalidate();
    }

    /**
     * 设置点背景
     *
     * @param mDotbg
     */
    @Override
    public void setDotbg(int mDotbg) {
        // The argument is a colour resource id, resolved here to a colour value.
        mDotColor = getResources().getColor(mDotbg);
        invalidate();
    }

    /**
     * 设置线背景
     *
     * @param mStripebg
     */
    @Override
    public void setStripebg(int mStripebg) {
        mStripeColor = getResources().getColor(mStripebg);
        invalidate();
    }

    /**
     * 设置线长
     *
     * @param mStripeWidth
     */
    @Override
    public void setStripeWidth(float mStripeWidth) {
        this.mStripeWidth = mStripeWidth;
        invalidate();
    }

    /**
     * 设置点的半径
     *
     * @param mDotRadius
     */
    @Override
    public void setDotRadius(int mDotRadius) {

        // A zero or negative radius is ignored, but the view still redraws.
        if (mDotRadius > 0) {
            this.mDotRadius = mDotRadius;
        }

        invalidate();
    }

    /**
     * 设置点之间的间距
     *
     * @param mDotMargin
     */
    @Override
    public void setDotMargin(int mDotMargin) {

        // A margin of 0 is accepted and makes the dots touch; a negative margin is ignored.
        if (mDotMargin >= 0) {
            this.mDotMargin = mDotMargin;
        }
        invalidate();
    }

    /**
     * 设置点个数
     *
     * @param mPageSize
     */
    @Override
    public void setPageSize(int mPageSize) {

        // Values of 0 or less are ignored. mIndex is wrapped into the new dot count here.
        if (mPageSize > 0) {
            this.mPageSize = mPageSize;
            // Rewrapping keeps the bar on an existing dot; index 3 with a new size of 2 becomes 1.
            mIndex = mIndex % mPageSize;
        }

        invalidate();
    }

    /**
     * 设置属性
     *
     * @param attrs
     */
    @Override
    public void setAttrs(AttributeSet attrs) {

        // With null attributes every value is left as it was.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.winIndicatorStyle);
            mDotColor = typedArray.getColor(R.styleable.winIndicatorStyle_dotColor, getResources().getColor(DEFAULT_DOTCOLOR));
            // The margin is read as a plain float in pixels, while the radius goes through
            // getDimension, which converts its unit to pixels.
            mDotMargin = typedArray.getFloat(R.styleable.winIndicatorStyle_dotMargin, DEFAULT_DOT_MARGIN);
            mDotRadius = typedArray.getDimension(R.styleable.winIndicatorStyle_dotRadius, DEFAULT_DOT_RADIUS);
            mStripeColor = typedArray.getColor(R.styleable.winIndicatorStyle_stripeColor, getResources().getColor(DEFAULT_STRIPECOLOR));
            // The stripe width falls back to its current value rather than to a constant.
            mStripeWidth = typedArray.getFloat(R.styleable.winIndicatorStyle_stripeWidth, mStripeWidth);
            // Overwrites any page size set earlier; values of 0 or less are ignored.
            setPageSize(typedArray.getInteger(R.styleable.winIndicatorStyle_pageSize, DEFAULT_PAGE_SIZE));
            typedArray.recycle();
        }

        invalidate();
    }


}
