/*
 * Reacts to package broadcasts: for a newly added package it looks up the app label and records it
 * as an FC_APP_INSTALLED click event, while install, restart, provider change, replace, remove and
 * data-clear actions are only logged with the intent's data string.
 */
package net.zenvotro.wincrm.frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.winlog.WinLog;

public class AppPackageReceiver extends BroadcastReceiver {
    
    private static final String TAG = AppPackageReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The checks are separate ifs, but each compares against a different action, so at most
        // one branch runs.
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            String name = intent.getDataString();
            WinLog.t("有应用被被添加,包名是:" + name);
            // strip the "package:" scheme prefix
            name = name.substring(name.indexOf(":") + 1);
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo ai = pm.getApplicationInfo(name, 0);
                if (ai != null) {
                    String appName = (String) pm.getApplicationLabel(ai);
                    WinStatUtils.AddClickEvent(context,
                            "FC_APP_INSTALLED", appName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                WinLog.e(e);
            }
        }
        if (intent.getAction().equals("android.intent.action.PACKAGE_INSTALL")) {
            WinLog.t("有应用被安装,包名是:" + intent.getDataString());
        }
        if (intent.getAction().equals("android.intent.action.PACKAGE_RESTARTED")) {
            WinLog.t("有应用被重启，包名是：" + intent.getDataString());
        }
        if (intent.getAction().equals("android.intent.action.PROVIDER_CHANGED")) {
            WinLog.t("有应用被改变,包名是：" + intent.getDataString());
        }
        if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
            WinLog.t("有应用被替换，包名是：" + intent.getDataString());
        }
        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            WinLog.t("有应用被删除，包名是：" + intent.getDataString());
        }
        if (intent.getAction().equals("android.intent.action.PACKAGE_DATA_CLEARED")) {
            WinLog.t("有应用在清除数据，包名是：" + intent.getDataString());
        }
    }
}
