/*
 * Exposes beacon start-up to web pages. Whether the call comes through Cordova or the JS bridge,
 * the arguments and callback are ignored, the beacon helper is initialised with the hosting
 * activity, and true is returned so the call counts as handled. No result reaches the page.
 */
package net.zenvotro.winwebaction.webaction;

import net.zenvotro.component.libadapter.winbeacon.WinBeaconHelper;
import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;

import org.json.JSONArray;
import org.json.JSONException;

public class openIbeacon extends BaseWebAction {

    private final static String TAG = openIbeacon.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        WinBeaconHelper.winBeaconInit(mActivity);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        WinBeaconHelper.winBeaconInit(mActivity);
        return true;
    }
}
