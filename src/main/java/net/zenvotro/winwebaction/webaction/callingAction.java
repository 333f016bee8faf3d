/*
 * Opens the phone dialer with a number sent from a web page through the jsbridge path; the Cordova
 * path is not handled.
 */
package net.zenvotro.winwebaction.webaction;

import android.content.Intent;
import android.net.Uri;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拨打电话
 * 
 */
public class callingAction extends BaseWebAction {
    private static final String TAG = callingAction.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {

        return false;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        JSONObject joMain = new JSONObject(data);
        JSONArray args = joMain.getJSONArray("getInterfaceInfo");
        String moblie = args.getString(0);
        // ACTION_DIAL only fills in the dialer and waits for the user to place the call. For
        // example, "123456" becomes the URI tel:123456.
        Intent intents = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + moblie));
        mActivity.startActivity(intents);
        // No reply is sent through jsbridgecallback.
        return true;
    }

}
