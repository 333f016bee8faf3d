/*
 * Saves a key and a value from a JS-bridge request through WinBaseShared and sends the value back
 * to the page; the Cordova entry returns false.
 */
package net.zenvotro.winwebaction.webaction;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.winbase.shared.WinBaseShared;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class setValueForKey extends BaseWebAction {

    private static final String TAG = setValueForKey.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        return false;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        setValueForKey(data,jsbridgecallback);
        return true;
    }

    /**
     * Elements 0 and 1 of getInterfaceInfo are turned into text with toString, so ["count", 5]
     * stores "5" and replies "5". The reply is sent only after setShared returns.
     */
    private void setValueForKey(String data,final CallBackFunction function) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        JSONArray args = jsonObject.getJSONArray("getInterfaceInfo");
        String key = args.get(0).toString();
        String value = args.get(1).toString();
        WinBaseShared.setShared(mActivity, key,value);
        function.onCallBack(value);
    }

}
