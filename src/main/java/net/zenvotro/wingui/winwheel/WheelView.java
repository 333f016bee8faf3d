package net.zenvotro.wingui.winwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.wingui.winwheel.adapters.WheelViewAdapter;

/**
 * Vertical picker wheel: shows visibleItems rows of its adapter with the current item in the
 * middle; dragging or flinging turns it and it always comes to rest on one item.
 * net.zenvotro.wingui.winwheel.WheelView
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private int mItemHeight;

    /** Items drawn around the current one; not attached to the window, laid out by hand. */
    private final LinearLayout mItemsLayout;
    private int mFirstItem;

    private float mScrollingOffset;
    private boolean mIsScrollingPerformed;
    private final GestureDetector mGestureDetector;
    private final Scroller mScroller;
    private int mLastScrollY;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();

    private final Paint mLinePaint = new Paint();
    private final Paint mShadowPaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                doScroll(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastScrollY = 0;
                int max = 0x7FFFFFFF;
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
                startScrolling();
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mItemHeight > 0 && isValidItem(mCurrentItem)) {
                    float fromCenter = e.getY() - getHeight() / 2f + mItemHeight / 2f;
                    int index = mCurrentItem + (int) Math.floor(fromCenter / mItemHeight);
                    if (isValidItem(index)) {
                        for (OnWheelClickedListener listener : mClickingListeners) {
                            listener.onItemClicked(WheelView.this, index);
                        }
                    }
                }
                return true;
            }
        });
        mLinePaint.setColor(0xFF888888);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    public WheelViewAdapter getViewAdapter() {
        return mViewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        mViewAdapter = viewAdapter;
        if (viewAdapter != null && mCurrentItem >= viewAdapter.getItemsCount()) {
            mCurrentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
        }
        mScrollingOffset = 0;
        mItemsLayout.removeAllViews();
        mFirstItem = Integer.MIN_VALUE;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Selects an item at once and tells the changing listeners; an index outside the adapter is
     * ignored.
     */
    public void setCurrentItem(int index) {
        if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
            return;
        }
        if (!isValidItem(index) || index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        mScrollingOffset = 0;
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    private boolean isValidItem(int index) {
        return mViewAdapter != null && index >= 0 && index < mViewAdapter.getItemsCount();
    }

    /**
     * Fills the item layout with the rows around the current item and lays it out at width.
     */
    private void buildItems(int width) {
        int first = mCurrentItem - mVisibleItems / 2 - 1;
        int count = mVisibleItems + 3;
        if (first != mFirstItem || mItemsLayout.getChildCount() != count) {
            List<View> old = new ArrayList<View>();
            for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
                old.add(mItemsLayout.getChildAt(i));
            }
            mItemsLayout.removeAllViews();
            for (int i = 0; i < count; i++) {
                View cached = i < old.size() ? old.get(i) : null;
                View item = mViewAdapter == null ? null
                        : isValidItem(first + i) ? mViewAdapter.getItem(first + i, cached, mItemsLayout)
                        : mViewAdapter.getEmptyItem(cached, mItemsLayout);
                if (item == null) {
                    item = new View(getContext());
                }
                mItemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            mFirstItem = first;
        }
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemsLayout.layout(0, 0, width, mItemsLayout.getMeasuredHeight());
        if (mItemsLayout.getChildCount() > 0) {
            mItemHeight = mItemsLayout.getChildAt(0).getMeasuredHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getSuggestedMinimumWidth();
        }
        buildItems(Math.max(0, width - getPaddingLeft() - getPaddingRight()));
        int height = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
            return;
        }
        buildItems(getWidth() - getPaddingLeft() - getPaddingRight());
        float centerTop = (getHeight() - mItemHeight) / 2f;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), centerTop - (mCurrentItem - mFirstItem) * mItemHeight + mScrollingOffset);
        mItemsLayout.draw(canvas);
        canvas.restore();

        // fade the rows away from the centre and frame the selected one
        int shade = (int) (getHeight() / 2f - mItemHeight / 2f);
        if (shade > 0) {
            mShadowPaint.setShader(new LinearGradient(0, 0, 0, shade, 0xDDFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), shade, mShadowPaint);
            mShadowPaint.setShader(new LinearGradient(0, getHeight() - shade, 0, getHeight(), 0x00FFFFFF, 0xDDFFFFFF,
                    Shader.TileMode.CLAMP));
            canvas.drawRect(0, getHeight() - shade, getWidth(), getHeight(), mShadowPaint);
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + mItemHeight, getWidth(), centerTop + mItemHeight, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mViewAdapter == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mScroller.forceFinished(true);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        mGestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && mScroller.isFinished()) {
            justify();
        }
        return true;
    }

    private void startScrolling() {
        if (!mIsScrollingPerformed) {
            mIsScrollingPerformed = true;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * Moves the items by delta pixels, changing the current item each time a whole row passes the
     * centre; stops at the first and last item.
     */
    private void doScroll(float delta) {
        if (mItemHeight <= 0) {
            return;
        }
        mScrollingOffset += delta;
        int rows = (int) (mScrollingOffset / mItemHeight);
        int pos = mCurrentItem - rows;
        int count = mViewAdapter.getItemsCount();
        if (pos < 0) {
            rows = mCurrentItem;
            pos = 0;
        } else if (pos >= count) {
            rows = mCurrentItem - count + 1;
            pos = count - 1;
        }
        float offset = mScrollingOffset - rows * mItemHeight;
        if (pos != mCurrentItem) {
            setCurrentItem(pos);
        }
        mScrollingOffset = offset;
        // at the ends no more than half a row may be pulled past the last item
        if ((pos == 0 && mScrollingOffset > 0) || (pos == count - 1 && mScrollingOffset < 0)) {
            mScrollingOffset = Math.signum(mScrollingOffset) * Math.min(Math.abs(mScrollingOffset), mItemHeight / 2f);
            if (!mScroller.isFinished()) {
                mScroller.forceFinished(true);
            }
        }
        invalidate();
    }

    /**
     * Rolls back to the nearest whole item, or ends the scroll when already on one.
     */
    private void justify() {
        float offset = mScrollingOffset;
        if (Math.abs(offset) > mItemHeight / 2f) {
            offset += offset > 0 ? -mItemHeight : mItemHeight;
        }
        if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
            mLastScrollY = 0;
            mScroller.startScroll(0, 0, 0, (int) -offset, 400);
            postInvalidateOnAnimation();
        } else {
            mScrollingOffset = 0;
            invalidate();
            finishScrolling();
        }
    }

    private void finishScrolling() {
        if (mIsScrollingPerformed) {
            mIsScrollingPerformed = false;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (mViewAdapter != null && mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            int delta = y - mLastScrollY;
            mLastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (mScroller.isFinished()) {
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }
}
