/*
 * Provides the Class objects of JS-bridge web screens that live in another package, loaded by
 * fully qualified name with Class.forName. Each getter repeats the lookup on every call. When the
 * class is missing, it logs the ClassNotFoundException and returns null, so callers must check for
 * null before starting the screen.
 */
package net.zenvotro.component.libadapter.winjsbridge;

import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

public class WinJSBridgeHelper extends WinUnProguard {

    private static final String TAG = WinJSBridgeHelper.class.getSimpleName();


    public static Class<?> getWebJsBridgeArticleDetailsActivity() {
        Class<?> activity = null;
        try {
            activity = Class.forName("net.zenvotro.wincrm.winjsbridge.WebJsBridgeArticleDetailsActivity");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return activity;
    }
    
    public static Class<?> getWebPdfActivity() {
        Class<?> activity = null;
        try {
            // The loaded class name, WebViewPdfActivity, differs from the getter name, so renames
            // must be matched against this string.
            activity = Class.forName("net.zenvotro.wincrm.winjsbridge.WebViewPdfActivity");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return activity;
    }

    public static Class<?> getBridgeWebViewContentActivity() {
        Class<?> activity = null;
        try {
            activity = Class.forName("net.zenvotro.wincrm.winjsbridge.BridgeWebViewContentActivity");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return activity;
    }

    public static Class<?> getShowImageViewActivity() {
        Class<?> activity = null;
        try {
            activity = Class.forName("net.zenvotro.wincrm.winjsbridge.ShowImageViewActivity");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return activity;
    }
    
    public static Class<?> getBridgeContentActivity() {
        Class<?> activity = null;
        try {
            // The lookup is case-sensitive, so BridgewebViewActivity with its lowercase w must
            // match the target class name exactly.
            activity = Class.forName("net.zenvotro.wincrm.winjsbridge.BridgewebViewActivity");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return activity;
    }
}
