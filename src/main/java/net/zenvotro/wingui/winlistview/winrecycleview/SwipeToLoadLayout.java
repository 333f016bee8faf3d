package net.zenvotro.wingui.winlistview.winrecycleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import net.zenvotro.wingui.R;
import net.zenvotro.wingui.winlistview.IPullRefreshListViewListener;

/**
 * Holds a scrolling target (id swipe_target) between a refresh header (swipe_refresh_header) and a
 * load-more footer (swipe_load_more_footer). Pulling the target down past the trigger offset at
 * its top refreshes, pulling it up at its bottom loads more; the header and footer are told each
 * stage through SwipeTrigger.
 */
public class SwipeToLoadLayout extends ViewGroup {

    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_REFRESH = -1;
    private static final int STATUS_RELEASE_TO_REFRESH = -2;
    private static final int STATUS_REFRESHING = -3;
    private static final int STATUS_REFRESH_RETURNING = -4;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = 1;
    private static final int STATUS_RELEASE_TO_LOAD_MORE = 2;
    private static final int STATUS_LOADING_MORE = 3;
    private static final int STATUS_LOAD_MORE_RETURNING = 4;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;
    private int mHeaderHeight;
    private int mFooterHeight;

    private boolean mRefreshEnabled;
    private boolean mLoadMoreEnabled;
    private final float mDragRatio;
    private float mRefreshTriggerOffset;
    private float mLoadMoreTriggerOffset;
    private final float mRefreshFinalDragOffset;
    private final float mLoadMoreFinalDragOffset;
    private final int mSwipingToRefreshToDefaultDuration;
    private final int mReleaseToRefreshingDuration;
    private final int mRefreshCompleteDelayDuration;
    private final int mRefreshCompleteToDefaultDuration;
    private final int mDefaultToRefreshingDuration;
    private final int mSwipingToLoadMoreToDefaultDuration;
    private final int mReleaseToLoadingMoreDuration;
    private final int mLoadMoreCompleteDelayDuration;
    private final int mLoadMoreCompleteToDefaultDuration;
    private final int mDefaultToLoadingMoreDuration;

    private IPullRefreshListViewListener mListener;
    private int mStatus = STATUS_DEFAULT;
    /** Target's offset: above 0 the header shows, below 0 the footer shows. */
    private int mOffset;
    /** Target's offset while dragging, kept unrounded so small moves add up. */
    private float mDragOffset;

