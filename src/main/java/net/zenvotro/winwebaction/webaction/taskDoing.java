/*
 * Forwards a task id and status from a Cordova call to the server through WinProtocol344 and hands
 * the returned status back to the page. cordova() reads the first two arguments and taskdoing()
 * builds and sends the request. The protocol callback then routes the result into onResult(),
 * which completes the stored mCordovaCallback with a "taskstatus" field. The JS bridge entry is
 * not handled and returns false.
 */
package net.zenvotro.winwebaction.webaction;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.protocol.p3xx.WinProtocol344;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class taskDoing extends BaseWebAction {

    private static final String TAG = taskDoing.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        taskDoing(args);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        return false;
    }

    /**
     * Both values stay null unless at least two arguments arrive. With one argument neither is
     * read, and a request is still sent with a null id and status.
     */
    private void taskDoing(JSONArray args) throws JSONException {
        String taskId = null;
        String status = null;
        if (args != null && args.length() > 1) {
            taskId = args.get(0).toString();
            status = args.get(1).toString();
        }

        taskdoing(taskId, status);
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

    /**
     * When ps is given, it must carry the case name, encrypted mobile and encrypted user name in
     * that order. With no ps, all three are sent as empty strings.
     */
    public void taskdoing(final String code, String status, String... ps) {
        IWinUserInfo info = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();

        String caseName = "";
        String mobileEncrypt = "";
        String userNameEncrypt = "";

        if (ps.length == 0) {
            caseName = "";
            mobileEncrypt = "";
            userNameEncrypt = "";
        } else {
            caseName = ps[0];
            mobileEncrypt = ps[1];
            userNameEncrypt = ps[2];
        }

        final WinProtocol344 mWinProtocol344 = new WinProtocol344(info.getId(), code, status, caseName, mobileEncrypt, userNameEncrypt);
        mWinProtocol344.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // The status is taken from the protocol's parsed result, not from the callback's
                // own arguments.
                onResult(mWinProtocol344.getResult().status);
            }

        });
        mWinProtocol344.sendRequest(true);
    }

}
