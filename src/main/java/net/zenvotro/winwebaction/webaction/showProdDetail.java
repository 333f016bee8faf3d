/*
 * Opens MallProdDetailActivity for a product code sent from the web page, passing it as the
 * "extra_prod_code" extra. Both entry points take the code from the first array element. The JS
 * bridge variant first unwraps "getInterfaceInfo" and sends no reply. The Cordova variant echoes
 * its arguments through success.
 */
package net.zenvotro.winwebaction.webaction;

import android.content.Intent;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.wincrm.frame.mall.activity.MallProdDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class showProdDetail extends BaseWebAction {
	private static final String TAG = showProdDetail.class.getSimpleName();

    public showProdDetail() {
		super();
	}

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        showProdDetail(args, cordovacallback);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        showProdDetail(data);
        return true;
    }

    private void showProdDetail(String action) throws JSONException {
        JSONObject jsonObject = new JSONObject(action);
        JSONArray args = jsonObject.getJSONArray("getInterfaceInfo");
        // An empty array skips navigation without raising an error.
        if ((args != null) && (args.length() > 0)) {
            Intent intent = new Intent(mActivity, MallProdDetailActivity.class);
            intent.putExtra("extra_prod_code", args.getString(0));
            NaviEngine.doJumpForward(mActivity, intent);
        }
    }

    private void showProdDetail(JSONArray args, CordovaCallback callbackContext) throws JSONException {
        if ((args != null) && (args.length() > 0)) {
            Intent intent = new Intent(mActivity, MallProdDetailActivity.class);
            intent.putExtra("extra_prod_code", args.getString(0));
            NaviEngine.doJumpForward(mActivity, intent);
        }
        // Reached even when args is empty, so the page is told success whether or not the detail
        // page opened.
        callbackContext.success(args);
    }
}
