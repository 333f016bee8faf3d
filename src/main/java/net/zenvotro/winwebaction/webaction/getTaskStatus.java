/*
 * Reports a task's status to the page over Cordova. getTaskStatus sends a signed-out user to the
 * login screen. Otherwise it shows a progress dialog and sends protocol 343 with the user id and
 * the task id from the first argument. The protocol callback hands the returned status to
 * onResult, which hides the dialog and answers through mCordovaCallback with a taskstatus field.
 */
package net.zenvotro.winwebaction.webaction;

import android.content.Intent;
import android.text.TextUtils;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.protocol.p3xx.WinProtocol343;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2132_Login;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前任务状态
 */
public class getTaskStatus extends BaseWebAction {

    private final static String TAG = getTaskStatus.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        getTaskStatus(args);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        // Returns false, so only the Cordova route is answered.
        return false;
    }

    /**
     * Jumps to the tree code in the first argument; an empty code is only logged. An empty array
     * makes get throw JSONException.
     */
    private void goPrizeAction(JSONArray js, CordovaCallback callbackContext) throws JSONException {
        String productTreeCode = "";
        productTreeCode = js.get(0).toString();
        if (!TextUtils.isEmpty(productTreeCode)) {
            new NaviTreecodeJump(mActivity).doJump(productTreeCode);
        } else {
            WinLog.t(TAG, "There is no producttreecode");
        }
    }

    private void getTaskStatus(JSONArray js) throws JSONException {
        IWinUserInfo user = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
        // Without a user, no request is sent and the page gets no answer; the login jump goes
        // through doJumpForwardFinish.
        if (null == user) {
            Intent intent = new Intent(mActivity, FC_2132_Login.class);
            NaviEngine.doJumpForwardFinish(mActivity, intent);
        } else {
            String taskid = null;
            // With no arguments taskid stays null and is passed to the request as it is.
            if (null != js && js.length() > 0)
                taskid = js.get(0).toString();
            showProgressDialog();
            final WinProtocol343 mWinProtocol343 = new WinProtocol343(user.getId(), taskid);
            mWinProtocol343.setCallback(new WinProtocolBase.onResultCallback() {

                @Override
                public void onProtocolResult(int type, Response response,
                                             String message) {
                    // The status is read whatever error code the response carries.
                    onResult(mWinProtocol343.getResult().status);
                }

            });
            mWinProtocol343.sendRequest(true);

        }
    }

    private void onResult(String result) {
        hideProgressDialog();
        JSONObject json = new JSONObject();
        // If the put fails, the error is logged and an empty object is still sent.
        try {
            json.put("taskstatus", result);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        mCordovaCallback.success(json);
    }

}
