/*
 * Integer codes naming the list kinds: pull-to-refresh list, RecyclerView and contact person list.
 */
package net.zenvotro.wingui.winlistview.constant;

/**
 * 功能描述：ListView的类型定义
 */
public class WinListViewType {
    public static final int PULL_REFRESH_LIST_VIEW_TYPE = 0;

    public static final int RECYCLER_VIEW_TYPE = 1;

    public static final int CONTACT_PERSON_LIST_VIEW_TYPE = 2;
}
