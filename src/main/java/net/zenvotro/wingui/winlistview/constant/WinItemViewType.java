/*
 * Integer codes that WinItemView.init switches on to pick the row implementation. Any value not
 * listed here falls back to the text row.
 */
package net.zenvotro.wingui.winlistview.constant;

/**
 * 功能描述：ItemView的类型定义
 */
public class WinItemViewType {
    public static final int TEXTVIEW_ITEM_TYPE = 0;

    public static final int IMAGEVIEW_ITEM_TYPE = 1;

    public static final int ORDER_ITEM_TYPE = 2;

    public static final int SLIDE_ITEM_TYPE = 3;

    public static final int ORDER_MANAGEMENT_ITEM_TYPE = 4;

    public static final int ICON_2_TEXT_TYPE = 5;

    public static final int PERSON_MANAGEMENT_ITEM_TYPE = 6;
}
