/*
 * Callback pair a list view uses to ask the caller to refresh or to load more items.
 */
package net.zenvotro.wingui.winlistview;

public interface IPullRefreshListViewListener {
    void onRefresh();

    void onLoadMore();
}
