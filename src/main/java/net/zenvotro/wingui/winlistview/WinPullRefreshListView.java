package net.zenvotro.wingui.winlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import net.zenvotro.wingui.R;

/**
 * ListView with pull-down-to-refresh in a header and pull-up (or tap) to load more in a footer;
 * the listener is called when either is released far enough, until stopRefresh or stopLoadMore.
 * The header is the list's first row, so item positions start at 1.
 */
public class WinPullRefreshListView<T> extends ListView implements IListView<T> {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /** Drag is divided by this, so the header moves slower than the finger. */
    private static final float OFFSET_RADIO = 1.8f;
    /** How far (px) the footer must be pulled up to load more on release. */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    private static final int SCROLL_DURATION = 400;

    /**
     * -1 means no gesture position is recorded; it is set on the first event and reset on release.
     */
    private float mLastY = -1;
    private final Scroller mScroller;
    /**
     * One Scroller animates either the header height or the footer margin; this flag tells
     * computeScroll which one.
     */
    private boolean mScrollBackHeader;
    private IPullRefreshListViewListener mListener;

    private final LinearLayout mHeaderView;
    private final View mHeaderContent;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    private final ImageView mHeaderArrow;
    private final ProgressBar mHeaderProgress;
    private int mHeaderState = STATE_NORMAL;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;

    private final View mFooterView;
    private final View mFooterContent;
    private final View mFooterProgress;
    private final TextView mFooterHint;
    private String mFooterNormalText;
    private String mFooterReadyText;
    private boolean mFooterAdded;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;

    public WinPullRefreshListView(Context context) {
        this(context, null);
    }

    public WinPullRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public WinPullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        mHeaderView = (LinearLayout) inflater.inflate(R.layout.wingui_pullrefresh_listview_header_layout, this, false);
        // The header starts at height 0, so it is out of sight; pulling changes this height.
        mHeaderView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        addHeaderView(mHeaderView);

