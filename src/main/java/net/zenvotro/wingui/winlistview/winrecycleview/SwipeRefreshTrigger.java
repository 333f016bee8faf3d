/*
 * Callback a header implements to show that a refresh has started.
 */
package net.zenvotro.wingui.winlistview.winrecycleview;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
