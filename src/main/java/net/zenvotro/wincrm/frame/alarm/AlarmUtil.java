package net.zenvotro.wincrm.frame.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import net.zenvotro.winbase.sql.KvDb;
import net.zenvotro.winbase.sql.RowItem;
import net.zenvotro.winbase.sql.Table;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * Schedules alarms: each one is stored as {atTime, class, args} under its id in the KvDb table that
 * {@link AlarmReceiver} reads, and armed with the system alarm manager.
 */
public class AlarmUtil {
    private static final String TAG = AlarmUtil.class.getSimpleName();

    /**
     * Added to every alarm intent. Together with the id used as action, it tells the alarms apart.
     */
    private static final String CATEGORY = "net.zenvotro.wincrm.ALARM_RECEIVER";

    private static Context sContext;

    /**
     * Keeps the application context and arms again every stored alarm (armed alarms do not
     * survive a restart of the device).
     */
    public static void init(Context context) {
        // The application context is kept so the static field does not hold on to an activity.
        sContext = context.getApplicationContext();
        // init must run before scheduling, because arm and table both use sContext.
        for (RowItem item : table().queryAll()) {
            try {
                // A row that fails to parse is logged and skipped, and the rest are still armed. A
                // time already past fires at once.
                arm(Long.parseLong(item.key), new JSONObject(item.value).getLong("atTime"));
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

    /**
     * Shows text as a notification at the given time, through {@link NotifyAlarmCallback}.
     */
    public static void scheduleNotify(long id, long at, String text) {
        try {
            JSONObject args = new JSONObject();
            args.put("text", text);
            schedule(id, at, NotifyAlarmCallback.class, args);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    private static void schedule(long id, long at, Class<? extends AlarmCallback> callback, JSONObject args)
            throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("atTime", at);
        obj.put("class", callback.getName());
        obj.put("args", args);
        // The row is stored before arming so the receiver finds it when the alarm fires. Putting
        // the same id again replaces the earlier row.
        table().put("" + id, obj.toString());
        arm(id, at);
    }

    private static void arm(long id, long at) {
        Intent intent = new Intent(sContext, AlarmReceiver.class);
        // The id as action keeps each PendingIntent distinct. Intent matching ignores extras, and
        // every alarm uses request code 0, so without it alarms would replace each other.
        intent.setAction("" + id);
        intent.addCategory(CATEGORY);
        PendingIntent pi = PendingIntent.getBroadcast(sContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) sContext.getSystemService(Context.ALARM_SERVICE);
        // at is wall-clock milliseconds since the epoch, and RTC_WAKEUP wakes the device. Since
        // API 19, set may deliver the alarm late.
        am.set(AlarmManager.RTC_WAKEUP, at, pi);
    }

    private static Table table() {
        return new KvDb(sContext, "alarm_db").tab("alarm_table");
    }
}
