/*
 * Opens a pre-filled SMS draft for a JS-bridge request; the Cordova entry returns false.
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

public class sendSMSAction extends BaseWebAction {

    private static final String TAG = sendSMSAction.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        return false;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        callMsm(data);
        return true;
    }
    /**
     * getInterfaceInfo must hold [number, text]; a missing element throws a JSONException to the
     * caller. SENDTO with an smsto: URI and an sms_body extra opens a draft for the user to send.
     * For example, ["12345","hi"] gives smsto:12345 with body hi. No callback is made.
     */
    private void callMsm(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        JSONArray args = jsonObject.getJSONArray("getInterfaceInfo");

        String moblie = args.getString(0); // 电话号码
        String content = args.getString(1); // 内容

        Intent i = new Intent();
        i.setAction("android.intent.action.SENDTO");
        i.setData(Uri.parse("smsto:" + moblie));
        i.putExtra("sms_body", content);// 短信内容
        mActivity.startActivity(i);

    }
}
