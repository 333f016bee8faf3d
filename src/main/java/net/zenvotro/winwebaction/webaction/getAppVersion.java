/*
 * Returns the app version from UtilsApplication to the calling page. Both the Cordova and
 * JS-bridge paths report the same value and always report the call as handled.
 */
package net.zenvotro.winwebaction.webaction;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.winbase.utils.UtilsApplication;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 获取当前应用版本号
 */
public class getAppVersion extends BaseWebAction {
    private final static String TAG = getAppVersion.class.getSimpleName();
    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        cordovacallback.success(UtilsApplication.getApplicationVersion(mActivity));
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        jsbridgecallback.onCallBack(UtilsApplication.getApplicationVersion(mActivity));
        return true;
    }
}
