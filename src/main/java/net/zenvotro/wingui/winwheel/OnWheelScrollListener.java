package net.zenvotro.wingui.winwheel;

/**
 * 滑轮状态监听接口
 * net.zenvotro.wingui.winwheel.OnWheelScrollListener
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 *
	 * @param wheel：the wheel view that starts scrolling
	 */
	void onScrollingStarted(WheelView wheel);


	/**
	 * Callback method to be invoked when scrolling ended.
	 *
	 * @param wheel：the wheel view whose scrolling is ended
	 */
	void onScrollingFinished(WheelView wheel);
}
