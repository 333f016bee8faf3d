package net.zenvotro.wingui.winwheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * net.zenvotro.wingui.winwheel.adapters.WheelViewAdapter
 * 定义WheelAdapter要做的事
 */
public interface WheelViewAdapter {
	/**
	 * 得到滑轮中项目的视图
	 * 如果没有回收则返回null视图将被滑轮创建
	 * @param index：项目索引
	 * @param cachedView ：可回收的视图或者null
	 * @param parent：项目将被容纳的视图
	 *
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * 得到滑轮中的项目数
	 * @return 项目数
	 */
	public int getItemsCount();

	/**
	 * 为滑轮中空项创建一个空的项
	 * @param cachedView 可回收的视图
	 * @param parent：项目将被容纳的视图
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * 注册一个 DataSetObserver 已进行数据改变通知
	 * @param observer：DataSetObserver
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 注销一个 DataSetObserver
	 * @param observer：DataSetObserver
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
