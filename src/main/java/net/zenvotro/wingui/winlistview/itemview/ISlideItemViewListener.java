package net.zenvotro.wingui.winlistview.itemview;

/**
 * 功能描述：item点击
 */
public interface ISlideItemViewListener {
    /**
     * item被点击
     */
    public void onItemClick();
}
