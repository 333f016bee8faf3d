/*
 * Opens a store page from the JS bridge by jumping to a tree code, with a dealer code and a store
 * name attached as bundle extras. Nothing is sent back through the bridge callback.
 */
package net.zenvotro.winwebaction.webaction;

import android.os.Bundle;
import android.text.TextUtils;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店信息
 */
public class getStorageInfo extends BaseWebAction {

    private final String TAG = getStorageInfo.class.getSimpleName();

    /**
     * Bundle keys for the dealer code and store name passed with the jump.
     */
    private static final String KEY_DEALER = "key_dealer";
    private static final String KEY_DEALER_NAME = "key_dealer_name";

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        // Returns false, so only the JS-bridge route is answered.
        return false;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        getStorageInfo(data);
        return true;
    }

    private void getStorageInfo(String data) throws JSONException {
        JSONObject jsonData = new JSONObject(data);
        String treeCode = "";
        String dealercode = "";
        String poiname = "";
        // The "getInterfaceInfo" array must list the tree code, the dealer code and the name in
        // that order; a missing key throws JSONException.
        JSONArray js = jsonData.getJSONArray("getInterfaceInfo");
        if (null != js) {
            // An empty array makes get(0) throw JSONException before any check runs.
            treeCode = js.get(0).toString();
            if (!TextUtils.isEmpty(treeCode)) {
                // With fewer than three elements the jump is skipped silently, even when the tree
                // code is valid.
                if (js.length()>2) {
                    dealercode = js.get(1).toString();
                    poiname = js.get(2).toString();
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_DEALER, dealercode);
                    bundle.putString(KEY_DEALER_NAME, poiname);
                    new NaviTreecodeJump(mActivity).setExtraBundle(bundle).doJump(treeCode);
                }
            } else {
                WinLog.t(TAG, "There is no treeCode");
            }
        }
    }
}
