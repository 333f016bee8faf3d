/*
 * Composite widget that inflates a swipe-to-load container holding a refresh header, a load-more
 * footer and a RecyclerView, then exposes their setters as one view. Refresh and load-more state
 * calls go straight to the SwipeToLoadLayout, and adapter and decoration calls go to the
 * RecyclerView. moveToPosition scrolls so that a given item sits at the top of the list. When that
 * item is below the visible range, the move takes two steps: mIndex and mIsMove carry the target
 * into the scroll listener, which finishes the move.
 */
package net.zenvotro.wingui.winlistview.winrecycleview;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.zenvotro.wingui.R;
import net.zenvotro.wingui.winlistview.IPullRefreshListViewListener;

public class SuperRefreshRecyclerView extends FrameLayout {
    private Context mContext;

    private SwipeToLoadLayout mSwipeToLoadLayout;
    private SwipeLoadMoreFooterLayout mSwipeLoadMoreFooterLayout;
    private SwipeRefreshHeaderLayout mRereshHeaderLayout;
    private RecyclerView mRecyclerView;
    private TextView mHeaderTimeView;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Target position saved by moveToPosition for the scroll listener.
     */
    private int mIndex;
    /**
     * Set when a jump has brought the target into view but not yet to the top.
     */
    private boolean mIsMove;

    public SuperRefreshRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public SuperRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SuperRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;

        // Inflates into this view, so the findViewById lookups below find the children by their
        // layout ids.
        LayoutInflater.from(mContext).inflate(R.layout.layout_super_refresh_recycler, this);
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_to_load);
        mRereshHeaderLayout = (SwipeRefreshHeaderLayout) findViewById(R.id.swipe_refresh_header);
        mSwipeLoadMoreFooterLayout = (SwipeLoadMoreFooterLayout) findViewById(R.id.swipe_load_more_footer);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        // Looked up inside the header, because the time text belongs to the header's inflated
        // layout.
        mHeaderTimeView = (TextView) mRereshHeaderLayout.findViewById(R.id.xlistview_header_time);
        // Always a LinearLayoutManager; moveToPosition and the scroll listener cast mLayoutManager
        // to that type.
        setLayoutManager(new LinearLayoutManager(context));
    }

    private void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
        mLayoutManager = layoutManager;
        // This listener performs the second step of moveToPosition.
        mRecyclerView.setOnScrollListener(new RecyclerViewListener());
    }

    public void setListener(IPullRefreshListViewListener listener) {
        this.mSwipeToLoadLayout.setOnRefreshOrLoadMoreListener(listener);
    }

    public void setRefreshTime(String text) {
        mHeaderTimeView.setText(text);
    }

    public void setHeadViewBackgroundColor(int colorId) {
        // The value goes to setBackgroundColor, so it is used as a color int, not a resource id.
        mRereshHeaderLayout.setBackgroundColor(colorId);
    }

    public void setLoadMoreViewReadyText(@StringRes int resTxtId){
        // Guarded because the footer comes from the inflated layout lookup.
        if(mSwipeLoadMoreFooterLayout != null){
            mSwipeLoadMoreFooterLayout.setFootViewReadyText(resTxtId);
        }
    }


    public void setLoadMoreViewNormalText(@StringRes int resTxtId){
        if(mSwipeLoadMoreFooterLayout != null){
            mSwipeLoadMoreFooterLayout.setFootViewNormalText(resTxtId);
        }
    }

    public boolean isRefreshing() {
        return this.mSwipeToLoadLayout.isRefreshing();
    }

    public void setRefreshing(boolean isRefreshing) {
        this.mSwipeToLoadLayout.setRefreshing(isRefreshing);
    }

    public boolean isLoadingMore() {
        return this.mSwipeToLoadLayout.isLoadingMore();
    }

    public void setLoadingMore(boolean isLoadingMore) {
        this.mSwipeToLoadLayout.setLoadingMore(isLoadingMore);
    }

    public void setLoadingMoreEnable(boolean enable) {
        this.mSwipeToLoadLayout.setLoadMoreEnabled(enable);
    }

    public void setRefreshEnabled(boolean enable) {
        this.mSwipeToLoadLayout.setRefreshEnabled(enable);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecyclerView.addItemDecoration(decor);
    }

    public void moveToPosition(int n) {
        mIndex = n;
        LinearLayoutManager layoutManager = (LinearLayoutManager) mLayoutManager;
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        // Example with items 10 to 20 visible: n = 5 scrolls until item 5 is visible at the top. n
        // = 15 scrolls by the top of child 5, so item 15 moves to the top. n = 30 only brings item
        // 30 into view near the bottom, so the listener finishes the move.
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // RecyclerView's children are only the laid-out rows, so the child index is the offset
            // from the first visible item.
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
            mIsMove = true;
        }
    }

    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The flag is cleared first, so the correction runs once, on the first scroll callback
            // after the jump.
            if (mIsMove) {
                mIsMove = false;
                LinearLayoutManager layoutManager = (LinearLayoutManager) mLayoutManager;
                int n = mIndex - layoutManager.findFirstVisibleItemPosition();
                // The correction is skipped if the target is not among the current children.
                if (0 <= n && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.scrollBy(0, top);
                }
            }
        }
    }
}
