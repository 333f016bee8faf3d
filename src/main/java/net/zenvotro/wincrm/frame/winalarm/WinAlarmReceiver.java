/*
 * Handles each firing of the reminder alarm. It looks up the reminder whose id the alarm carries
 * and shows a notification when today is one of that reminder's weekdays. It then asks
 * WinAlarmManager to schedule the next reminder. isBackground separately reports whether the app's
 * own process is at background importance.
 */
package net.zenvotro.wincrm.frame.winalarm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

public class WinAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String id = intent.getStringExtra(WinAlarmManager.KEY_ALARM_ID);
		WinLog.t("alarm recive id : " + id);
		
		WinAlarmManager alarmManager = WinAlarmManager.getInstance();
		// init comes before getAlarmById, because every manager method reads storage through this
		// context.
		alarmManager.init(context);
		WinAlarmManager.RemaidItem remaidItem = alarmManager.getAlarmById(id);
		if(remaidItem != null){
			boolean match = false;
			String[] repeat = remaidItem.remind_repeat;
			Calendar c = Calendar.getInstance();
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives "0" to
			// "6". Monday gives "1", which must appear in remind_repeat for the notification to
			// show.
			String toDayOfWeak = c.get(Calendar.DAY_OF_WEEK) - 1 + "";
			for (String dayfoweak : repeat) {
				if(toDayOfWeak.equals(dayfoweak)){
					match = true;
					break;
				}
			}
			
			if(match){
				WinLog.t("alarm is : " + remaidItem.remind_time);
				showNotify(context);
			}
			
			// Rescheduling happens even on a non-matching day, so the daily times keep advancing;
			// it is skipped only when the id is not found.
			startNext(context);
		}
		
	}

	private void startNext(Context context) {
		WinAlarmManager alarmManager = WinAlarmManager.getInstance();
		alarmManager.startAlarm();
	}

	public void showNotify(Context context) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Notification notifiction = new Notification();
		
		notifiction.icon = R.drawable.ic_launcher;
		
		notifiction.tickerText = context.getString(R.string.class_notification);
		
		notifiction.defaults = Notification.DEFAULT_ALL;
		
		notifiction.audioStreamType = Notification.STREAM_DEFAULT;
		
		String packageName = context.getApplicationInfo().packageName;
		
		Intent resultIntent = context.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		
		// Tapping the notification opens the app's launch activity.
		PendingIntent  pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);
		
		notifiction.setLatestEventInfo(context, notifiction.tickerText, context.getString(R.string.class_notification_msg), pendingIntent);
		
		// The fixed id 1 makes a new reminder notification replace any earlier one still shown.
		manager.notify(1, notifiction);

	}

	public static boolean isBackground(Context context, String packageName) {
		ActivityManager activityManager = (ActivityManager) context.
		getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			
			// Checks only the process named after this app's package, and returns false when no
			// such process is listed.
			if (appProcess.processName.equals(context.getPackageName())) {
				return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
			}
		}
		
		return false;
		
	}
}
