/*
 * Reports the start of a task for the logged-in user together with the device's current position
 * through WinProtocol335, and returns the server's status to the page. cordova() takes the task id
 * from the first argument, and taskStatus(String) reads the location and sends the request. The
 * protocol callback passes the parsed status to onResult(), which completes mCordovaCallback with
 * a "taskstatus" field. Only the Cordova path is handled.
 */
package net.zenvotro.winwebaction.webaction;

import android.location.Location;

import net.zenvotro.component.libadapter.baidulocation.BaiduMapHelper;
import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.protocol.p3xx.WinProtocol335;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class taskStart extends BaseWebAction {

    private static final String TAG = taskStart.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        taskStatus(args);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        return false;
    }

    /**
     * A null or empty argument array leaves the id null, and the request is still sent.
     */
    private void taskStatus(JSONArray args) throws JSONException {
        String taskId = null;
        if (args != null && args.length() > 0) {
            taskId = args.get(0).toString();
        }

        taskStatus(taskId);
    }

    public void onResult(String result) {
        JSONObject json = new JSONObject();
        try {
            json.put("taskstatus", result);
        } catch (JSONException e) {
            WinLog.e(e);
        }

        mCordovaCallback.success(json);
    }

    public void taskStatus(String taskid) {
        IWinUserInfo info = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();

        Location location = BaiduMapHelper.getLocation(mActivity);

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // The coordinates go out as decimal strings built by concatenation, longitude before
        // latitude; for example 116.4 and 39.9 become "116.4" and "39.9".
        final WinProtocol335 mWinProtocol335 = new WinProtocol335(info.getId(), taskid, longitude + "", latitude + "");
        mWinProtocol335.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                onResult(mWinProtocol335.getResult().status);
            }
        });
        mWinProtocol335.sendRequest(true);
    }

}
