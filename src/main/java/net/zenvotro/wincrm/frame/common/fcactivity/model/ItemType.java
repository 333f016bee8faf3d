/*
 * Kinds of home-page rows, each with a fixed integer code from getValue: 0 to 9 for the named
 * layouts and 19 for ITEM_UNKWON_TYPE.
 */
package net.zenvotro.wincrm.frame.common.fcactivity.model;

public enum ItemType {
    ITEM_CAROUSE_TYPE(0),
    ITEM_BRAND_TYPE(1),
    ITEM_HEADLINE_TYPE(2),
    ITEM_BANNER_TYPE(3),
    ITEM_GRIDVIEW_TYPE(4),
    ITEM_GRIDVIEW_THREE_TYPE(5),
    ITEM_ONE_TWO_TWO_TYPE(6),
    ITEM_ONE_ONE_TWO_TYPE(7),
    ITEM_ONE_TWO_ONE_TYPE(8),
    ITEM_BANNER_TITLE_TYPE(9),
    ITEM_UNKWON_TYPE(19);

    private int value;
    public int getValue() {
        return value;
    }
    ItemType(int value) {
        this.value = value;
    }
}
