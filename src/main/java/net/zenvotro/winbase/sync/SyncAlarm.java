/*
 * Keeps at most one pending wake-up alarm that broadcasts the sync action. Both methods build the
 * same PendingIntent (request code 0, same action), so the second method cancels exactly what the
 * first one set.
 */
package net.zenvotro.winbase.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class SyncAlarm {

	static void setNextSyncAlarm(Context context, long timeInMillis) {
        Intent intent = new Intent(SyncConstants.getSyncAction());
        PendingIntent pintent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The alarm is cancelled before it is set, so a new time replaces any earlier pending one
        // instead of adding a second alarm.
        alarm.cancel(pintent);
        alarm.set(AlarmManager.RTC_WAKEUP, timeInMillis, pintent);
	}
	
	static void stopSyncAlarm(Context context) {
        Intent intent = new Intent(SyncConstants.getSyncAction());
        PendingIntent pintent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pintent);
	}
}
