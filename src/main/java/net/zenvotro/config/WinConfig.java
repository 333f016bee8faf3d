/*
 * Static login and account hooks. getLoginIntent picks a login screen from the configured login
 * mode, getRegistIntent and handleLogout build registration and start-screen navigation, and
 * handleUserManager turns a server response into stored account and user data. handleUserManager
 * parses the response body twice: once as a LoginModel, for its token, timeout, tag, city codes
 * and baid, and once as a raw JSONObject. It then branches on the protocol number and casts
 * winProtocolBase to the matching request class to read credentials. Results go to AccountHelper
 * and to the user manager that WinUserManagerHelper returns.
 */
package net.zenvotro.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import net.zenvotro.component.Project;
import net.zenvotro.component.libadapter.hxhelper.ZenvotroHXReflectHelper;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p1xx.WinProtocol101;
import net.zenvotro.component.protocol.p1xx.WinProtocol102;
import net.zenvotro.component.protocol.p1xx.WinProtocol103;
import net.zenvotro.component.protocol.p1xx.WinProtocol107;
import net.zenvotro.component.protocol.p1xx.WinProtocol133;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.action.ActionService;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.parser.model.LoginModel;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.frame.membermgr.sign.LoginActivity;
import net.zenvotro.wincrm.frame.main.StartFragmentActivity;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2134_LoginActivity;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2135_Registration;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2137_UserPhoneEmail_LoginActivity;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2139_CommonLoginActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so callers use it without an instance.
 */
public class WinConfig extends WinUnProguard {

    private static final String TAG = WinConfig.class.getSimpleName();
    
    public static final String CONTACT_ID = "contact_id";
    /**
     * JSON key of the customer array that most handleUserManager branches pass to
     * storeUserInfoDirect as a string.
     */
    public static final String CUSTOMER = "customer";

    public static void init() {
    }

    /**
     * Returns null, after showing a toast, when the configured mode has no matching screen, so
     * callers must check for null before starting the activity. For example, mode "3" falls to
     * default, intent stays null, and the toast is shown.
     */
    public static Intent getLoginIntent(Activity activity, Bundle data) {
        WinLog.t();
        Intent intent = null;

        // A missing mode setting is treated as mode 0, the default LoginActivity.
        String tempMode = UtilsConfigProperties.getLoginMode();
        if(tempMode == null){
        	tempMode = "0";
        }
        // A non-numeric mode string makes parseInt throw NumberFormatException, which this method
        // does not catch.
        int login_mode = Integer.parseInt(tempMode);
        WinLog.t(login_mode + "");
        switch (login_mode) {
            // Modes 0 and 1 build the same intent, LoginActivity with the login type from
            // NaviHelper; only modes 5, 6 and 7 choose other screens.
            case 0:
                intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("logintype", NaviHelper.getInstance(activity).getLoginType());
                break;
            case 1:
                intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("logintype", NaviHelper.getInstance(activity).getLoginType());
                break;
            case 6:
                intent = new Intent(activity, FC_2137_UserPhoneEmail_LoginActivity.class);
                break;
            case 7:
                intent = new Intent(activity, FC_2139_CommonLoginActivity.class);
                break;
            case 5:
            	intent = new Intent(activity, FC_2134_LoginActivity.class);
            	break;
            default:
                break;
        }

        if (intent == null) {
            WinToast.show(activity, "please define the login mode");
            return null;
        }

        // The caller's bundle travels whole under the "bundledata" extra, and is left out when
        // null.
        if (data != null) {
            intent.putExtra("bundledata", data);
        }
        
        WinLog.t("LunchEnterPriseLogin: jump to login!!");
        return intent;
    }

    /**
     * Always targets FC_2135_Registration and adds no extras.
     */
    public static Intent getRegistIntent(Activity activity, Bundle data) {
        Intent intent = new Intent(activity, FC_2135_Registration.class);

        return intent;
    }

	/**
	 * Always answers false, whatever activity is passed.
	 */
	public static boolean needCheckActivited(Activity activity) {
		
		return false;
	}
    public static void mainActivityOnCreate(Activity actv) {

    }

	/**
	 * Hands an intent for StartFragmentActivity to NaviEngine.doJumpForwardFinish; what happens to
	 * the current activity is decided there.
	 */
	public static void handleLogout(Activity activity) {
		Intent intent = new Intent(activity,StartFragmentActivity.class);
		NaviEngine.doJumpForwardFinish(activity, intent);
		
	}

