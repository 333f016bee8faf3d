/*
 * Receives the selected tab's info and, after each controller creation, the full controller list.
 */
package net.zenvotro.component.common.tabmanager;

import java.util.List;

import net.zenvotro.component.common.tabspec.TabSpecInterface;

public interface TabChangeListener {
    void notifyDataChange(List<TabSpecInterface> data);

    void showCurrentPage(TabBarInfo info);
}
