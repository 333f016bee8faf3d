/*
 * Declares the contract that WinListView, WinContactPersonListView and WinRecyclerView implement,
 * so a caller can drive pull-to-refresh, load-more, headers, footers and dividers without knowing
 * the concrete view. The adapter, divider and click-listener setters take the generic T because
 * each implementation casts it to its own type.
 */
package net.zenvotro.wingui.winlistview;

import android.view.View;

public interface IListView<T> {

    void setPullRefreshEnable(boolean enable);

    void setPullLoadEnable(boolean enable);

    void stopRefresh();

    void stopLoadMore();

    /**
     * 设置刷新时间
     * @param time
     */
    void setRefreshTime(String time);

    /**
     * 设置上拉刷新准备加载显示文字
     * @param resId 字符串资源id
     */
    void setLoadMoreViewReadyText(int resId);

    /**
     * 设置上拉刷新加载显示文字
     * @param resId 字符串资源id
     */
    void setLoadMoreViewNormalText(int resId);

    /**
     * 设置下拔头置背景色
     * @param color 背景色
     */
    void setHeadViewBackgroundColor(int color);

    void setPullRefreshListViewListener(IPullRefreshListViewListener l);

    void setCustomAdapter(T adapterObject);

    void setCustomDivider(T dividerObject);

    void setCustomOnItemClickListener(T listenerObject);

    void setCustomItemOnLongClickListener(T listenerObject);

    void addHeaderView(View headerView);

    void addFooterView(View footerView);

    void setDividerHeight(int height);

}
