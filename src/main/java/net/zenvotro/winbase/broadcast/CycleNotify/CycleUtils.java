/*
 * Schedules one repeating RTC_WAKEUP alarm that broadcasts to CycleReceiver, carrying either one
 * callback class name or a list of names in its extras. Every method builds the same PendingIntent
 * (request code 0, same receiver component), and PendingIntent matching ignores extras, so each
 * new schedule replaces the previous alarm and its extras, and cancelNotify stops whichever one is
 * active. The list and single-name variants read atTime differently: absolute for lists, relative
 * to now for a single name.
 */
package net.zenvotro.winbase.broadcast.CycleNotify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.WinBase;

/**
 * 当调用repeatNotify或repeatAllNotifys后，AlarmManager会给CycleReceiver发通知，
 * CycleReceiver又会调用repeatNotify或repeatAllNotifys时设定的CycleCallBack的实体
 */
public class CycleUtils {

	/**
	 * Boolean key CycleReceiver checks to decide whether CLASS_VALUE holds one name or a name
	 * list.
	 */
	public static final String SINGLE_NOTIFY_VALUE = "signle_notify";
	public static final String CLASS_VALUE = "class";
	
	/**
	 * 设定周期性通知
	 * @param clsCallbacks : 用于回调的多个类
	 * @param atTime : 第一次通知的时间，绝对时间，毫秒
	 * @param interval : 毫秒，周期性多少毫秒
	 * @see android.app.AlarmManager#setRepeating(int, long, long, PendingIntent)
	 */
	static public void repeatAllNotify(long atTime, long interval, List<Class<? extends CycleCallBack>> clsCallbacks) {
		ArrayList<String> clsCallBackStrs = new ArrayList<String>();
		for(Class<? extends CycleCallBack> item : clsCallbacks) {
			// Drops duplicate names, keeping first-seen order: [A, B, A] becomes [A, B].
			if (!clsCallBackStrs.contains(item.getName())) {
				clsCallBackStrs.add(item.getName());
			}
		}
		repeatAllNotifys(atTime, interval, clsCallBackStrs);
	}

	public static void repeatAllNotifys(long atTime, long interval, ArrayList<String> clsCallbacks) {
		AlarmManager am = (AlarmManager)WinBase.getApplication().getSystemService(Context.ALARM_SERVICE);  
		Intent intent = new Intent(WinBase.getApplication(), CycleReceiver.class);
		intent.putExtra(SINGLE_NOTIFY_VALUE, false);
		intent.putStringArrayListExtra(CLASS_VALUE, clsCallbacks);
		PendingIntent pi = PendingIntent.getBroadcast(WinBase.getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// atTime is used as-is, so it must be wall-clock milliseconds.
		am.setRepeating(AlarmManager.RTC_WAKEUP,  atTime, interval, pi);
	}

	/**
	 * 设定周期性通知
	 * @param clsCallback : 用于回调的类
	 * @param atTime : 第一次通知的时间， 距离此时多少毫秒
	 * @param interval : 毫秒，周期性多少毫秒
	 * @see android.app.AlarmManager#setRepeating(int, long, long, PendingIntent)
	 */
	static public void repeatNotify(long atTime,
									long interval,
									Class<? extends CycleCallBack> clsCallback) {
		repeatNotify(atTime, interval, clsCallback.getName());
	}

	public static void repeatNotify(long atTime,
												long interval,
												String clsCallback) {
		AlarmManager am = (AlarmManager)WinBase.getApplication().getSystemService(Context.ALARM_SERVICE);  
		Intent intent = new Intent(WinBase.getApplication(), CycleReceiver.class);
		intent.putExtra(SINGLE_NOTIFY_VALUE, true);
		intent.putExtra(CLASS_VALUE, clsCallback);
		PendingIntent pi = PendingIntent.getBroadcast(WinBase.getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// atTime is an offset here: 5000 schedules the first call five seconds from now.
		am.setRepeating(AlarmManager.RTC_WAKEUP,  System.currentTimeMillis() + atTime, interval, pi);
	}

	public static void cancelNotify() {
		AlarmManager am = (AlarmManager)WinBase.getApplication().getSystemService(Context.ALARM_SERVICE);  
		Intent intent = new Intent(WinBase.getApplication(), CycleReceiver.class);
		// Needs no extras to match the scheduled PendingIntent, since extras are not compared when
		// matching.
		PendingIntent pi = PendingIntent.getBroadcast(WinBase.getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pi);
	}
}