    private final Scroller mScroller;
    private Runnable mOnScrollEnd;
    private final int mTouchSlop;
    private float mInitDownY;
    private float mLastY;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwipeToLoadLayout, defStyleAttr, 0);
        mRefreshEnabled = ta.getBoolean(R.styleable.SwipeToLoadLayout_refresh_enabled, true);
        mLoadMoreEnabled = ta.getBoolean(R.styleable.SwipeToLoadLayout_load_more_enabled, true);
        mDragRatio = ta.getFloat(R.styleable.SwipeToLoadLayout_drag_ratio, 0.5f);
        mRefreshTriggerOffset = ta.getDimension(R.styleable.SwipeToLoadLayout_refresh_trigger_offset, 0);
        mLoadMoreTriggerOffset = ta.getDimension(R.styleable.SwipeToLoadLayout_load_more_trigger_offset, 0);
        mRefreshFinalDragOffset = ta.getDimension(R.styleable.SwipeToLoadLayout_refresh_final_drag_offset, 0);
        mLoadMoreFinalDragOffset = ta.getDimension(R.styleable.SwipeToLoadLayout_load_more_final_drag_offset, 0);
        mSwipingToRefreshToDefaultDuration = ta.getInt(R.styleable.SwipeToLoadLayout_swiping_to_refresh_to_default_scrolling_duration, 200);
        mReleaseToRefreshingDuration = ta.getInt(R.styleable.SwipeToLoadLayout_release_to_refreshing_scrolling_duration, 200);
        mRefreshCompleteDelayDuration = ta.getInt(R.styleable.SwipeToLoadLayout_refresh_complete_delay_duration, 300);
        mRefreshCompleteToDefaultDuration = ta.getInt(R.styleable.SwipeToLoadLayout_refresh_complete_to_default_scrolling_duration, 500);
        mDefaultToRefreshingDuration = ta.getInt(R.styleable.SwipeToLoadLayout_default_to_refreshing_scrolling_duration, 500);
        mSwipingToLoadMoreToDefaultDuration = ta.getInt(R.styleable.SwipeToLoadLayout_swiping_to_load_more_to_default_scrolling_duration, 200);
        mReleaseToLoadingMoreDuration = ta.getInt(R.styleable.SwipeToLoadLayout_release_to_loading_more_scrolling_duration, 200);
        mLoadMoreCompleteDelayDuration = ta.getInt(R.styleable.SwipeToLoadLayout_load_more_complete_delay_duration, 300);
        mLoadMoreCompleteToDefaultDuration = ta.getInt(R.styleable.SwipeToLoadLayout_load_more_complete_to_default_scrolling_duration, 300);
        mDefaultToLoadingMoreDuration = ta.getInt(R.styleable.SwipeToLoadLayout_default_to_loading_more_scrolling_duration, 300);
        ta.recycle();
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeaderView = findViewById(R.id.swipe_refresh_header);
        mTargetView = findViewById(R.id.swipe_target);
        mFooterView = findViewById(R.id.swipe_load_more_footer);
        if (mHeaderView != null) {
            mHeaderView.bringToFront();
        }
        if (mFooterView != null) {
            mFooterView.bringToFront();
        }
    }

    public void setOnRefreshOrLoadMoreListener(IPullRefreshListViewListener listener) {
        mListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        mRefreshEnabled = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    public boolean isRefreshing() {
        return mStatus == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return mStatus == STATUS_LOADING_MORE;
    }

    /**
     * true opens the header and refreshes as if pulled; false ends a refresh and closes the header.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && mRefreshEnabled && mStatus == STATUS_DEFAULT && mHeaderView != null) {
            trigger(mHeaderView).onPrepare();
            mStatus = STATUS_RELEASE_TO_REFRESH;
            scrollToRefreshing(mDefaultToRefreshingDuration);
        } else if (!refreshing && mStatus == STATUS_REFRESHING) {
            trigger(mHeaderView).onComplete();
            mStatus = STATUS_REFRESH_RETURNING;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToDefault(mRefreshCompleteToDefaultDuration);
                }
            }, mRefreshCompleteDelayDuration);
        }
    }

    /**
     * true opens the footer and loads more as if pulled; false ends loading and closes the footer.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && mLoadMoreEnabled && mStatus == STATUS_DEFAULT && mFooterView != null) {
            trigger(mFooterView).onPrepare();
            mStatus = STATUS_RELEASE_TO_LOAD_MORE;
            scrollToLoadingMore(mDefaultToLoadingMoreDuration);
        } else if (!loadingMore && mStatus == STATUS_LOADING_MORE) {
            trigger(mFooterView).onComplete();
            mStatus = STATUS_LOAD_MORE_RETURNING;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToDefault(mLoadMoreCompleteToDefaultDuration);
                }
            }, mLoadMoreCompleteDelayDuration);
        }
    }

    private static SwipeTrigger trigger(View view) {
        return (SwipeTrigger) view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (mTargetView != null) {
            mTargetView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderHeight = mHeaderView.getMeasuredHeight();
            mRefreshTriggerOffset = Math.max(mRefreshTriggerOffset, mHeaderHeight);
        }
        if (mFooterView != null) {
            measureChild(mFooterView, widthMeasureSpec, heightMeasureSpec);
            mFooterHeight = mFooterView.getMeasuredHeight();
            mLoadMoreTriggerOffset = Math.max(mLoadMoreTriggerOffset, mFooterHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mHeaderView != null) {
            mHeaderView.layout(left, top + mOffset - mHeaderHeight, left + mHeaderView.getMeasuredWidth(), top + mOffset);
        }
        if (mTargetView != null) {
            mTargetView.layout(left, top + mOffset, left + mTargetView.getMeasuredWidth(),
                    top + mOffset + mTargetView.getMeasuredHeight());
        }
        if (mFooterView != null) {
            int bottom = getMeasuredHeight() - getPaddingBottom() + mOffset;
            mFooterView.layout(left, bottom, left + mFooterView.getMeasuredWidth(), bottom + mFooterHeight);
        }
    }

    private void setOffset(int offset) {
        mOffset = offset;
        mDragOffset = offset;
        requestLayout();
        if (offset > 0 && mHeaderView != null) {
            trigger(mHeaderView).onMove(offset, mStatus == STATUS_REFRESH_RETURNING, !mScroller.isFinished());
        } else if (offset < 0 && mFooterView != null) {
            trigger(mFooterView).onMove(offset, mStatus == STATUS_LOAD_MORE_RETURNING, !mScroller.isFinished());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitDownY = mLastY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return startSwipe(ev.getY() - mInitDownY, ev.getY());
            default:
                return false;
        }
    }

    /**
     * Starts a swipe when the drag has passed the touch slop toward an end the target cannot
     * scroll past.
     */
    private boolean startSwipe(float dy, float y) {
        if (mStatus != STATUS_DEFAULT || mTargetView == null) {
            return false;
        }
        if (dy > mTouchSlop && mRefreshEnabled && mHeaderView != null && !ViewCompat.canScrollVertically(mTargetView, -1)) {
            mStatus = STATUS_SWIPING_TO_REFRESH;
            trigger(mHeaderView).onPrepare();
        } else if (dy < -mTouchSlop && mLoadMoreEnabled && mFooterView != null && !ViewCompat.canScrollVertically(mTargetView, 1)) {
            mStatus = STATUS_SWIPING_TO_LOAD_MORE;
            trigger(mFooterView).onPrepare();
        } else {
            return false;
        }
        mLastY = y;
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitDownY = mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mStatus == STATUS_DEFAULT) {
                    startSwipe(event.getY() - mInitDownY, event.getY());
                    return true;
                }
                float dy = (event.getY() - mLastY) * mDragRatio;
                mLastY = event.getY();
                if (mStatus == STATUS_SWIPING_TO_REFRESH || mStatus == STATUS_RELEASE_TO_REFRESH) {
                    float offset = Math.max(0, mDragOffset + dy);
                    if (mRefreshFinalDragOffset > 0) {
                        offset = Math.min(offset, mRefreshFinalDragOffset);
                    }
                    mStatus = offset >= mRefreshTriggerOffset ? STATUS_RELEASE_TO_REFRESH : STATUS_SWIPING_TO_REFRESH;
                    setOffset((int) offset);
                    mDragOffset = offset;
                } else if (mStatus == STATUS_SWIPING_TO_LOAD_MORE || mStatus == STATUS_RELEASE_TO_LOAD_MORE) {
                    float offset = Math.min(0, mDragOffset + dy);
                    if (mLoadMoreFinalDragOffset > 0) {
                        offset = Math.max(offset, -mLoadMoreFinalDragOffset);
                    }
                    mStatus = -offset >= mLoadMoreTriggerOffset ? STATUS_RELEASE_TO_LOAD_MORE : STATUS_SWIPING_TO_LOAD_MORE;
                    setOffset((int) offset);
                    mDragOffset = offset;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onRelease();
                return true;
            default:
                return true;
        }
    }

    private void onRelease() {
        switch (mStatus) {
            case STATUS_SWIPING_TO_REFRESH:
                scrollToDefault(mSwipingToRefreshToDefaultDuration);
                break;
            case STATUS_RELEASE_TO_REFRESH:
                trigger(mHeaderView).onRelease();
                scrollToRefreshing(mReleaseToRefreshingDuration);
                break;
            case STATUS_SWIPING_TO_LOAD_MORE:
                scrollToDefault(mSwipingToLoadMoreToDefaultDuration);
                break;
            case STATUS_RELEASE_TO_LOAD_MORE:
                trigger(mFooterView).onRelease();
                scrollToLoadingMore(mReleaseToLoadingMoreDuration);
                break;
            default:
                break;
        }
    }

    private void scrollToRefreshing(int duration) {
        animateOffsetTo(mHeaderHeight, duration, new Runnable() {
            @Override
            public void run() {
                mStatus = STATUS_REFRESHING;
                ((SwipeRefreshTrigger) mHeaderView).onRefresh();
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
    }

    private void scrollToLoadingMore(int duration) {
        animateOffsetTo(-mFooterHeight, duration, new Runnable() {
            @Override
            public void run() {
                mStatus = STATUS_LOADING_MORE;
                ((SwipeLoadMoreTrigger) mFooterView).onLoadMore();
                if (mListener != null) {
                    mListener.onLoadMore();
                }
            }
        });
    }

    private void scrollToDefault(int duration) {
        final View trigger = mOffset >= 0 ? mHeaderView : mFooterView;
        animateOffsetTo(0, duration, new Runnable() {
            @Override
            public void run() {
                mStatus = STATUS_DEFAULT;
                if (trigger != null) {
                    trigger(trigger).onReset();
                }
            }
        });
    }

    private void animateOffsetTo(int offset, int duration, Runnable onEnd) {
        mScroller.forceFinished(true);
        mOnScrollEnd = onEnd;
        mScroller.startScroll(0, mOffset, 0, offset - mOffset, duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            setOffset(mScroller.getCurrY());
            if (mScroller.isFinished()) {
                Runnable end = mOnScrollEnd;
                mOnScrollEnd = null;
                if (end != null) {
                    end.run();
                }
            } else {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }
}
