/*
 * Both bridge entry points ignore their arguments and callback and send the hosting activity to
 * the login screen with request code 2. Each returns true, so the call counts as handled, but
 * nothing is sent back to the page.
 */
package net.zenvotro.winwebaction.webaction;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.naviengine.NaviEngine;

import org.json.JSONArray;
import org.json.JSONException;

public class lorealLogin extends BaseWebAction {

    private final static String TAG = lorealLogin.class.getSimpleName();
    private final static int REQUEST_RELOAD_CODE = 2;

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        NaviEngine.doJumpToLogin(mActivity, REQUEST_RELOAD_CODE);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {

        NaviEngine.doJumpToLogin(mActivity, REQUEST_RELOAD_CODE);
        return true;
    }
}
