package net.zenvotro.wingui.winlistview.itemview;

/**
 * 功能描述：用于设置要显示的item的数据
 */
public interface IItemView<T> {

    /**
     * 由参数决定数据源的类型
     */
    public void setDataSource(T... t) throws Exception;

}
