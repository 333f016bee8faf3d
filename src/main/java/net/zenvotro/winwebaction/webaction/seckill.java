/*
 * Handles a Cordova request to place an order: it reads the stored "id" value from shared
 * preferences and passes it, with the activity, to DoSecOrder.buy. The args and the callback are
 * not used, and the JS-bridge entry returns false.
 */
package net.zenvotro.winwebaction.webaction;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.DoSecOrder;

import org.json.JSONArray;
import org.json.JSONException;

public class seckill extends BaseWebAction {

    private static final String TAG = seckill.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {

        final String extra_key_id = UtilsSharedPreference.getStringValue(mActivity, "id");

        DoSecOrder.buy(mActivity, extra_key_id);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        return false;
    }
}
