/*
 * Turns a Cordova call from a web page into a task-status request. cordova passes the argument
 * array to remoteOperation, which picks out five values and hands them to taskdoing. taskdoing
 * builds a WinProtocol344 request with the current user's ID and attaches a callback. The callback
 * passes the returned status to onResult, which answers the page through mCordovaCallback. The
 * jsbridge path is not handled and returns false.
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

/**
 * 设置任务执行
 * 
 */
public class RemoteOperation extends BaseWebAction {
    private static final String TAG = RemoteOperation.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        // Returns true even when args is too short and no request is sent, so the caller treats
        // the action as handled either way.
        remoteOperation(args);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        return false;
    }

    private void remoteOperation(JSONArray args) throws JSONException {
        // 组装触发行为
        if (args != null && args.length() > 5) {
            // Index 0 is never read here; the five values used sit at indexes 1 to 5, which is why
            // the length check requires more than 5 entries.
            String remoteuserid = args.get(1).toString();
            String website = args.get(2).toString();
            String optype = args.get(3).toString();
            String taskId = args.get(4).toString();
            String taskstatus = args.get(5).toString();
            // The order here matters: the three trailing values arrive in taskdoing as jump[0],
            // jump[1] and jump[2], so website is passed first, then remoteuserid as cmuser, then
            // optype as type.
            taskdoing(taskId, taskstatus, website, remoteuserid, optype);
        }
    }

    /**
     * Wraps the status string under the key "taskstatus", so a result of "1" reaches the page as
     * {"taskstatus":"1"}. A failed put is only logged, and success is still reported.
     */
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
     * 设置任务执行接口
     * 
     * @param code：任务ID
     * @param status：任务状态(置灰、取消置灰 、结束 、取消结束 、删除)
     * @param jump：可以跳转的站点，跳转的关系，跳转的方式
     */
    public void taskdoing(String code, String status, String... jump) {
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
        String website;
        String cmuser;
        String type;
        // With no jump values all three fields go out as empty strings; otherwise the first three
        // entries are read in the order website, cmuser, type.
        if (jump.length == 0) {
            website = "";
            cmuser = "";
            type = "";
        } else {
            website = jump[0];
            cmuser = jump[1];
            type = jump[2];
        }
        WinProtocol344 mWinProtocol344 = new WinProtocol344(userInfo.getId(), code, status, website, cmuser, type);
        mWinProtocol344.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // Reads the status from the protocol's own parsed result, not from the callback's
                // type, response or message, and does so whatever those arguments hold.
                onResult(mWinProtocol344.getResult().status);
            }
        });
        mWinProtocol344.sendRequest(true);
    }
}
