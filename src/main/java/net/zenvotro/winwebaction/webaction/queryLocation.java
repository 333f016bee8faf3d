/*
 * Opens the map screen for a location search asked for by a web page; only the JS-bridge path
 * acts, and the Cordova entry returns false. The request's getInterfaceInfo array must hold at
 * least four elements: latitude, longitude, radius and keyword. All are read as strings and handed
 * on as intent extras of the same names.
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
import org.json.JSONObject;

public class queryLocation extends BaseWebAction {

    private final static String TAG = queryLocation.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {

        return false;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {

        showMap(data);
        return true;
    }

    public void showMap(String data) throws JSONException {

        final String getInterfaceInfo = "getInterfaceInfo";
        JSONObject js = new JSONObject(data);
        JSONArray jInfoArray = js.getJSONArray(getInterfaceInfo);
        String Latitude = jInfoArray.getString(0);
        String Longitude = jInfoArray.getString(1);
        String radius = jInfoArray.getString(2);
        String keyword = jInfoArray.getString(3);

        // The helper may return no map activity class, in which case nothing happens. Otherwise
        // the screen opens through doJumpForwardFinish rather than doJumpForward.
        Class<?> clazz = BaiduMapHelper.getLocationMapActivity();
        if (clazz != null) {
            Intent it = new Intent(mActivity, clazz);
            it.putExtra("Latitude", Latitude);
            it.putExtra("Longitude", Longitude);
            it.putExtra("radius", radius);
            it.putExtra("keyword", keyword);
            NaviEngine.doJumpForwardFinish(mActivity, it);
        }
    }
}
