/*
 * Checks whether an app is installed, using two separate routes. The Cordova path reads a package
 * name from args, asks the package manager for its activities in launchAppInstall, and returns
 * {"isinstalled":"true"} or "false" through mCordovaCallback. The jsbridge path scans the
 * installed packages in isAvilible. If the package is found, it launches a fixed launcher activity
 * inside that package; otherwise it opens a store details page for a fixed package. The two
 * private appInstallDetected overloads are picked by argument type: String for jsbridge, JSONArray
 * for Cordova.
 */
package net.zenvotro.winwebaction.webaction;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用软件的安装
 * 
 * 
 */
public class appInstallDetected extends BaseWebAction {
    private static final String TAG = appInstallDetected.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        appInstallDetected(args);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        appInstallDetected(data);

        return true;
    }

    private void appInstallDetected(String data) throws JSONException {
        JSONObject joMain = new JSONObject(data);
        JSONArray args = joMain.getJSONArray("getInterfaceInfo");
        String packageName = null;
        // With an empty array packageName stays null. isAvilible then finds no match, because
        // equalsIgnoreCase returns false for null, so the store branch runs.
        if (args.length() > 0) {
            packageName = args.getString(0);
        }
        if (isAvilible(mActivity, packageName)) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName(packageName, "com.tencent.mm.ui.LauncherUI");
            i.setComponent(cn);
            mActivity.startActivity(i);
        } else {
            // The store URI is fixed and is not built from packageName.
            Uri uri = Uri.parse("market://details?id=com.tencent.mm");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(it);
        }
    }

    /**
     * 是否安装应用
     * 
     * @param context
     * @return
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        // Flag 0 requests basic package info only. The loop compares names without regard to case,
        // so "COM.EXAMPLE.APP" matches "com.example.app".
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }

    private void appInstallDetected(JSONArray args) throws JSONException {
        // With null or empty args, nothing at all is sent back to the page.
        if (args != null && args.length() > 0) {
            // 确定包名 例如微信 com.tencent.mm
            String packName = args.get(0).toString();
            boolean result = launchAppInstall(mActivity, packName);
            JSONObject json = new JSONObject();
            // result + "" turns the boolean into the string "true" or "false", not a JSON boolean.
            json.put("isinstalled", result + "");
            mCordovaCallback.success(json);
        }
    }

    private boolean launchAppInstall(Context context, String packName) {
        boolean result = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_ACTIVITIES is needed so the returned info carries the activities array. The
            // package counts as installed when its first activity is non-null.
            ActivityInfo activityInfo = packageManager.getPackageInfo(packName, PackageManager.GET_ACTIVITIES).activities[0];
            if (activityInfo != null) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            WinLog.e(e);
            result = false;
        }
        return result;
    }
}
