package net.zenvotro.component.widget.plalistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * Vertically scrolling base of the staggered lists: drags and flings scroll the content laid out
 * by the subclass, a tap on an item is reported as an item click, and scroll state and the
 * visible range go to the OnScrollListener.
 */
public abstract class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

    /**
     * Receives scroll state changes and, after every scroll, the visible range of items.
     */
    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private OnScrollListener mOnScrollListener;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public PLA_AbsListView(Context context) {
        this(context, null);
    }

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLA_AbsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new OverScroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mMinimumVelocity = config.getScaledMinimumFlingVelocity();
        mMaximumVelocity = config.getScaledMaximumFlingVelocity();
        setVerticalScrollBarEnabled(true);
    }

    /**
     * Height of everything the subclass laid out, padding included.
     */
    protected abstract int getContentHeight();

    /**
     * Index of the child at content coordinates (x, y), or -1.
     */
    protected abstract int childIndexAt(int x, int y);

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
        // A new listener hears the current visible range at once.
        reportScroll();
    }

    private int getMaxScrollY() {
        // Content shorter than the view gives 0, so no scrolling.
        return Math.max(0, getContentHeight() - getHeight());
    }

    private void setScrollState(int state) {
        if (state != mScrollState) {
            mScrollState = state;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    /**
     * Tells the listener which items are on screen; children are the adapter's items in order.
     */
    protected void reportScroll() {
        if (mOnScrollListener == null) {
            return;
        }
        int first = -1;
        int visible = 0;
        int top = getScrollY();
        int bottom = top + getHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are in content coordinates; a partly visible child counts.
            if (child.getBottom() > top && child.getTop() < bottom) {
                if (first < 0) {
                    first = i;
                }
                // The count spans from the first to the last visible child: if children 2 and 5
                // are visible, the count is 4.
                visible = i - first + 1;
            }
        }
        int total = getAdapter() == null ? 0 : getAdapter().getCount();
        // With no visible child, first is reported as 0 with a count of 0.
        mOnScrollListener.onScroll(this, Math.max(first, 0), visible, total);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        reportScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                // A down during a fling catches the list and is taken as a drag, so children do
                // not get a tap.
                mDragging = !mScroller.isFinished();
                mScroller.forceFinished(true);
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                // Past the touch slop, the gesture is taken from the children.
                if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    startDrag(ev.getY());
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    private void startDrag(float y) {
        mDragging = true;
        mLastY = y;
        setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        if (getParent() != null) {
            // This keeps parents from taking the drag away.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mScroller.forceFinished(true);
                // Returning true on down makes the rest of the gesture arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    startDrag(ev.getY());
                }
                if (mDragging) {
                    // A finger moving up gives a positive dy and scrolls down. The result is
                    // clamped to 0..max.
                    int dy = (int) (mLastY - ev.getY());
                    mLastY = ev.getY();
                    scrollTo(0, Math.max(0, Math.min(getMaxScrollY(), getScrollY() + dy)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    // The velocity is in px per second, capped at the maximum, and negated because
                    // content moves against the finger.
                    int velocity = (int) -mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinimumVelocity) {
                        mScroller.fling(0, getScrollY(), 0, velocity, 0, 0, 0, getMaxScrollY());
                        setScrollState(OnScrollListener.SCROLL_STATE_FLING);
                        postInvalidateOnAnimation();
                    } else {
                        setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                    }
                } else {
                    // Adding the scroll turns the touch y into content coordinates.
                    int index = childIndexAt((int) ev.getX(), (int) ev.getY() + getScrollY());
                    if (index >= 0 && getAdapter() != null) {
                        performItemClick(getChildAt(index), index, getAdapter().getItemId(index));
                    }
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A fling still running keeps the FLING state.
                if (mScroller.isFinished()) {
                    setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                }
                endTouch();
                return true;
            default:
                return true;
        }
    }

    private void endTouch() {
        mDragging = false;
        if (mVelocityTracker != null) {
            // The tracker is recycled; the next event obtains a new one.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // scrollTo ends in onScrollChanged, which reports the new range.
            scrollTo(0, mScroller.getCurrY());
            if (mScroller.isFinished()) {
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        // The scrollbar's range is the content height and its offset is scrollY.
        return getContentHeight();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }
}
