/*
 * Callback contract fired by CycleReceiver each time a periodic alarm arrives.
 */
package net.zenvotro.winbase.broadcast.CycleNotify;

public interface CycleCallBack {

	/**
	 * 当周期性通知调用时,回调此函数
	 */
	public void cycleNotify();

}
