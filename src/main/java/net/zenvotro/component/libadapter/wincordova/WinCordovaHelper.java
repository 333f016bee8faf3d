/*
 * Gives this module access to web-view screens and a web-view tab controller that live in another
 * package. It loads them with Class.forName instead of direct references. Each getter returns the
 * Class for building an Intent, or logs and returns null when the class is absent.
 * startWebContentActivity builds such an Intent and starts it, and newInstanceFCWebViewController
 * creates a controller instance.
 */
package net.zenvotro.component.libadapter.wincordova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import net.zenvotro.component.common.tabspec.TabSpecInterface;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

public class WinCordovaHelper extends WinUnProguard {

    private static final String TAG = WinCordovaHelper.class.getSimpleName();

    public static final String PIFZER_AGREEMENT = "pifzer_agreement";

    public static final String NUMBER = "num", NAME = "name", TYPE = "type", SPEAK_TIP = "speak_tip";
    
    /**
     * 封装Activity操作接口
     *
     */
    public static interface CordovaViewIF {
        public void onSaveInstanceState(Bundle outState);

        public void onRestoreInstanceState(Bundle state);

        public boolean onKeyDown(int keyCode, KeyEvent event);
    }


    /**
     * 界面在独立项目里实现，使用如下接口静态调用
     */
    public static Class<?> getWebContentActivity() {
        // Stays null when the class is missing, so callers must check it before building an
        // Intent.
        Class<?> activity = null;
        try {
            activity = Class.forName("net.zenvotro.wincrm.wincordova.WebContentActivity");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return activity;
    }

    public static Class<?> getWebActionArticleDetailsActivity() {
        Class<?> activity = null;
        try {
            activity = Class.forName("net.zenvotro.wincrm.wincordova.WebActionArticleDetailsActivity");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return activity;
    }

    public static void startWebContentActivity(Activity acvt, String url, String title) {
        Class<?> cls = getWebContentActivity();
        // When the activity class is missing, this call does nothing beyond the logged exception.
        if (cls != null) {
            Intent intent = new Intent(acvt, cls);
            Bundle extras = new Bundle();
            extras.putBoolean("islocal", false);
            extras.putString("contenttitle", title);
            extras.putString("contentdir", url);
            intent.putExtras(extras);

            // The jump goes through NaviEngine.doJumpForward with the calling activity rather than
            // a direct startActivity call. The url is stored under contentdir and the title under
            // contenttitle.
            NaviEngine.doJumpForward(acvt, intent);
        }
    }

    public static Class<?> getWebViewLocalActivity() {
        Class<?> activity = null;
        try {
            activity = Class.forName("net.zenvotro.wincrm.wincordova.WebViewLocalActivity");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return activity;
    }

    public static Class<?> getWebActionCommonActivity() {
        Class<?> activity = null;
        try {
            activity = Class.forName("net.zenvotro.wincrm.wincordova.WebActionCommonActivity");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return activity;
    }
    
    public static TabSpecInterface newInstanceFCWebViewController() {
        TabSpecInterface fcwebview = null;
        Class<?> cls = null;
        try {
            cls = Class.forName("net.zenvotro.wincrm.wincordova.FCWebViewController");
            if (cls != null) {
                // Uses the public no-arg constructor, and the loaded class must implement
                // TabSpecInterface for the cast to succeed.
                fcwebview = (TabSpecInterface) cls.newInstance();
            }
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (InstantiationException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        }
        // Null when the class could not be loaded or instantiated, so callers must check before
        // using it as a tab.
        return fcwebview;
    }
}