    /**
     * Persists login and profile data for the request protocol number prtl. winProtocolBase must
     * be the request object matching prtl, because each branch casts it to that class. Unknown
     * protocol numbers fall through every branch and store nothing.
     */
    public static void handleUserManager(Context ctx, int prtl,
            Response responseModel, AccountHelper helper, NaviHelper naviHelper, WinProtocolBase winProtocolBase) {
        // A null response stores nothing.
        if (responseModel != null) {
            // only successful responses and error 102112 are handled
            if (responseModel.mError != 0 && responseModel.mError != 102112) {
                return;
            }
            try {
                // The LoginModel supplies default token and timeout values; some branches later
                // replace them with fields read straight from the JSON.
                LoginModel loginResp = new LoginModel();
                loginResp.instance(responseModel.mContent);
                // Content that is not a JSON object throws here and is caught by the outer
                // handler, so nothing is saved.
                JSONObject jsonObject = new JSONObject(responseModel.mContent);
                String token = loginResp.mToken;
                String mTimeStamp = loginResp.mTimeStamp;
                String timeout = loginResp.mTimeout;

                // A protocol number whose request object is of another class throws
                // ClassCastException at the cast, which the outer catch logs.
                if (prtl == 101) {
                    String name = ((WinProtocol101) winProtocolBase).getUser();
                    String pwd = ((WinProtocol101) winProtocolBase).getPassword();
                    // Protocol 101 saves the account with the baid, tag and city codes from the
                    // response, then stores the "customer" array when the response has one.
                    helper.saveAccount(name, pwd, token, timeout,
                            naviHelper.getSyncPeriod(), false, loginResp.mBaid, null, loginResp.mTag, loginResp.mCityCodes);

                    if (jsonObject.has(CUSTOMER)) {

                        JSONArray jsonCumstomers = jsonObject.getJSONArray(CUSTOMER);

                        WinUserManagerHelper.getUserManager(WinBase.getApplication()).storeUserInfoDirect(
                                ctx, jsonCumstomers.toString());
                    }
                }
                else if (prtl == 133)
                {
                    // Protocol 133 builds a fresh user record rather than editing the stored one,
                    // filling it with the mobile, password and brand code taken from the request.
                    IWinUserInfo winUser = WinUserManagerHelper
                            .newUserInfoByJson(ctx, null);
                    String mobile = ((WinProtocol133) winProtocolBase).getMobile();
                    String pwd = ((WinProtocol133) winProtocolBase).getPwd();
                    String bc = ((WinProtocol133) winProtocolBase).getBrandcode();                        
                    winUser.put("mobile", mobile);
                    winUser.put("password", pwd);
                    winUser.put("brandcode", bc);                        

                    // The account name falls back in order: mobile, then the record id, then its
                    // "cardNo" value. An empty mobile therefore moves to getId, and an empty id
                    // moves to cardNo.
                    String userName = mobile;
                    if (TextUtils.isEmpty(userName)) {
                        userName = winUser.getId();
                    }

                    if (TextUtils.isEmpty(userName)) {
                        userName = winUser.getString("cardNo");
                    }

                    // The password saved here is the one just put into winUser, that is, the
                    // request's password.
                    helper.saveAccount(userName, winUser.getString("password"),
                            token, timeout, naviHelper.getSyncPeriod());

                    // The built user record, the raw 133 detail and then the customer array go to
                    // the user manager in that order, so the customer array is the last value
                    // passed to storeUserInfoDirect.
                    WinUserManagerHelper.getUserManager(WinBase.getApplication()).storeUserInfoDirect(ctx,
                            winUser.toJSON().toString());
                    
                    WinUserManagerHelper.getUserManager(WinBase.getApplication()).storeUserDetail133Direct(ctx,
                            responseModel.mContent);

                    if (jsonObject.has(CUSTOMER)) {

                        JSONArray jsonCumstomers = jsonObject.getJSONArray(CUSTOMER);

                        WinUserManagerHelper.getUserManager(WinBase.getApplication()).storeUserInfoDirect(
                                ctx, jsonCumstomers.toString());
                    }
                }
                else if (prtl == 103 || prtl == 158 || prtl == 139 || prtl == 761) {
                    try {
                        String timestamp = "";
                        // Token and timeout found directly in the JSON override the LoginModel
                        // values; missing keys keep them.
                        if (jsonObject.has("token")) {
                            token = jsonObject
                                    .getString("token");
                        }
                        if (jsonObject.has("timestamp")) {
                            timestamp = jsonObject
                                    .getString("timestamp");
                        }
                        if (jsonObject.has("timeout")) {
                            timeout = jsonObject
                                    .getString("timeout");
                        }
                        // An account is saved only for a WinProtocol103 request. The "anonymous"
                        // account is removed before the new one is saved.
                        if (winProtocolBase instanceof WinProtocol103) {
                            String name = ((WinProtocol103) winProtocolBase)
                                    .getMobile();
                            String pwd = ((WinProtocol103) winProtocolBase)
                                    .getHashedPassward();
                            helper.removeAccount("anonymous");
                            helper.saveAccount(name, pwd, token, timeout,
                                    naviHelper.getSyncPeriod());
                        }

                        if (jsonObject.has(CUSTOMER)) {

                            JSONArray jsonCumstomers = jsonObject
                                    .getJSONArray(CUSTOMER);

                            WinUserManagerHelper.getUserManager(WinBase.getApplication())
                                    .storeUserInfoDirect(ctx,
                                            jsonCumstomers.toString());
                            
                            // Only the first customer is examined. Its "customerBabyInfo" array is
                            // wrapped as "items", with customerId and password copied when
                            // present, and the wrapper is stored as parent info.
                            if (jsonCumstomers.length() > 0) {

                                final JSONObject obj = jsonCumstomers
                                        .getJSONObject(0);

                                // A first customer without "customerBabyInfo" leaves the stored
                                // parent info untouched.
                                if (obj.has("customerBabyInfo")) {

                                    JSONObject itemJos = new JSONObject();
                                    itemJos.put("items",
                                            obj.getJSONArray("customerBabyInfo"));

                                    if (obj.has("customerId")) {

                                        itemJos.put("customerId",
                                                obj.get("customerId"));

                                    }

                                    if (obj.has("password")) {

                                        itemJos.put("password",
                                                obj.get("password"));

                                    }

                                    WinUserManagerHelper.getUserManager(WinBase.getApplication())
                                            .storeParentInfoWithChildDirect(ctx,
                                                    itemJos.toString());

                                }
                            } else {

                                WinUserManagerHelper.getUserManager(WinBase.getApplication())
                                        .storeParentInfoWithChildDirect(ctx,
                                                "");
                            }
                        }

                    } catch (Exception e) {
                        WinLog.e(e);
                        WinLog.t("Exception", e.toString());
                    }

                } else if (prtl == 102) {

                    // Protocol 102 stores the customer array first and then reads the user back,
                    // so ActionService receives the id of the stored user; a null user leaves the
                    // action user id unset.
                    if (jsonObject.has(CUSTOMER)) {

                        JSONArray jsonCumstomers = jsonObject
                                .getJSONArray(CUSTOMER);

                        WinUserManagerHelper.getUserManager(WinBase.getApplication())
                                .storeUserInfoDirect(ctx,
                                        jsonCumstomers.toString());

                        IWinUserInfo user102 = WinUserManagerHelper
                                .getUserManager(WinBase.getApplication()).getUserInfo();
                        if (user102 != null) {
                            ActionService.setUserId(user102.getId());
                        }
                    }

                    String name = ((WinProtocol102) winProtocolBase)
                            .getUser();
                    String pwd = ((WinProtocol102) winProtocolBase)
                            .getPassword();
                    String tag = loginResp.mTag;
                    String cityCodes = loginResp.mCityCodes;

                    // The account is saved with tag and city codes but null baid; "anonymous" is
                    // removed only after this save, the reverse of the 103 order.
                    helper.saveAccount(name, pwd, token, timeout,
                            naviHelper.getSyncPeriod(), false, null, null, tag, cityCodes);
                    helper.removeAccount("anonymous");

                    // advance the user's first login flag
                    if (WinUserManagerHelper.getUserManager(WinBase.getApplication()).getUserFirstLogin(
                            ctx) == 0) {
                        WinUserManagerHelper.getUserManager(WinBase.getApplication()).storeUserFirstLogin(
                                ctx, 1);
                    } 
                    else if (WinUserManagerHelper.getUserManager(WinBase.getApplication()).getUserFirstLogin(
                            ctx) == 1) {
                        WinUserManagerHelper.getUserManager(WinBase.getApplication()).storeUserFirstLogin(
                                ctx, 2);
                    }

                    // Retail builds copy "channel" and "counterQuantity" into the private "config"
                    // preferences.
                    if (Project.isRetail() && jsonObject.has(CUSTOMER)) {
                        JSONArray joinBrand = jsonObject
                                .getJSONArray(CUSTOMER);
                        try {
                            JSONObject jsonObject2 = new JSONObject(
                                    responseModel.mContent);

                            // getString throws JSONException when either key is missing; the catch
                            // then skips both writes, because commit has not yet run.
                            String channel = jsonObject2.getString("channel");
                            String counterQuantity = jsonObject2.getString("counterQuantity");

                            SharedPreferences sharedPreferences = ctx.getSharedPreferences(
                                    "config", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            //save status
                            editor.putString("channel", channel);
                            editor.putString("counterQuantity", counterQuantity);
                            editor.commit();

                        } catch (JSONException e) {
                            WinLog.e(e);
                        }

                        if (joinBrand != null && joinBrand.length() > 0) {

                            JSONObject jsonMember = joinBrand
                                    .getJSONObject(0);

                            // optString returns an empty string for a missing key, so the login
                            // call below runs only when the first customer carries both "imuser"
                            // and "impwd".
                            String hxID = jsonMember.optString("imuser");
                            String hx_pwd = jsonMember.optString("impwd");
                            
                            WinLog.t("hxID", "hxID = "+hxID);

                            if (!TextUtils.isEmpty(hxID) && !TextUtils.isEmpty(hx_pwd)) {
                            	
                            	ZenvotroHXReflectHelper.login(hxID, hx_pwd);

                            }

                        }
                    }
                    
                    // The customer array is passed to storeUserInfoDirect once more at the end of
                    // the 102 branch, after the retail steps.
                    if (jsonObject.has(CUSTOMER)) {

                        JSONArray jsonCumstomers = jsonObject
                                .getJSONArray(CUSTOMER);

                        WinUserManagerHelper.getUserManager(WinBase.getApplication())
                                .storeUserInfoDirect(ctx,
                                        jsonCumstomers.toString());

                    }
                    
                } 
                else if (prtl == 107) {
                    // Protocol 107 edits the stored user rather than a new one. It sets the
                    // password to hashString applied to the request's getHashedNewPassword value,
                    // and writes the user back only when it has an id.
                    IWinUserInfo winUser = WinUserManagerHelper.getUserManager(ctx).getUserInfo();
                    winUser.put("password", WinProtocolBase
                            .hashString(((WinProtocol107) winProtocolBase)
                                    .getHashedNewPassword()));
                    if (winUser.getId() != null) {
                        WinUserManagerHelper.getUserManager(WinBase.getApplication())
                                .storeUserInfoDirect(ctx, winUser.toJSON().toString());
                    }
                } //end if (prtl == 107
                else if (prtl == 104 || prtl == 412) {
                    try {
                        if (jsonObject.has(CUSTOMER)) {

                            JSONArray jsonCumstomers = jsonObject
                                    .getJSONArray(CUSTOMER);

                            WinUserManagerHelper.getUserManager(WinBase.getApplication())
                                    .storeUserInfoDirect(ctx,
                                            jsonCumstomers.toString());

                        }
                        
                        loginResp.instance(responseModel.mContent);

                        // The current user name comes from the AccountHelper singleton, not from
                        // the helper parameter.
                        AccountHelper accountHelper = AccountHelper.getInstance(WinBase.getApplication());
                        String name = accountHelper.getUserName();
                        accountHelper.updateAccount(name, null, null,
                                loginResp.mBaid, null, loginResp.mTag, loginResp.mCityCodes);

                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                } //end else prtl == 104
                else if (prtl == 894) {
                    WinUserManagerHelper.getUserManager(WinBase.getApplication()).saveUser894(ctx,
                            responseModel.mContent);
                    try {
                        if (jsonObject.has(CUSTOMER)) {

                            JSONArray jsonCumstomers = jsonObject
                                    .getJSONArray(CUSTOMER);

                            WinUserManagerHelper.getUserManager(WinBase.getApplication())
                                    .storeUserInfoDirect(ctx,
                                            jsonCumstomers.toString());

                        }

                    } catch (Exception e) {

                        WinLog.e(e);
                    }
                } //end else if (prtl == 894)
                else if (prtl == 177) {

                    WinUserManagerHelper.getUserManager(WinBase.getApplication()).saveUser177(ctx,
                            jsonObject);
                    try {
                        if (jsonObject.has(CUSTOMER)) {

                            JSONArray jsonCumstomers = jsonObject
                                    .getJSONArray(CUSTOMER);

                            WinUserManagerHelper.getUserManager(WinBase.getApplication())
                                    .storeUserInfoDirect(ctx,
                                            jsonCumstomers.toString());

                        }

                    } catch (Exception e) {

                        WinLog.e(e);
                    }
                } //end else if (prtl == 177)

            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

}
