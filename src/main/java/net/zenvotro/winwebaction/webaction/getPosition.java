/*
 * Answers the Cordova call with the device location from BaiduMapHelper as JSON holding longitude
 * and latitude. When the location carries extras, it also adds a city from the "bd_city" extra.
 */
package net.zenvotro.winwebaction.webaction;

import android.location.Location;
import android.os.Bundle;

import net.zenvotro.component.libadapter.baidulocation.BaiduMapHelper;
import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取地址位置
 */
public class getPosition extends BaseWebAction {

    private final static String TAG = getPosition.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        getPosition(args, cordovacallback);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        return false;
    }

    /**
     * Always calls success. With no location the page receives an empty object, and with no extras
     * the city key is absent.
     */
    private void getPosition(JSONArray js, CordovaCallback callbackContext) throws JSONException {
        Location loc = BaiduMapHelper.getLocation(mActivity);
        JSONObject json = new JSONObject();
        if (loc != null) {
            json.put("longitude", loc.getLongitude());
            json.put("latitude", loc.getLatitude());
            Bundle bdBundle = loc.getExtras();

            if (null != bdBundle) {
                String city = bdBundle.getString("bd_city");
                // A missing city becomes an empty string so the key is still present.
                if (null == city) {
                    city = "";
                }
                json.put("city", city);
            }
        }
        callbackContext.success(json);
    }
}
