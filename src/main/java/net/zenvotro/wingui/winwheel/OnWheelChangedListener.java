package net.zenvotro.wingui.winwheel;

/**
 * 滑轮转变监听接口
 * net.zenvotro.wingui.winwheel.OnWheelChangedListener
 */
public interface OnWheelChangedListener {
	/**
	 * 滑轮值已经改变
	 * @param wheel：目标滑轮
	 * @param oldValue：旧的值
	 * @param newValue：新的值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);


}
