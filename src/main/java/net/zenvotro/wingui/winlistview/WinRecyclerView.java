/*
 * Adapts SuperRefreshRecyclerView to IListView by mapping each call to the parent's own method,
 * for example stopRefresh to setRefreshing(false). The T-typed arguments are cast to recycler
 * types, so passing any other type throws ClassCastException. The adapter given to
 * setCustomAdapter is kept. The click, long-click, header and footer setters act on it only when
 * one is already set, so setCustomAdapter has to come first.
 */
package net.zenvotro.wingui.winlistview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import net.zenvotro.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;
import net.zenvotro.wingui.winlistview.winrecycleview.SuperRefreshRecyclerView;

public class WinRecyclerView<T> extends SuperRefreshRecyclerView implements IListView<T> {

    /**
     * Set only through setCustomAdapter and null until then.
     */
    private BaseRecyclerAdapter mAdapter;

    public WinRecyclerView(Context context) {
        super(context);
    }

    public WinRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WinRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
    * 使用过程中如果发现设置的参数不起作用，那么请查找下父类方法
    * */
    @Override
    public void setPullRefreshEnable(boolean enable) {
        super.setRefreshEnabled(enable);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        super.setLoadingMoreEnable(enable);
    }

    @Override
    public void stopRefresh() {
        // Ends the refresh by switching the parent's refreshing state off; stopLoadMore does the
        // same for loading more.
        super.setRefreshing(false);
    }

    @Override
    public void stopLoadMore() {
        super.setLoadingMore(false);
    }

    @Override
    public void setRefreshTime(String time) {
        super.setRefreshTime(time);
    }

    @Override
    public void setLoadMoreViewReadyText(int resId) {
        super.setLoadMoreViewReadyText(resId);
    }

    @Override
    public void setLoadMoreViewNormalText(int resId) {
        super.setLoadMoreViewNormalText(resId);
    }

    @Override
    public void setHeadViewBackgroundColor(int color) {
        super.setHeadViewBackgroundColor(color);
    }

    @Override
    public void setPullRefreshListViewListener(IPullRefreshListViewListener l) {
        super.setListener(l);
    }

    /**
     * @param adapterObject 必须是BaseRecyclerAdapter
     */
    @Override
    public void setCustomAdapter(T adapterObject) {
        // The cast fails for anything but a BaseRecyclerAdapter; the stored adapter is what the
        // listener and header/footer calls below act on.
        mAdapter = (BaseRecyclerAdapter) adapterObject;
        super.setAdapter(mAdapter);
    }

    /**
     * @param dividerObject 必须是RecyclerView.ItemDecoration
     */
    @Override
    public void setCustomDivider(T dividerObject) {
        // Dividers go through item decorations here, and setDividerHeight has no effect in this
        // view.
        super.addItemDecoration((RecyclerView.ItemDecoration) dividerObject);
    }

    @Override
    public void setCustomOnItemClickListener(T listenerObject) {
        // Without an adapter the listener is dropped, not kept for later.
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener((BaseRecyclerAdapter.OnItemClickListener) listenerObject);
        }
    }

    @Override
    public void setCustomItemOnLongClickListener(T listenerObject) {
        if (mAdapter != null) {
            mAdapter.setOnItemLongClickListener((BaseRecyclerAdapter.OnItemLongClickListener) listenerObject);
        }
    }

    @Override
    public void addHeaderView(View headerView) {
        // Same rule applies here: a header added before setCustomAdapter is lost, and the footer
        // setter below works the same way.
        if (mAdapter != null) {
            mAdapter.setHeaderView(headerView);
        }
    }

    @Override
    public void addFooterView(View footerView) {
        if (mAdapter != null) {
            mAdapter.setFooterView(footerView);
        }
    }

    /**
     * Does nothing here; divider spacing comes from the decoration passed to setCustomDivider.
     */
    @Override
    public void setDividerHeight(int height) {
    }

}
