/*
 * Schedules and cancels wake-up broadcasts for timed downloads through the system AlarmManager.
 * startDownloadAlarm builds a broadcast Intent whose data URI encodes the URL and both flags.
 * stopDownloadAlarm rebuilds the same URI so the system can match and cancel the earlier
 * PendingIntent.
 */
package net.zenvotro.winbase.download;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * Time download alarm manager
 */
public class DownloadAlarmManager {

	private static final String TAG = DownloadAlarmManager.class.getSimpleName();
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms is the repeat period for daily alarms, and the product
	 * fits in an int before it is widened to long.
	 */
	private static final long TWENTY_FOUR_HOURS = 24 * 60 * 60 * 1000;
	/**
	 * Start time download Alarm  
	 */
	public static void startDownloadAlarm(
			final Context context, 
			final String action, 
			final long scheduleTime,
			final String scheduleUrl,
			final boolean enable,
			final boolean intervalSet) {
		// Only the timed-download action is scheduled; a null or any other action returns without
		// touching AlarmManager.
		if (action == null 
			|| !DownloadConstants.getTimeDownloadAction().equals(action)) {
			return;
		}
		
		WinLog.t("start alarm: " + action + " at: " + UtilsDate.getyyyyMMddHHmmss(scheduleTime) 
		    + " with url: " + scheduleUrl + " enable: " + enable + " refire:" + intervalSet);

		Intent intent = new Intent(action);
		// use distinct URL to register each alarm
		Uri appendPath = Uri.parse(scheduleUrl);
		// PendingIntents are matched on action and data but not on extras, so appending enable and
		// intervalSet gives, for example, url/true/false an alarm separate from url/false/false.
		appendPath = Uri.withAppendedPath(appendPath, String.valueOf(enable));
		appendPath = Uri.withAppendedPath(appendPath, String.valueOf(intervalSet));
		intent.setData(appendPath); 
		intent.putExtra(DownloadConstants.EXTRA_DOWNLOAD_URL, scheduleUrl);
		intent.putExtra(DownloadConstants.EXTRA_ENABLE, enable);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so
		// rescheduling the same URL and flags keeps one alarm with fresh extras.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT); 

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// A repeating alarm fires every 24 hours from scheduleTime; otherwise a one-shot alarm
		// fires once.
		if (true == intervalSet) {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, scheduleTime, TWENTY_FOUR_HOURS, pendingIntent);			
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, scheduleTime, pendingIntent);						
		}
	}
	
	public static void stopDownloadAlarm(
			final Context context, 
			final String action,
			final String scheduleUrl,
			final boolean enable,
			final boolean intervalSet) {
		if (action == null) {
			return;
		}

		Intent intent = new Intent(action);
        // use distinct URL to register each alarm
		Uri appendPath = Uri.parse(scheduleUrl);
		// The URI must be built exactly as in startDownloadAlarm, from the same url, enable and
		// intervalSet, or cancel finds no matching PendingIntent.
		appendPath = Uri.withAppendedPath(appendPath, String.valueOf(enable));
		appendPath = Uri.withAppendedPath(appendPath, String.valueOf(intervalSet));
        intent.setData(appendPath); 

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0); 

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);	
	}
}