        mFooterView = inflater.inflate(R.layout.wingui_pullrefresh_listview_footer_layout, this, false);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterNormalText = context.getString(R.string.xlistview_footer_hint_normal);
        mFooterReadyText = context.getString(R.string.xlistview_footer_hint_ready);
        // Footer content stays hidden until setPullLoadEnable(true).
        mFooterContent.setVisibility(GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Must come after setOnClickListener, which makes the view clickable; taps only load more
        // once pull load is enabled.
        mFooterView.setClickable(false);
        // Set on super, because the override below only stores the caller's listener, so this
        // forwarder is never replaced.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
                if (mScrollListener != null) {
                    mScrollListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    /** The caller's scroll listener, told of the list's scrolls (once it has rows, the header first). */
    private OnScrollListener mScrollListener;

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    /**
     * The footer is added here, before the adapter, so that it stays the list's last row.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // Added only once, even when setAdapter is called again.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE rather than GONE keeps the content's size in layout, so getHeaderContentHeight
        // stays valid.
        mHeaderContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Enabling clears any unfinished load, so the next pull can start one.
            mPullLoading = false;
            mFooterContent.setVisibility(VISIBLE);
            setFooterState(STATE_NORMAL);
        } else {
            mFooterContent.setVisibility(GONE);
        }
        mFooterView.setClickable(enable);
    }

    @Override
    public void stopRefresh() {
        // A second call, or a call while not refreshing, does nothing.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderHeight();
        }
    }

    @Override
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    @Override
    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    @Override
    public void setLoadMoreViewReadyText(int resId) {
        mFooterReadyText = getContext().getString(resId);
    }

    @Override
    public void setLoadMoreViewNormalText(int resId) {
        mFooterNormalText = getContext().getString(resId);
        // While loading, the hint is not replaced; the next setFooterState shows the new text.
        if (!mPullLoading) {
            mFooterHint.setText(mFooterNormalText);
        }
    }

    @Override
    public void setHeadViewBackgroundColor(int color) {
        mHeaderView.setBackgroundColor(color);
    }

    @Override
    public void setPullRefreshListViewListener(IPullRefreshListViewListener l) {
        mListener = l;
    }

    /**
     * @param adapterObject a ListAdapter
     */
    @Override
    public void setCustomAdapter(T adapterObject) {
        setAdapter((ListAdapter) adapterObject);
    }

    /**
     * @param dividerObject a Drawable
     */
    @Override
    public void setCustomDivider(T dividerObject) {
        setDivider((Drawable) dividerObject);
    }

    @Override
    public void setCustomOnItemClickListener(T listenerObject) {
        setOnItemClickListener((AdapterView.OnItemClickListener) listenerObject);
    }

    @Override
    public void setCustomItemOnLongClickListener(T listenerObject) {
        setOnItemLongClickListener((AdapterView.OnItemLongClickListener) listenerObject);
    }

    private int getHeaderVisibleHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Clamped at 0, so pushing up past closed never gives a negative height.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    private int getHeaderContentHeight() {
        int height = mHeaderContent.getHeight();
        // Before the first layout getHeight is 0, so the content is measured without constraints.
        if (height == 0) {
            mHeaderContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = mHeaderContent.getMeasuredHeight();
        }
        return height;
    }

    private void setHeaderState(int state) {
        // Returns early for the same state, so move events do not reset the text and arrow each
        // time.
        if (state == mHeaderState) {
            return;
        }
        mHeaderArrow.setVisibility(state == STATE_LOADING ? INVISIBLE : VISIBLE);
        mHeaderProgress.setVisibility(state == STATE_LOADING ? VISIBLE : INVISIBLE);
        mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
        mHeaderHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
                : state == STATE_LOADING ? R.string.xlistview_header_hint_loading : R.string.xlistview_header_hint_normal);
        mHeaderState = state;
    }

    private void setFooterState(int state) {
        mFooterProgress.setVisibility(state == STATE_LOADING ? VISIBLE : INVISIBLE);
        mFooterHint.setVisibility(state == STATE_LOADING ? INVISIBLE : VISIBLE);
        mFooterHint.setText(state == STATE_READY ? mFooterReadyText : mFooterNormalText);
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = Math.max(0, margin);
        mFooterContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // Adds to the current height. For example, an 18 px drag arrives as 10 after division by
        // 1.8.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            setHeaderState(getHeaderVisibleHeight() > getHeaderContentHeight() ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list at its top row, so the growing header stays in view.
        setSelection(0);
    }

    /**
     * Rolls the header back: to its full height while refreshing, else out of sight.
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        int finalHeight = mPullRefreshing ? getHeaderContentHeight() : 0;
        if (!mPullRefreshing) {
            setHeaderState(STATE_NORMAL);
        }
        // While refreshing, a header pulled to less than its content height is left as it is.
        if (mPullRefreshing && height <= finalHeight) {
            return;
        }
        mScrollBackHeader = true;
        // For example, a height of 150 with content 100 while refreshing scrolls by -50 over 400
        // ms.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int margin = getFooterBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            // For example, a margin of 60 is over 50, so releasing now loads more.
            setFooterState(margin > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(margin);
    }

    private void resetFooterHeight() {
        int margin = getFooterBottomMargin();
        if (margin > 0) {
            mScrollBackHeader = false;
            mScroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no ACTION_DOWN was seen, the first event's Y is taken as the start.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y does not shift as the list or header moves under the finger.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header takes the drag while the first row is showing; once the header is
                // partly out, an upward drag shrinks it.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // The sign is flipped so an upward drag grows the margin; for example, 90 px
                    // up adds 50.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Any action other than down or move, including ACTION_UP and ACTION_CANCEL, ends
                // the pull.
                mLastY = -1;
                // release whichever end is pulled out
                if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0) {
                    // A refresh starts only when the header is released taller than its full
                    // content.
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > getHeaderContentHeight()) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == getCount() - 1 && getFooterBottomMargin() > 0) {
                    if (getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The event still reaches ListView, so the list scrolls and rows get clicks.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Runs on each frame while the scroller is active; postInvalidate asks for the next frame
        // until it finishes.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBackHeader) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }
}
