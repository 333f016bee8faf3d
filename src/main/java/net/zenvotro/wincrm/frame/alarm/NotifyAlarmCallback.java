/*
 * Alarm callback that turns an alarm's title and text arguments into a system notification, which
 * opens StartFragmentActivity when tapped.
 */
package net.zenvotro.wincrm.frame.alarm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.zenvotro.winbase.notification.WinNotificationManager;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.WinCRMApp;
import net.zenvotro.wincrm.frame.main.StartFragmentActivity;

import org.json.JSONObject;

public class NotifyAlarmCallback implements AlarmCallback {

    @Override
    public void onAlarm(long id, long at, JSONObject args) {
        // optString gives an empty string for a missing key, so a missing title still produces a
        // notification, but a missing text suppresses it.
        String title = args.optString("title");
        String message = args.optString("text");
        
        if (!TextUtils.isEmpty(message)) {
            // Uses the application context, because the callback receives no context of its own.
            notify(WinCRMApp.getApplication(), title, message);
        }
    }
    

    @SuppressLint("SimpleDateFormat")
    private void notify(Context context, String contentTitle, String contentText){

        // The formatted timestamp is only written to the log.
        SimpleDateFormat   formatter   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");       
        String stime = formatter.format(new Date(System.currentTimeMillis()));

        WinLog.t("Notify: ", stime);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        WinNotificationManager manager = WinNotificationManager.getInstance(context); 
        // The text is passed both as an early argument and as the content text; FLAG_AUTO_CANCEL
        // makes the notification disappear once the user taps it.
        Notification notification = manager.createNotification(  
                bitmap,R.drawable.ic_launcher,contentText,100L,contentTitle,contentText,new Intent(context, StartFragmentActivity.class),
                Notification.FLAG_AUTO_CANCEL, 3); 
        WinNotificationManager.getInstance(context).showNotification(notification);
    }
}
