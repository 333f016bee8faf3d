/*
 * Receives alarm broadcasts and uses the id carried in the intent action to find the alarm's saved
 * JSON record. It deletes that record, then passes the record's arguments to the AlarmCallback
 * class the record names. Records live in a key-value table keyed by the id's decimal string, with
 * the fields atTime, class and an optional args.
 */
package net.zenvotro.wincrm.frame.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.zenvotro.winbase.sql.KvDb;
import net.zenvotro.winbase.sql.Table;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = AlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        WinLog.t("AlarmReceiver.onReceive ");

        if (intent.getCategories().contains("net.zenvotro.wincrm.ALARM_RECEIVER")) {
            
            // The action must be a plain decimal number, because it is parsed directly into the
            // alarm id.
            long id = Long.parseLong(intent.getAction());
            KvDb db = new KvDb(context, "alarm_db");
            Table tab = db.tab("alarm_table");
            String info = tab.get("" + id);
            // The record is removed before dispatch, so it fires at most once, even if the
            // callback then throws.
            tab.remove("" + id);
            
            if (!TextUtils.isEmpty(info)) {
                try {
                    JSONObject obj = new JSONObject(info);
                    JSONObject args = obj.optJSONObject("args");
                    long at = obj.getLong("atTime");
                    String clsname = obj.getString("class");
                    
                    // The named class must implement AlarmCallback and have a public no-argument
                    // constructor; any failure from here on is only logged.
                    Class cls = Class.forName(clsname);
                    AlarmCallback callback = (AlarmCallback) cls.newInstance();
                    callback.onAlarm(id, at, args);
                    
                } catch (Exception e) {
                    WinLog.e(e);
                }
            }
        }
    }
}
