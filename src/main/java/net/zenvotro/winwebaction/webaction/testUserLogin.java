/*
 * Checks login state for the page. When the user is not logged in it opens the login screen and
 * leaves the Cordova callback unanswered. When the user is logged in it replies with "islogin".
 * Only the Cordova path is handled.
 */
package net.zenvotro.winwebaction.webaction;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.naviengine.NaviEngine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class testUserLogin extends BaseWebAction {

    private static final String TAG = testUserLogin.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        testUserLogin(args);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        return false;
    }

    private void testUserLogin(JSONArray args) throws JSONException {

        if (!WinUserManagerHelper.getUserManager(mActivity).isLogin()) {

            NaviEngine.doJumpToLogin(mActivity, 0);

        } else {
            JSONObject json = new JSONObject();
            // The value is sent as the string "true", not as a JSON boolean.
            json.put("islogin", "true");
            mCordovaCallback.success(json);
        }
    }
}
