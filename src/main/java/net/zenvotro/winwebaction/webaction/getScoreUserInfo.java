/*
 * Supplies the points mall page with the user's score and first delivery address. cordova first
 * reloads user info through loadUserInfo. In its listener it calls the private getScoreUserInfo
 * with "0" on success or "1" on any nonzero error code. The private method then answers through
 * the Cordova callback with either just an error flag or a full record built from the user info
 * held by the user manager.
 */
package net.zenvotro.winwebaction.webaction;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分自选商城中显示用户信息
 */
public class getScoreUserInfo extends BaseWebAction {

    private final static String TAG = getScoreUserInfo.class.getSimpleName();

    @Override
    public boolean cordova(final JSONArray args, final CordovaCallback cordovacallback) throws JSONException {
        // The answer is sent only from this listener, once the reload reports back.
        WinUserManagerHelper.getUserManager(mActivity).loadUserInfo(
                new IRequestListener() {
                    @Override
                    public void onUserRequestResult(Response response,
                                                    String msg, Object result) {
                        try {
                            if (response.mError == 0) {
                                getScoreUserInfo(args, cordovacallback, "0");
                            } else {
                                getScoreUserInfo(args, cordovacallback, "1");
                            }
                        } catch (JSONException e) {
                            WinLog.e(e);
                        }
                    }
                });
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        // Returns false, so only the Cordova route is answered.
        return false;
    }

    private void getScoreUserInfo(JSONArray js, CordovaCallback callbackContext, String type) throws JSONException {
        JSONObject json = new JSONObject();
        // With "1" the page receives only errorType "1" and no user fields.
        if (type.equalsIgnoreCase("1")) {
            json.put("errorType", "1");
            callbackContext.success(json);
        } else {
            json.put("errorType", "0");
            IWinUserInfo userInfo = WinUserManagerHelper
                    .getUserManager(mActivity).getUserInfo();
            // When no user info is held, every field is an empty string and customerType is left
            // out.
            if (null != userInfo) {

                // Only the first stored address is used. With no address, each address field is an
                // empty string so the page still sees the same keys.
                if (userInfo.getAddresses(mActivity).size() > 0) {
                    json.put("customerId", userInfo.getAddresses(mActivity).get(0).getCustomerId());
                    json.put("addressId", userInfo.getAddresses(mActivity).get(0).getAddressId());
                    json.put("receiverAddress", userInfo.getAddresses(mActivity).get(0).getAddress1());
                    json.put("receiverName", userInfo.getAddresses(mActivity).get(0).getLastName());
                    json.put("receiverProvince", userInfo.getAddresses(mActivity).get(0).getProvinceId());
                    json.put("receiverCity", userInfo.getAddresses(mActivity).get(0).getCityId());
                    json.put("receiverZip", userInfo.getAddresses(mActivity).get(0).getZip());
                    json.put("receiverMobile", userInfo.getAddresses(mActivity).get(0).getMobile());
                } else {
                    json.put("customerId", "");
                    json.put("addressId", "");
                    json.put("receiverAddress", "");
                    json.put("receiverName", "");
                    json.put("receiverProvince", "");
                    json.put("receiverCity", "");
                    json.put("receiverZip", "");
                    json.put("receiverMobile", "");
                }

                // pwd is always sent as an empty string.
                json.put("pwd", "");
                // userScore is the int totalPoints value here, but an empty string when there is
                // no user info.
                json.put("userScore", userInfo.getInt("totalPoints"));
                json.put("customerType", userInfo.getString("customerType"));

                json.put("apFlag", userInfo.getString("apFlag"));
                json.put("apRoutineFlag", userInfo.getString("apRoutineFlag"));
            } else {
                json.put("customerId", "");
                json.put("pwd", "");
                json.put("addressId", "");
                json.put("receiverAddress", "");
                json.put("receiverName", "");
                json.put("receiverProvince", "");
                json.put("receiverCity", "");
                json.put("receiverZip", "");
                json.put("receiverMobile", "");

                json.put("userScore", "");
                json.put("apFlag", "");
                json.put("apRoutineFlag", "");
            }
            callbackContext.success(json);
        }
    }

}
