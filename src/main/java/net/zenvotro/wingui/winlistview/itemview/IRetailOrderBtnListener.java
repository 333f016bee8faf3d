/*
 * Callback that WinOrderItemView fires when its online-dealer icon is clicked.
 */
package net.zenvotro.wingui.winlistview.itemview;

public interface IRetailOrderBtnListener {
    /**
     * 链接在线导购
     */
    public void conectOnline();
}
