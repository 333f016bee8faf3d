package net.zenvotro.wingui.winwheel;

/**
 * 滑轮adapter
 * net.zenvotro.wingui.winwheel.WheelAdapter
 */
public interface WheelAdapter {
	/**
	 * 滑轮项的数量
	 * @returns 滑轮项的数量
	 */
	public int getItemsCount();

	/**
	 * index位置的滑轮项
	 * @param index：滑轮项的索引
	 * @return 滑轮项的文本
	 */
	public String getItem(int index);

	/**
	 * 得到最大的滑轮项文本的长度
	 * @return 如果已经知道返回该值，否则返回-1
	 */
	public int getMaximumLength();
}
