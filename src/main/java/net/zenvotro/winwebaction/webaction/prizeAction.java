/*
 * Runs a prize draw for a Cordova page and answers with a JSON result; the JS-bridge entry returns
 * false and does nothing. The current user's id and mobile number, plus the award id cached in
 * TempData under getAwardId, go into protocol 485, which is sent asynchronously. Its callback
 * turns the server reply into one of two payloads: a success with the prize item and draw counts,
 * or a failure with a message. Every non-null reply completes the Cordova callback through
 * success, even a failed draw, so the page must read the result field.
 */
package net.zenvotro.winwebaction.webaction;

import android.text.TextUtils;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.protocol.p4xx.WinProtocol485;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.winwebaction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class prizeAction extends BaseWebAction {

    private final static String TAG = prizeAction.class.getSimpleName();
    /**
     * These are the key names read from the server reply; the outgoing payload uses totalCount and
     * remianCount instead.
     */
    private final static String TOTALCOUNT = "totalcount";
    private final static String REMIANCOUNT = "remaincount";
    private final static String AWARDITEMID = "awarditemid";

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {

        prizeAction(args, cordovacallback);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {

        return false;
    }

    //抽奖
    private void prizeAction(JSONArray js, final CordovaCallback callbackContext) throws JSONException {

        IWinUserInfo uinfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
        final String custId = uinfo.getId();// 用户ID
        final String getAwardId = TempData.getString("getAwardId");

        final WinProtocol485 protocol = new WinProtocol485(mActivity, custId, getAwardId, uinfo.getString("mobile"), "1");

        protocol.setCallback(new WinProtocolBase.onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // Defaults apply when the reply omits a key: no item, total 0 and remaining 3.
                String strawditemid ="";
                int totalcount = 0;
                int remaincount = 3;
                boolean bSucceed = false;
                String errorMessage = "";
                JSONObject js = new JSONObject();
                if (response != null) {
                    try {
                        switch (response.mError) {
                            // Error 0 means the request went through. The draw succeeds only if a
                            // non-empty awarditemid came back; otherwise the message is the
                            // prize_null string.
                            case 0:
                                JSONObject json = new JSONObject(response.mContent);
                                if (json.has(AWARDITEMID))
                                    strawditemid = json.getString(AWARDITEMID);
                                if (json.has(TOTALCOUNT))
                                    totalcount = json.getInt(TOTALCOUNT);
                                if (json.has(REMIANCOUNT))
                                    remaincount = json.getInt(REMIANCOUNT);
                                if (!TextUtils.isEmpty(strawditemid))
                                    bSucceed = true;
                                else
                                    errorMessage = mActivity.getString(R.string.prize_null);
                                break;
                            default:
                                // Any other error code is turned into text through the error
                                // table.
                                errorMessage = ErrorInfoConstants.getDescByErrorId(mActivity, response.mError);
                                break;
                        }

                        // Example: a reply of {awarditemid:"A7",totalcount:5,remaincount:2} gives
                        // result 1, totalCount 5 and remianCount 2. A failure gives result 0 and
                        // the counts as the strings "0" and "3". Its errorMessage falls back to
                        // prize_failed_try_again when empty.
                        if (bSucceed) {
                            js.put("result", "1");
                            js.put("errorCode", "");
                            js.put("awarditemid", strawditemid);
                            js.put("totalCount", totalcount);
                            js.put("remianCount", remaincount);
                        } else {
                            js.put("result", "0");
                            js.put("errorMessage", TextUtils.isEmpty(errorMessage) ? mActivity.getString(R.string.prize_failed_try_again) : errorMessage);
                            js.put("awarditemid", "");
                            js.put("totalCount", "0");
                            js.put("remianCount", "3");
                        }
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                    // This runs for every non-null response; a null response leaves the page
                    // without any reply.
                    callbackContext.success(js);
                }
            }
        });
        protocol.sendRequest(true);
    }

}
