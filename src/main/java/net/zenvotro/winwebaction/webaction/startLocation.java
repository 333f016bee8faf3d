/*
 * Opens the map activity supplied by BaiduMapHelper when either Cordova or the JS bridge calls it.
 * Arguments and callbacks are ignored, and no reply is sent.
 */
package net.zenvotro.winwebaction.webaction;

import android.content.Intent;

import net.zenvotro.component.libadapter.baidulocation.BaiduMapHelper;
import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.naviengine.NaviEngine;

import org.json.JSONArray;
import org.json.JSONException;

public class startLocation extends BaseWebAction {
	private static final String TAG = startLocation.class.getSimpleName();
	public startLocation() {
		super();
	}

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        startLocation();
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        startLocation();
        return true;
    }

    private void startLocation(){
        Class<?> cls = BaiduMapHelper.getStartMapActivity();
        // A null class leaves the call doing nothing while both entry points still return true.
        if(cls != null){
            Intent intent = new Intent(mActivity, cls);
            // Unlike the other actions here, navigation goes through doJumpForwardFinish.
            NaviEngine.doJumpForwardFinish(mActivity, intent);
        }
    }
}
