/*
 * Callback a footer implements to show that a load-more has started.
 */
package net.zenvotro.wingui.winlistview.winrecycleview;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
