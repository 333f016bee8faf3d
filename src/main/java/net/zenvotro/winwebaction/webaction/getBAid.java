/*
 * Returns the BA id from AccountHelper to the calling page. Cordova and JS-bridge calls return the
 * same value and always report the call as handled.
 */
package net.zenvotro.winwebaction.webaction;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.winbase.account.AccountHelper;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *  h5获取BA id接口
 */

public class getBAid extends BaseWebAction {
    private final static String TAG = getBAid.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        cordovacallback.success(AccountHelper.getInstance(mActivity).getBaid(null));
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback)
            throws Exception {
        jsbridgecallback.onCallBack(AccountHelper.getInstance(mActivity).getBaid(null));
        return true;
    }

}
