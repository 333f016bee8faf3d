/*
 * Logs the currently stored user in again through login102 and caches parts of the server reply
 * locally. Both entry points run the same steps: read the stored user, normalize the password,
 * then call login102. Its listener saves "channel" and "counterQuantity" to the private "config"
 * preferences and hands any "customer" array to storeUserInfoDirect. The JS bridge caller receives
 * getScoreDirect's value and the Cordova caller a bare success. Both replies are sent from the
 * method, not from the listener.
 */
package net.zenvotro.winwebaction.webaction;

import android.content.Context;
import android.content.SharedPreferences;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class syncUserAccount extends BaseWebAction {
	private static final String TAG = syncUserAccount.class.getSimpleName();

	public syncUserAccount(){
		super();
	}

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        syncUserAccount(args, cordovacallback);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        syncUserAccount(jsbridgecallback);
        return true;
    }

    /**
     * A missing user leaves the password empty and the later null check skips the login.
     */
    private void syncUserAccount(CallBackFunction callbackcontext) throws JSONException {
        IWinUserManager uManager = WinUserManagerHelper.getUserManager(mActivity);
        IWinUserInfo userInfo = uManager.getUserInfo();
        String pwd = userInfo == null ? null : userInfo.getString(
                "password");
        if (pwd != null) {
            // A trimmed password of exactly 32 characters is sent as stored. Any other length goes
            // through WinProtocolBase.hashString first. Example: "secret " trims to "secret",
            // which has length 6, so its hash is sent.
            pwd = pwd.trim();
            if (pwd.length() != 32) {
                pwd = WinProtocolBase.hashString(pwd);
            }
        } else {
            pwd = "";
        }
        // Without a stored user no request is made, but the callback below still fires.
        if(userInfo!=null) {
            uManager.login102(userInfo.getString("userName"), pwd, new IRequestListener() {
                @Override
                public void onUserRequestResult(Response response,
                                                String msg, Object result) {
                    // Only a response with mError 0 is parsed. Any other response is dropped
                    // without notice.
                    if (response.mError == 0) {
                        try {
                            JSONObject jsonResp = new JSONObject(response.mContent);
                            // getString throws when either key is absent, which jumps to the catch
                            // before commit, so neither preference is written then.
                            String channel = jsonResp.getString("channel");
                            String counterQuantity = jsonResp.getString("counterQuantity");
                            SharedPreferences sp = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("channel", channel);
                            editor.putString("counterQuantity", counterQuantity);
                            // commit writes synchronously on the calling thread, unlike apply,
                            // which defers the disk write.
                            editor.commit();
                            // storeUserInfoDirect is called only when the reply carries a
                            // "customer" array.
                            if (jsonResp.has("customer")) {
                                JSONArray jsonComstomers = jsonResp.getJSONArray("customer");
                                uManager.storeUserInfoDirect(mActivity, jsonComstomers.toString());
                            }
                        } catch (JSONException e) {
                            // Parse failures are logged instead of leaving the listener.
                            WinLog.e(e);
                        }
                    }
                }
            });
        }
        // Sent from this method, not from the listener, so it carries whatever getScoreDirect
        // returns once login102 returns, which may come before the listener's updates.
        callbackcontext.onCallBack(uManager.getScoreDirect(mActivity));
    }

    /**
     * Cordova counterpart of the method above. args is never read.
     */
    private void syncUserAccount(JSONArray args, CordovaCallback callbackContext) {
        IWinUserManager uManager = WinUserManagerHelper.getUserManager(mActivity);
        IWinUserInfo userInfo = uManager.getUserInfo();
        String pwd = userInfo == null ? null : userInfo.getString(
                "password");
        if (pwd != null) {
            pwd = pwd.trim();
            if (pwd.length() != 32) {
                pwd = WinProtocolBase.hashString(pwd);
            }
        } else {
            pwd = "";
        }
        if(userInfo!=null) {
            uManager.login102(userInfo.getString("userName"), pwd, new IRequestListener() {
                @Override
                public void onUserRequestResult(Response response,
                                                String msg, Object result) {
                    if (response.mError == 0) {
                        try {
                            JSONObject jsonResp = new JSONObject(response.mContent);
                            String channel = jsonResp.getString("channel");
                            String counterQuantity = jsonResp.getString("counterQuantity");
                            SharedPreferences sp = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("channel", channel);
                            editor.putString("counterQuantity", counterQuantity);
                            editor.commit();
                            if (jsonResp.has("customer")) {
                                JSONArray jsonComstomers = jsonResp.getJSONArray("customer");
                                uManager.storeUserInfoDirect(mActivity, jsonComstomers.toString());
                            }
                        } catch (JSONException e) {
                            WinLog.e(e);
                        }
                    }
                }
            });
        }
        // success takes no value here, so Cordova callers learn only that the call finished.
        callbackContext.success();
    }

}
