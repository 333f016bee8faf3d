/*
 * Per-tab record that TabManager keeps under the tab's tag. Tag, loader name and argument Bundle
 * are fixed at construction, while the page controller is set later, on the tab's first selection
 * or when a chat bundle forces a rebuild.
 */
package net.zenvotro.component.common.tabmanager;

import android.os.Bundle;

import net.zenvotro.component.common.tabspec.TabSpecInterface;

public final class TabBarInfo {
    private TabSpecInterface table;
    
    private final String tag;
    
    private final String viewLoaderName;
    
    private final Bundle args;

    public TabSpecInterface getTable() {
        return table;
    }

    public void setTable(TabSpecInterface table) {
        this.table = table;
    }

    public String getTag() {
        return tag;
    }

    public String getViewLoaderName() {
        return viewLoaderName;
    }

    public Bundle getArgs() {
        return args;
    }
    
    TabBarInfo(String tag, String viewLoaderName, Bundle args) {
        this.tag = tag;
        this.viewLoaderName = viewLoaderName;
        this.args = args;
    }
}
