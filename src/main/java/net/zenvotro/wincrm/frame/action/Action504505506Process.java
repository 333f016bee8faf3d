/*
 * Launches AlertActivity as a pop-up for actions 504, 505 and 506 when another app's task is in
 * front, passing type, message, page and page type as extras. When this app is on top, nothing is
 * shown.
 */
package net.zenvotro.wincrm.frame.action;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import net.zenvotro.winbase.action.ActionProcess;
import net.zenvotro.winbase.parser.model.ActionItemModel;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.WinCRMApp;
import net.zenvotro.wincrm.frame.notification.AlertActivity;

/**
 * 弹出提示框，3种样式
 *
 *
 */
public class Action504505506Process extends ActionProcess {

    private static final String TAG = Action504505506Process.class.getSimpleName();

    @Override
    public int getType() {
        return 504;
    }

    @Override
    public boolean processAction(int type, ActionItemModel action, Object parameter) {
        boolean result = true;
        String note = action.mMsg, page = action.mPage;
        // A null message only turns the return value false; the alert below still launches with a
        // null msg extra.
        if (note == null) {
            WinLog.t("action without message, error");
            result = false;
        }

        switch (type) {
        case 504:
        case 505:
        case 506: {
            ActivityManager am = (ActivityManager) WinCRMApp.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningTasks(1) returns at most the front task. Its top activity's package is
            // compared with this app's package.
            List<ActivityManager.RunningTaskInfo> topTaskinfo =  am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo topTask = topTaskinfo.isEmpty() ? null : topTaskinfo.get(0);
            String  packageName = topTask == null ? null : topTask.topActivity.getPackageName();
            if(!WinCRMApp.getApplication().getPackageName().equals(packageName)) {
                // 要跳转到的Activity
                Intent intent = new Intent(WinCRMApp.getApplication(), AlertActivity.class);
                intent.putExtra("type", type); // 传递参数
                intent.putExtra("msg", note); // 传递参数
                intent.putExtra("page", page);
                intent.putExtra("pagetype", action.mPageType);
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                WinCRMApp.getApplication().startActivity(intent);
            }
        }
            break;
        default:
            break;
        }

        return result;
    }

    @Override
    public int getPriority() {
        return 50;
    }

}
