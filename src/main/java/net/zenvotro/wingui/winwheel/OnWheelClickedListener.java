package net.zenvotro.wingui.winwheel;

/**
 * 滑轮选中监听接口
 * net.zenvotro.wingui.winwheel.OnWheelClickedListener
 */
public interface OnWheelClickedListener {
	/**
	 * 滑轮被选中
	 *
	 * @param wheel：被选中的滑轮
	 * @param itemIndex：滑轮选中项的索引
	 */
	void onItemClicked(WheelView wheel, int itemIndex);



}
