/*
 * Acts as the app's user-account gateway. Most request methods build one numbered protocol object,
 * attach a one-shot LoginCallback, and send it; that callback first lets
 * WinLibInitHelper.handleLogin process the response, then forwards it with a looked-up error
 * message to the caller's listener. The session itself lives in SharedPreferences files, the
 * general personal-info file and a separate BA file. The login savers write these files;
 * getUserInfo, getBaUserInfo and isLogin read them; clearAllUserInfos wipes them. A few
 * box-protocol calls reuse lazily built protocol objects. The employer methods keep a per-user
 * JSON cache in the personal-info file and serve it ahead of each network reply.
 */
package net.zenvotro.component.usermgr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenvotro.component.libadapter.winusermanager.BaUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.UserEmployerListener;
import net.zenvotro.component.libadapter.winusermanager.UserInfoWithChilds;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.box.WinBoxProtocol11101;
import net.zenvotro.component.protocol.box.WinBoxProtocol11107;
import net.zenvotro.component.protocol.box.WinBoxProtocol11177;
import net.zenvotro.component.protocol.box.WinBoxProtocol11370;
import net.zenvotro.component.protocol.box.WinBoxProtocol11433;
import net.zenvotro.component.protocol.datamodle.BainfoModel;
import net.zenvotro.component.protocol.datamodle.M171Response;
import net.zenvotro.component.protocol.datamodle.M350Response;
import net.zenvotro.component.protocol.p1xx.WinProtocol101;
import net.zenvotro.component.protocol.p1xx.WinProtocol102;
import net.zenvotro.component.protocol.p1xx.WinProtocol103;
import net.zenvotro.component.protocol.p1xx.WinProtocol104;
import net.zenvotro.component.protocol.p1xx.WinProtocol105;
import net.zenvotro.component.protocol.p1xx.WinProtocol107;
import net.zenvotro.component.protocol.p1xx.WinProtocol113;
import net.zenvotro.component.protocol.p1xx.WinProtocol115;
import net.zenvotro.component.protocol.p1xx.WinProtocol120;
import net.zenvotro.component.protocol.p1xx.WinProtocol122;
import net.zenvotro.component.protocol.p1xx.WinProtocol133;
import net.zenvotro.component.protocol.p1xx.WinProtocol139;
import net.zenvotro.component.protocol.p1xx.WinProtocol158;
import net.zenvotro.component.protocol.p1xx.WinProtocol159;
import net.zenvotro.component.protocol.p1xx.WinProtocol170;
import net.zenvotro.component.protocol.p1xx.WinProtocol171;
import net.zenvotro.component.protocol.p1xx.WinProtocol173;
import net.zenvotro.component.protocol.p1xx.WinProtocol177;
import net.zenvotro.component.protocol.p1xx.model.g133.UserDetailInfo133;
import net.zenvotro.component.protocol.p3xx.WinProtocol341;
import net.zenvotro.component.protocol.p3xx.WinProtocol350;
import net.zenvotro.component.protocol.p4xx.WinProtocol412;
import net.zenvotro.component.protocol.p4xx.WinProtocol420;
import net.zenvotro.component.protocol.p7xx.WinProtocol761;
import net.zenvotro.component.protocol.p8xx.WinProtocol894;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.box.protocol.BoxProtocolBase;
import net.zenvotro.winbase.libadapter.winconfig.WinLibInitHelper;
import net.zenvotro.winbase.mobileinfo.HardwareInfo;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.stat.db.WinStatDBOperator;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinUserManager implements IWinUserManager{

    public static final String TAG = WinUserManager.class.getSimpleName();

    /**
     * Name of the main SharedPreferences file. Besides the user_info entry it holds addresses,
     * scores, orders, member and child info, the first-login flag, the 133 detail, free keys
     * written by storeString, and the per-user employer caches.
     */
    public static final String STORE_DIRECT_PERSONAL_INFO = "personalInfo";
    /**
     * Separate file keyed by order id, so each order's detail sits under its own key; for example
     * storeOrderDetailDirect(ctx, "A1", json) writes key "A1" here rather than in the main file.
     */
    private static final String STORE_DIRECT_PERSONAL_INFO_ORDERS = STORE_DIRECT_PERSONAL_INFO + "_orders";

    /**
     * File holding the BA login record under ba_user_info and the BainfoModel JSON under
     * ba_info_model; clearAllUserInfos empties it when it is not already empty.
     */
    public static final String STORE_DIRECT_BA_PERSONAL_INFO = "baPersonalInfo";

    /**
     * Values stored under user_first_login. A missing entry reads back as 0, the same as
     * NEVER_LOGIN, and isFirstLogin is true only for FIRST_LOGIN.
     */
    public static final int NEVER_LOGIN = 0;
    public static final int FIRST_LOGIN = 1;
    public static final int MANY_LOGIN = 2;

    /**
     * Fixed credentials that loginEnterprise puts in place of whatever the caller passed when the
     * login type is LOGIN_TYPE_ANONYMOUS.
     */
    public static final String ANONYMOUS_USERNAME = "anonymous";

    public static final String ANONYMOUS_PWD = "anonymous_123";

    /**
     * Created on the first sendMsg11370 call and reused afterwards, with its request fields
     * overwritten before each send, so every search goes through this single instance.
     */
    private WinBoxProtocol11370 mProtocal11370 = null;

    /**
     * Created on the first modifyPwd11107 call and then reused; later calls reset the user id and
     * both passwords through setters.
     */
    private WinBoxProtocol11107 mProtocal11107 = null;

    /**
     * Built once by uploadEvent11433 together with a listener that deletes the uploaded events and
     * triggers the next batch; later calls only reload events into it.
     */
    private WinBoxProtocol11433 mProtocal11433 = null;

    private Context mContext;

    private AccountHelper mAccountHelper;

    private NaviHelper mNaviHelper;

    /**
     * Keeps the application context rather than the one passed in, so this manager holds no
     * reference to a short-lived activity. The account and navi helpers come from their
     * getInstance methods and are handed to handleLogin for every LoginCallback response.
     */
    public WinUserManager(Context ctx) {
        mContext = ctx.getApplicationContext();
        mAccountHelper = AccountHelper.getInstance(mContext);
        mNaviHelper  = NaviHelper.getInstance(mContext);
    }

    @Override
    public void login102(String user, String pwd, IRequestListener listener) {
        // Each login variant follows the same pattern: one new protocol instance per call, a
        // LoginCallback bound to that instance so the response can be routed through handleLogin,
        // then the send.
        WinProtocol102 protocol = new WinProtocol102(mContext, pwd, user);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    @Override
    public void login105(String phone, String randStr, long timeout, int type, IRequestListener listener) {
        WinProtocol105 protocol = new WinProtocol105(mContext, phone, randStr, timeout, type);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    @Override
    public void login894(String user, String pwd, IRequestListener listener){
        // The city id is taken from WinBase.getSrcString() each time rather than from the caller.
        final String cityId = WinBase.getSrcString();
        WinProtocol894 protocol = new WinProtocol894(mContext, user, pwd, cityId);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    @Override
    public void loginEnterprise(String user, String pwd, IRequestListener listener, final int loginType) {
        // loginType picks the credentials. The anonymous type swaps in the fixed ANONYMOUS pair.
        // The IMEI type uses the device id from HardwareInfo as both user name and password. Any
        // other type sends user and pwd unchanged. The same loginType is passed on to
        // WinProtocol101 in every case.
        String username = user;
        switch (loginType) {
        case WinUserManagerHelper.LOGIN_TYPE_ANONYMOUS:
            username = ANONYMOUS_USERNAME;
            pwd = ANONYMOUS_PWD;
            break;

        case WinUserManagerHelper.LOGIN_TYPE_IEMI:
            HardwareInfo info = new HardwareInfo(mContext);
            username = info.getDeviceID();
            pwd = username;
            break;

        default:
            break;
        }

        WinProtocol101 protocol = new WinProtocol101(mContext, pwd, username, loginType);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    @Override
    public void activeBy122(String phone, String smsCode, String email, String newPwd, String userName, String invacode, IRequestListener listener) {
        WinProtocol122 protocol = new WinProtocol122(mContext,smsCode,phone, email, newPwd, userName, invacode);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    @Override
    public void changemobilenum(String customerid, String phone, String newmobile, String smscode, IRequestListener listener){
        WinProtocol341 protocol = new WinProtocol341(mContext, customerid, phone, newmobile, smscode);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    @Override
    public void acquireCounterActivateSMSCode(WinProtocolBase protocol,
            IRequestListener listener) {
        // Unlike the other senders, the protocol here is built by the caller; this method only
        // attaches a LoginCallback bound to it and sends it.
        protocol.setCallback(new LoginCallback(listener, protocol));
        protocol.sendRequest(false);
    }

    @Override
    public void getSmsCode(String phoneNum, final int verifyCodeType, IRequestListener listener) {
        // The stored user's id is attached when a user record exists. With no stored user the
        // request goes out with a null customer id instead of failing.
        IWinUserInfo ui = getUserInfo();
        String customid = null;
        if (ui != null) {
            customid = ui.getId();
        }
        WinProtocol113 protocol = new WinProtocol113(mContext, phoneNum, verifyCodeType, customid);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    @Override
    public void getSmsCode(String phoneNum, final int verifyCodeType, IRequestListener listener, String useType) {
        // Same id lookup as the three-argument overload; the extra useType is passed through to
        // WinProtocol113 unchanged.
        IWinUserInfo ui = getUserInfo();
        String customid = null;
        if (ui != null) {
            customid = ui.getId();
        }
        WinProtocol113 protocol = new WinProtocol113(mContext, phoneNum, verifyCodeType, customid, useType);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    @Override
    public void resetPassword(String phone, String smsCode, String newPwd, IRequestListener listener) {
        WinProtocol115 protocol = new WinProtocol115(mContext, phone, smsCode, newPwd);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void modifyPassword(String oldPwd, String newPwd, IRequestListener listener) {
        // getUserInfo returns null when nothing is stored, so this must be called only after a
        // user is saved. The role code comes from the BA info model, which getBaInfoModel builds
        // from an empty string when no model was stored.
        IWinUserInfo info = getUserInfo();
        String customid = info.getId();
        String rolecode = null;
        BainfoModel bainfoModel = getBaInfoModel(mContext);
        if(bainfoModel != null){
            rolecode = bainfoModel.getRoleCode();
        }
        WinProtocol107 protocol = new WinProtocol107(mContext, customid, oldPwd, newPwd, rolecode);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void modifyPasswordEnterprise(String oldPwd, String newPwd, IRequestListener listener) {
        // Checks the old password locally first by comparing the stored "password" value,
        // case-insensitively, with the MD5 hex of oldPwd from hashPwd. On a mismatch the listener
        // immediately gets a synthetic Response with error 102203 and its looked-up message, and
        // no request is sent. When no password is stored the check is skipped.
        IWinUserInfo info = getUserInfo();
        String password = info.getString("password");
        if (null != password && !hashPwd(oldPwd).toLowerCase().equals(password.toLowerCase())) {
            Response response = new Response(mNaviHelper);
            response.mError = 102203;
            listener.onUserRequestResult(response,ErrorInfoConstants.getErrMsg(response.mError),null);
        } else {
            // The mobile field, not the customer id, identifies the account for WinProtocol173,
            // which unlike the other protocols here is built without a context.
            String customid = info.getString("mobile");
            WinProtocol173 protocol = new WinProtocol173(customid, oldPwd, newPwd);
            protocol.setCallback(new LoginCallback(listener, protocol));

            protocol.sendRequest(false);

        }


    }

    @Override
    public void register(String phone, String email, String pwd, String verifycode, String invicode, String nickname,
            String otherInfo, IRequestListener listener) {
        WinProtocol103 protocol = new WinProtocol103(mContext, phone, email, pwd, verifycode, invicode, nickname, otherInfo);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    @Override
    public void register(String phone, String email, String pwd, String verifycode, String invicode, String nickname, String otherInfo,
            HashMap<String, String> otherProp, IRequestListener listener) {
        WinProtocol103 protocol = new WinProtocol103(mContext, phone, email, pwd, verifycode, invicode, nickname, otherInfo);
        // The extra properties map is handed to the protocol before the callback is attached and
        // the request sent.
        protocol.setOtherProp(otherProp);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    @Override
    public void register(String phone, String email, String pwd, String verifycode, String invicode, String nickname,
            String otherinfo, String longitude, String latitude, String locationaccuracy, String coordinatetype,
            IRequestListener listener) {
        WinProtocol103 protocol = new WinProtocol103(mContext, phone, email, pwd, verifycode, invicode, nickname, otherinfo,
                longitude, latitude, locationaccuracy, coordinatetype);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    @Override
    public void invokeStore(String latitude, String longitude, JSONObject preUserInfo, IRequestListener listener) {
        WinProtocol139 protocol = new WinProtocol139(mContext, latitude, longitude, preUserInfo);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    /**
     * 店主建档
     */
    @Override
    public void registerOnwer(String mobile, final String customername, final String storename, final String storeid,
            final String storeaddress, final String storeaddressdetail, final String longitude, final String latitude,
            IRequestListener listener) {
        WinProtocol158 protocol = new WinProtocol158(mContext, customername, mobile, storename, storeid, storeaddress,
                storeaddressdetail, longitude, latitude);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    /**
     * 导购建档
     */
    @Override
    public void registeruser(String mobile, final String customername, final String storename, final String storeid,
            final String storeaddress, final String storeaddressdetail, final String longitude, final String latitude,
            final String customerid, IRequestListener listener) {
        WinProtocol158 protocol = new WinProtocol158(mContext, customername, mobile, storename, storeid, storeaddress,
                storeaddressdetail, longitude, latitude, customerid);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    /**
     * 追销列表
     */
    @Override
    public void getList761(Context context, final String smobile, final String cmobile, final String orderid,
            IRequestListener listener) {
        WinProtocol761 protocol = new WinProtocol761(context, smobile, cmobile, orderid);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    @Override
    public void register(String phone, String email, String userpwd, String phonecode, String invicode,
            String customername, String storeid, String poi,
            IRequestListener listener) {
        WinProtocol103 protocol = new WinProtocol103(mContext, phone, email, userpwd, phonecode, invicode, customername,
                storeid, poi);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    @Override
    public void registerWithBaby(String phone, String pwd, String phoneCode, String cityCode, String babyName,
            String babyBirth, String babyGender, IRequestListener listener) {
        // This WinProtocol103 constructor takes only phone, password, code and city; the baby's
        // name, birth date and gender are added afterwards through setBabyInfo.
        WinProtocol103 protocol = new WinProtocol103(mContext, phone, pwd, phoneCode, cityCode);
        protocol.setBabyInfo(babyName, babyBirth, babyGender);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    @Override
    public void loadUserInfo(IRequestListener listener) {
        // Re-fetches the profile using the stored customer id and password, so a stored user is
        // required because getUserInfo returns null otherwise. The second overload lets the caller
        // supply both values instead.
        IWinUserInfo userinfo = getUserInfo();
        String customid = userinfo.getId();
        String password = userinfo.getString("password");
        WinProtocol104 protocol = new WinProtocol104(mContext, password, customid);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(true);
    }

    @Override
    public void loadUserInfo(IRequestListener listener, String customid, String password) {
        WinProtocol104 protocol = new WinProtocol104(mContext, password, customid);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(true);
    }

    @Override
    public void updateBaInfo(String baid, byte[] fileByte, String urlFile, IRequestListener listener) {
        WinProtocol420 protocol = new WinProtocol420(mContext, baid, fileByte, urlFile);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(true);
    }

    @Override
    public void updateUserInfo(JSONArray userInfo, byte[] fileByte, String urlFile, IRequestListener listener) {
        WinProtocol412 protocol = new WinProtocol412(mContext, userInfo, fileByte, urlFile);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    @Override
    public void updateUserInfo(JSONArray userinfo, byte[] fileByte, String urlFile, IRequestListener listener, String channel, String counterQuantity) {
        WinProtocol412 protocol = new WinProtocol412(mContext, userinfo, fileByte, urlFile, channel, counterQuantity);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    @Override
    public void updateStudentUserInfo(JSONArray userInfo, byte[] fileByte, String urlFile, String university,
            String college, String majors, String enteryear, IRequestListener listener) {
        WinProtocol412 protocol = new WinProtocol412(mContext, userInfo, fileByte, urlFile);
        // Same protocol as updateUserInfo, with the four school fields appended through
        // addProperties before the callback is set.
        protocol.addProperties(university, college, majors, enteryear);

        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(true);
    }

    /**
     * 識別會員
     */
    @Override
    public void recognizeCounterMember(String cardNum, String mobileNum, String email, String userName, IRequestListener listener) {
        // The stored user's id and password identify the requesting owner, so a stored user is
        // required. The member fields are passed through as given.
        IWinUserInfo userInfo = getUserInfo();
        String ownerId = userInfo.getId();
        String password = userInfo.getString("password");

        WinProtocol120 protocol = new WinProtocol120(mContext, password, ownerId, mobileNum, email, userName, cardNum);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(true);
    }

    @Override
    public void loadUser133(String mobile, String pwd, String groupCode, IRequestListener listener) {
        WinProtocol133 protocol = new WinProtocol133(mContext, mobile, pwd, groupCode);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    @Override
    public void loadUser159(String imei, String poi, IRequestListener listener) {
        WinProtocol159 protocol = new WinProtocol159(mContext, imei, poi);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    @Override
    public void userLogin177(String randStr, String token, IRequestListener listener) {
        WinProtocol177 protocol = new WinProtocol177(mContext, randStr, token);
        protocol.setCallback(new LoginCallback(listener, protocol));

        protocol.sendRequest(false);
    }

    /**
     * 是否第一次登录
     */
    @Override
    public boolean isFirstLogin() {
        // NEVER_LOGIN, MANY_LOGIN and a flag that was never written all give false.
        return getUserFirstLogin(mContext) == FIRST_LOGIN;
    }

    /**
     * 获取用户信息
     */
    @Override
    public IWinUserInfo getUserInfo() {
        // The raw JSON string is logged and then parsed by WinUserManagerHelper. An empty string,
        // which is the default when user_info is absent, yields null; that null is how callers
        // tell that no user is stored.
        final String szUserInfo = getUserInfoDirect(mContext);
        WinLog.t("user info direct: " + szUserInfo);
        return ((null != szUserInfo) && (!"".equals(szUserInfo))) ? WinUserManagerHelper.newUserInfoByJson(mContext, szUserInfo) : null;
    }

    @Override
    public BaUserInfo getBaUserInfo() {
        // Same empty-means-absent rule as getUserInfo, applied to the BA file and parsed with
        // BaUserInfo.parseData.
        String szUserInfo = getBaUserInfoDirect(mContext);
        return ((null != szUserInfo) && (!"".equals(szUserInfo))) ? BaUserInfo.parseData(szUserInfo) : null;
    }

    /**
     * 获取用户详细信息,获取133接口返回的字段
     */
    @Override
    public UserDetailInfo133 getUserInfo133() {
        String userStr = getUserDetail133Direct(mContext);
        // The string is written by storeUserDetail133Direct; an empty value means no detail was
        // stored and gives null.
        return TextUtils.isEmpty(userStr) ? null : new UserDetailInfo133(userStr);
    }

    /**
     * 判断是否登录成功
     */
    @Override
    public synchronized boolean isLogin() {
        // When the library asks for an activation check, a user counts as logged in only if the
        // crm_if_acitivate flag is set and a general or BA record exists. Otherwise either record
        // alone is enough. storeBaUserInfoDirect also writes a general record, so a BA login
        // leaves both records set.
        if (WinLibInitHelper.needCheckActivited(WinBase.getApplication())) {
            if (UtilsSharedPreference.getBooleanValue(mContext, "crm_if_acitivate")) {
                return getUserInfo() != null || getBaUserInfo() != null;
            }
            else {
                return false;
            }
        }

        return getUserInfo() != null || getBaUserInfo() != null;
    }

    /**
     * 用户登出
     */
    @Override
    public synchronized void logout(Context activity) {
        // Nothing happens unless a general user record exists. When it does, the stored session
        // files are cleared and a force-logout broadcast is sent through the passed context, which
        // is used only for that broadcast.
        IWinUserInfo userinfo = getUserInfo();
        if (userinfo != null) {
            clearAllUserInfos(mContext);

            Intent intent = new Intent();
            intent.setAction("brilarex.net.zenvotro.action.ACTION_FORCE_LOGOUT");
            activity.sendBroadcast(intent);
        }
    }

    /**
     * 用户登出(133接口拿到的用户信息)
     */
    @Override
    public synchronized void logout133() {
        // Keyed on the 133 detail instead of the general record; clears the same files but sends
        // no broadcast.
        UserDetailInfo133 userinfo = getUserInfo133();
        if (userinfo != null) {
            clearAllUserInfos(mContext);
        }
    }

    /**
     * 获取信息及孩子的
     */
    @Override
    public UserInfoWithChilds getUserChild() {
        // The stored string is parsed into UserInfoWithChilds; an empty value gives null.
        String stringInfo = getParentInfoWithChildDirect(mContext);
        return TextUtils.isEmpty(stringInfo) ? null : new UserInfoWithChilds(stringInfo);
    }

    @Override
    public boolean hasBabyInfo() {
    	// The getter returns "" rather than null when the entry is absent, so this comparison
    	// cannot throw; the result is false only when nothing, or an empty string, was stored.
    	String childInfo = getParentInfoWithChildDirect(mContext);
        return !childInfo.equals("");
    }

    /**
     * 存储ba相关信息
     */
    @Override
    public void storeBaInfoModel(final Context context, BainfoModel bf) {
        // Serializes the model with toJsonObj, announces a profile change by broadcast, then
        // writes the JSON to ba_info_model in the BA file.
        String baInfoModel = bf.toJsonObj().toString();
        Intent intent = new Intent();
        intent.setAction("net.zenvotro.wincrm.ACTION_USER_PROFILE_CHANGED");
        context.sendBroadcast(intent);
        storeBaInfoModelDirect(context, baInfoModel);
    }

    /**
     * 获取Ba相关信息
     */
    @Override
    public BainfoModel getBaInfoModel(Context context) {
        // Always returns a new model object, built from "" when nothing was stored, so callers
        // receive an object rather than null.
        String baInfoModel = getBaInfoModelDirect(context);

        return new BainfoModel(baInfoModel, context);
    }

    /**
     * 设置用户第一次登陆
     */
    @Override
    public void storeUserFirstLogin(Context context, int isfirst) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is persisted before the method returns;
        // clearAllUserInfos reads this entry before its clear and rewrites it afterwards through
        // this method.
        prefs.edit().putInt("user_first_login", isfirst).commit();
    }

    @Override
    public int getUserFirstLogin(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        return prefs.getInt("user_first_login", 0);
    }

    /**直接存取用户的登录信息*/
    @Override
    public void storeUserInfoDirect(Context context, String userInfoDirect) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        WinLog.t("storeUserInfoDirect:" + userInfoDirect);

        // The previous value, null if none, is read before the overwrite, so the change broadcast
        // below fires only when the content differs. The very first store always broadcasts
        // because no string equals null.
        String oldInfo = prefs.getString("user_info", null);

        prefs.edit().putString("user_info", userInfoDirect).commit();
        // The string is parsed again to copy the user's id into WinBaseShared under key_user_id,
        // the same key that clearAllUserInfos resets to "".
        WinBaseShared.setShared(context, "key_user_id", WinUserManagerHelper.newUserInfoByJson(context, userInfoDirect).getId());
        if (!userInfoDirect.equals(oldInfo)) {
            Intent intent = new Intent();
            intent.setAction("net.zenvotro.wincrm.ACTION_USER_PROFILE_CHANGED");
            context.sendBroadcast(intent);
        }
    }

    @Override
    public String getUserInfoDirect(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        // Returns "" rather than null when the entry is absent, which getUserInfo treats as no
        // user.
        return prefs.getString("user_info", "");
    }

    @Override
    public void storeBaUserInfoDirect(Context context, String userInfoDirect) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_BA_PERSONAL_INFO, Context.MODE_PRIVATE);
        prefs.getString("ba_user_info", null);
        prefs.edit().putString("ba_user_info", userInfoDirect).commit();

        // After the BA record is saved, a fresh user record holding only customerId, set to the BA
        // id, is stored through storeUserInfoDirect. As a result getUserInfo, key_user_id and the
        // change broadcast all reflect the BA login.
        BaUserInfo baUserInfo = BaUserInfo.parseData(userInfoDirect);
        IWinUserInfo userInfo = WinUserManagerHelper.newUserInfo(context);
        userInfo.put("customerId", baUserInfo.getBaid());
        JSONArray jsonArray = userInfo.toJSON();
        storeUserInfoDirect(context, jsonArray.toString());
    }

    @Override
    public String getBaUserInfoDirect(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_BA_PERSONAL_INFO, Context.MODE_PRIVATE);
        return prefs.getString("ba_user_info", "");
    }

    @Override
    public void storeBaInfoModelDirect(Context context, String bainfomodel) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_BA_PERSONAL_INFO, Context.MODE_PRIVATE);
        prefs.edit().putString("ba_info_model", bainfomodel).commit();
    }

    @Override
    public String getBaInfoModelDirect(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_BA_PERSONAL_INFO, Context.MODE_PRIVATE);
        return prefs.getString("ba_info_model", "");
    }

    /**
     * Each store/get pair from here on writes one string under a fixed key with commit and reads
     * it back with "" as the default, so callers test for empty rather than null.
     */
    @Override
    public void storeAddressesDirect(Context context, String addressDirect) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        prefs.edit().putString("user_address", addressDirect).commit();
    }

    @Override
    public String getAddressesDirect(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        return prefs.getString("user_address", "");
    }

    @Override
    public void storeScoreDirect(Context context, String score) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        prefs.edit().putString("user_score", score).commit();
    }

    @Override
    public String getScoreDirect(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        return prefs.getString("user_score", "");
    }

    @Override
    public void storeScoreDetailDirect(Context context, String scoreDetailDirect) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        prefs.edit().putString("user_score_detail", scoreDetailDirect).commit();
    }

    @Override
    public String getScoreDetailDirect(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        return prefs.getString("user_score_detail", "");
    }

    @Override
    public void storeOrdersDirect(Context context, String ordersDirect) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        prefs.edit().putString("user_orders", ordersDirect).commit();
    }

    @Override
    public String getOrdersDirect(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        return prefs.getString("user_orders", "");
    }

    @Override
    public void storeOrderDetailDirect(Context context, String orderId, String order) {
        // Order details go to the separate orders file, each under its own order id; an unknown id
        // reads back as "".
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO_ORDERS, Context.MODE_PRIVATE);
        prefs.edit().putString(orderId, order).commit();
    }

    @Override
    public String getOrderDetailDirect(Context context, String orderId) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO_ORDERS, Context.MODE_PRIVATE);
        return prefs.getString(orderId, "");
    }

    @Override
    public void storeMemberInfoDirect(Context context, String memberInfo) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        prefs.edit().putString("member_info", memberInfo).commit();
    }

    @Override
    public String getMemberInfoDirect(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        return prefs.getString("member_info", "");
    }

    /**存取用户的孩子信息*/
    @Override
    public void storeParentInfoWithChildDirect(Context context, String userinfowhitchild) {
        // Written here and read by getUserChild and hasBabyInfo.
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        prefs.edit().putString("user_withchild", userinfowhitchild).commit();
    }

    @Override
    public String getParentInfoWithChildDirect(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        return prefs.getString("user_withchild", "");
    }

    /**133接口拿用户的详细信息**/
    @Override
    public void storeUserDetail133Direct(Context context, String userDetail133Direct) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        WinLog.t("storeUserDetail133Direct:" + userDetail133Direct);
        prefs.edit().putString("user_detail_133", userDetail133Direct).commit();
    }

    @Override
    public String getUserDetail133Direct(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        return prefs.getString("user_detail_133", "");
    }

    @Override
    public String hashPwd(String orignalPwd) {
        String resultString = "";
        try {
            // Produces the MD5 digest of the string's bytes as 32 lowercase hex digits. getBytes
            // uses the platform default charset, so the result for non-ASCII input depends on that
            // charset. If MD5 were unavailable, the error is logged and "" is returned.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(orignalPwd.getBytes());
            byte b[] = md.digest();

            int i;

            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so adding 256 maps -128..-1 to 128..255. Values below 16
                // get a leading zero so each byte always yields two digits. For example, a byte of
                // -5 becomes 251 and prints "fb", while 10 prints "0a".
                i = b[offset];
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }

            resultString = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            WinLog.e(e);
        }

        return resultString;
    }

    @Override
    public void saveUser177(final Context context, JSONObject jsonResp) throws JSONException{
        // Copies six fields of the "account" object into a new user record and stores it.
        // getString throws JSONException if any of those fields is absent, so nothing is stored
        // and the exception reaches the caller. A "group" value, if present, becomes the city code
        // even when there is no account object.
        if (jsonResp.has("account")) {
            IWinUserInfo userInfo = WinUserManagerHelper.newUserInfo(context);
            JSONObject json = jsonResp.getJSONObject("account");
            userInfo.put("customerId", json.getString("uid"));
            userInfo.put("mobile", json.getString("phone"));
            userInfo.put("nickName", json.getString("name"));
            userInfo.put("email", json.getString("email"));
            userInfo.put("gender", json.getString("gender"));

            userInfo.put("title", json.getString("title"));

            storeUserInfoDirect(context, userInfo.toJSON().toString());
        }

        if (jsonResp.has("group")) {
            UtilsSharedPreference.setCityCode(jsonResp.getString("group"));
        }
    }

    @Override
    public void saveUser101(final Context context,String user,String sn) throws JSONException{
        // The serial number sn serves as both mobile and customerId, and absent fields become ""
        // through optString. The tag is also saved as key_org_code, which sendMsg11370 later reads
        // as its filter. An empty user string stores nothing.
        if (!TextUtils.isEmpty(user)) {
            IWinUserInfo userInfo = WinUserManagerHelper.newUserInfo(context);
            JSONObject json = new JSONObject(user);
            userInfo.put("mobile", sn);
            userInfo.put("userName", json.optString("bname"));
            userInfo.put("customerId", sn);
            userInfo.put("province", json.optString("subject"));
            userInfo.put("city", json.optString("duty"));
            userInfo.put("tag", json.optString("tag"));

            userInfo.put("brandcode",json.optString("groups"));
            storeUserInfoDirect(context, userInfo.toJSON().toString());
            WinBaseShared.setShared(context, "key_org_code", json.optString("tag"));
        }
    }

    @Override
    public void saveUser894(final Context context,String user) throws JSONException{
        // The "customer" array is handed to newUserInfoByJson as it is and re-serialized with
        // toJSON before storing, so the stored form is whatever that helper produces.
        if (!TextUtils.isEmpty(user)) {
            final JSONObject json = new JSONObject(user);
            final JSONArray cstmArr = json.optJSONArray("customer");
            final IWinUserInfo userInfo = WinUserManagerHelper.newUserInfoByJson(context, cstmArr.toString());
            storeUserInfoDirect(context, userInfo.toJSON().toString());
        }
    }

    @Override
    public void storeString(Context context, String key, String value) {
        // Free-form keys share the main personal-info file, so anything stored here, including the
        // employer caches, is wiped by clearAllUserInfos. Only the key is logged, not the value.
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        WinLog.t("store:"+key);
        prefs.edit().putString(key, value).commit();
    }

    @Override
    public String getStoredString(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        // Unlike the fixed getters, an absent key returns null here; json2Employers treats that
        // null as an empty list.
        return prefs.getString(key, null);
    }

    /**清空所有用户信息*/
    @Override
    public void clearAllUserInfos(Context context) {
        // The first-login flag is read before the clear and written back after it, so it survives
        // while every other entry of the main file is removed.
        int userFirstLogin = getUserFirstLogin(context);
        SharedPreferences prefs = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO, Context.MODE_PRIVATE);
        prefs.edit().clear().commit();

        SharedPreferences prefsba = context.getSharedPreferences(STORE_DIRECT_BA_PERSONAL_INFO, Context.MODE_PRIVATE);
        // The BA and orders files are cleared only when they hold something. The setting_config
        // file is cleared unconditionally and key_user_id is reset to "". The coupon file is not
        // touched.
        Map<String, ?> data = prefsba.getAll();
        if (data != null) {
            if (!data.isEmpty()) {
                prefsba.edit().clear().commit();
            }
        }
        storeUserFirstLogin(context, userFirstLogin);

        SharedPreferences prefs2 = context.getSharedPreferences(STORE_DIRECT_PERSONAL_INFO_ORDERS, Context.MODE_PRIVATE);
        data = prefs2.getAll();
        if (data != null) {
            if (!data.isEmpty())
                prefs2.edit().clear().commit();
        }

        SharedPreferences prefs3 = context.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
        prefs3.edit().clear().commit();

        WinBaseShared.setShared(context, "key_user_id", "");
    }

    @Override
    public void userLogin11177(String randstr, String curuser, BoxProtocolBase.IResultListener listener) {
        // Box protocols report straight to the caller's BoxProtocolBase.IResultListener without a
        // LoginCallback; these two login calls build a new instance every time.
        WinBoxProtocol11177 protocal = new WinBoxProtocol11177(mContext, randstr, curuser);
        protocal.setListener(listener);
        protocal.sendRequest();
        WinLog.t();
    }

    @Override
    public void userLogin11101(String sn, String etoken, int iSign, BoxProtocolBase.IResultListener listener) {
        WinBoxProtocol11101 protocal = new WinBoxProtocol11101(mContext, sn, etoken, iSign);
        protocal.setListener(listener);
        protocal.sendRequest();
        WinLog.t();
    }

    @Override
    public void sendMsg11370(String user, String keyword, int totalPage, int curPage, BoxProtocolBase.IResultListener listener) {
        // The filter is the org code saved by saveUser101. It is read on every call, so a later
        // login changes the filter even for the reused instance.
        String filter = WinBaseShared.getShared(mContext, "key_org_code");
        // On later calls the user, keyword, current page, total count and filter are all
        // overwritten before the send; totalPage is passed to setTotalCount.
        if (null == mProtocal11370) {
            mProtocal11370 = new WinBoxProtocol11370(mContext, user, totalPage, curPage, filter, keyword);
        } else {
            mProtocal11370.setUser(user);
            mProtocal11370.setKeyword(keyword);
            mProtocal11370.setCurPage(curPage);
            mProtocal11370.setTotalCount(totalPage);
            mProtocal11370.setFilter(filter);
        }

        mProtocal11370.setListener(listener);
        mProtocal11370.sendRequest();
        WinLog.t();
    }

    @Override
    public void modifyPwd11107(String userid, String orgPwd, String dstPwd, BoxProtocolBase.IResultListener listener) {
        // The first call gives the constructor the new password before the old one; later calls
        // reset all three values through setters.
        if (null == mProtocal11107) {
            mProtocal11107 = new WinBoxProtocol11107(mContext, userid, dstPwd, orgPwd);
        } else {
            mProtocal11107.setCustomId(userid);
            mProtocal11107.setPassword(orgPwd);
            mProtocal11107.setNewPassword(dstPwd);
        }

        mProtocal11107.setListener(listener);
        mProtocal11107.sendRequest();
        WinLog.t();
    }

    /**
     * 上传统计事件，上传成功后删除已上传的事件并继续上传
     */
    @Override
    public synchronized void uploadEvent11433() {
        // The listener, set once, reads info.errorCode from each reply. On 0 it deletes the events
        // just sent and calls this method again, so batches keep going out until the readiness
        // check fails or the query returns no rows. Any other code, or a reply that does not
        // parse, ends the chain after logging.
        if (null == mProtocal11433) {
            mProtocal11433 = new WinBoxProtocol11433(mContext);
            mProtocal11433.setListener(new BoxProtocolBase.IResultListener() {
                @Override
                public void onResult(int type, int error, String result) {
                    try {
                        // -1 is the fallback when errorCode is absent, so a reply without it
                        // counts as a failure.
                        int serError = new JSONObject(result).getJSONObject("info").optInt("errorCode", -1);
                        if (0 == serError) {
                            WinLog.t("upload event success,so delete the event from db");
                            mProtocal11433.delCurEvents();
                            uploadEvent11433();
                        } else {
                            WinLog.t(TAG, "uploader failed for reason: " + result);
                        }
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }
            });
        }

        // readyToUpdaload(60) gates the upload. When it passes, events are read from
        // WinStatDBOperator with 25 as the argument, loaded into the protocol and sent only if
        // there is at least one row. A non-null cursor is closed here whether or not it was sent.
        if (mProtocal11433.readyToUpdaload(60)) {
            Cursor cursor = WinStatDBOperator.getInstance(mContext).getStatEvents(25);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    mProtocal11433.initEvents(cursor);
                    mProtocal11433.sendRequest();
                }

                cursor.close();
            }
        }
        WinLog.t();
    }

    /**
     * Coupon flags live in their own file, opened through the application object and keyed by tree
     * code.
     */
    private static final String SHARED_NAME = "mmbr_coupon_info";

    @Override
    public void setCouponUsed(String treecode) {
        final SharedPreferences sharedPfrs = WinBase.getApplication().getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        // Null or empty tree codes are ignored; once set, a flag stays true because nothing here
        // removes it.
        if (!TextUtils.isEmpty(treecode)) {
            sharedPfrs.edit().putBoolean(treecode, true).commit();
        }
    }

    @Override
    public boolean isCouponUsed(String treecode) {
        final SharedPreferences sharedPfrs = WinBase.getApplication().getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        // Codes that were never set read as false.
        return sharedPfrs.getBoolean(treecode, false);
    }

    /**
     * 350 获取用户员工之前的关系<br>
     */
    @Override
    public void getUserIdentity(final String userId, final String dictid, final UserEmployerListener<List<M350Response>> callback) {
        WinProtocol350 wpt350 = new WinProtocol350(mContext, dictid);
        wpt350.setCallback(new WinProtocolBase.onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // Error 0 parses the items into M350Response objects. Error -1 shows the
                // no-network toast and reports -100. Other codes with a known message show that
                // message and report -100, while codes without one are passed on unchanged. Each
                // branch ends in exactly one onSucc or onFail call.
                if (response.mError == 0) {
                    List<M350Response> results = json2Identity(response.mContent);
                    callback.onSucc(results);

                } else if (response.mError == -1) {
                    WinToast.show(mContext, R.string.load_acvt_no_nw);
                    callback.onFail(-100, message);

                } else {
                    final String promptMsg = ErrorInfoConstants.getErrMsg(response.mError);
                    if (!TextUtils.isEmpty(promptMsg)) {
                        WinToast.show(mContext, promptMsg);
                        callback.onFail(-100, message);
                    } else {
                        callback.onFail(response.mError, message);
                    }
                }
            }
        });

        wpt350.sendRequest(true);
    }

    /**
     * 171 列出所有员工关系数据
     * @param userId
     * @param callback
     */
    @Override
    public void getUserEmployers(final String userId, final UserEmployerListener<List<M171Response>> callback) {
        // A non-empty cached list is delivered at once, and the network result is delivered again
        // through onSucc or onFail. The listener can therefore be called twice, first with cached
        // data and then with the reply.
        List<M171Response> employers = getFromLocal(userId);
        if (!employers.isEmpty()) {
            callback.onSucc(employers);
        }

        WinProtocol171 wpt = new WinProtocol171(mContext, userId);
        wpt.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // The cache is replaced with the raw reply only when it parsed into at least one
                // employer, so an empty reply leaves the previous cache in place even though the
                // listener receives the empty list.
                if (response.mError == 0) {
                    List<M171Response> results = json2Employers(response.mContent);
                    callback.onSucc(results);

                    if (null != results && !results.isEmpty()) {
                        save2Local(userId, response.mContent);
                    }
                } else {
                    callback.onFail(response.mError, message);
                }
            }
        });

        wpt.sendRequest(true);
    }

    /**
     * 170 新增员工
     * @param employer 员工model实体
     * @param userId
     * @param callback
     */
    @Override
    public void addEmployer(String userId, M171Response employer, UserEmployerListener<M171Response> callback) {
        // The three public employer operations differ only in the opt value passed here: 1, 2 or
        // 3.
        optEmployer(userId, employer, 1, callback);
    }

    /**
     * 170 修改员工
     * @param employer 员工model实体
     * @param userId
     * @param callback
     */
    @Override
    public void updEmployer(String userId, M171Response employer, UserEmployerListener<M171Response> callback) {
        optEmployer(userId, employer, 2, callback);
    }

    /**
     * 170 删除员工
     * @param employer 员工model实体
     * @param userId
     * @param callback
     */
    @Override
    public void delEmployer(String userId, M171Response employer, UserEmployerListener<M171Response> callback) {
        optEmployer(userId, employer, 3, callback);
    }

    /**
     *170 各种操作员工<br>
     *@param mUserId
     *@param employer
     *@param opt 1 为增, 2 为改，3 为删
     *@param callback
     */
    private void optEmployer(final String mUserId, final M171Response employer, int opt, final UserEmployerListener<M171Response> callback) {
        // opt is sent as given. This is the only request in the class sent with sendPostRequest.
        WinProtocol170 wpt = new WinProtocol170(mContext, employer, mUserId, opt);
        wpt.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // On success the reply is parsed into a single M171Response and passed to the
                // listener before the cache is touched. A JSONException during that parse is only
                // logged, so the listener then receives no call at all.
                if (response.mError == 0) {
                    try {
                        JSONObject json = new JSONObject(response.mContent);
                        final M171Response epl = new M171Response(json);
                        callback.onSucc(epl);

                        //如果成功的话，修改本地的缓存;
                        List<M171Response> epts = getFromLocal(mUserId);
                        // The returned employer is appended only when no cached entry has the same
                        // id, and entries already present are kept as they are, whatever opt was.
                        // For example, cached ids [a, b] and reply id c give [a, b, c], while
                        // reply id b leaves [a, b]. The whole list is then rewritten under
                        // "items", the shape json2Employers reads.
                        boolean isIn = false;
                        for (M171Response tmp : epts) {
                            if (tmp.getId().equals(epl.getId())) {
                                isIn = true;
                                break;
                            }
                        }

                        if (!isIn) {
                            epts.add(epl);
                        }

                        JSONArray array = new JSONArray();
                        for (M171Response tmp : epts) {
                            array.put(tmp.toJson());
                        }

                        JSONObject newJson = new JSONObject();
                        newJson.put("items", array);

                        save2Local(mUserId, newJson.toString());

                    } catch (JSONException exception) {
                        WinLog.e(exception);
                    }

                } else {
                    callback.onFail(response.mError, message);
                }
            }
        });

        wpt.sendPostRequest(true);
    }

    /**
     * Employer caches are stored with storeString in the main file under getKey(userId).
     */
    private void save2Local(String userId, String json) {
        storeString(mContext, getKey(userId), json);
    }

    /**
     * Returns an empty list for null or empty input or when there is no items array. A
     * JSONException part-way through the array is logged, and the entries parsed before it are
     * returned.
     */
    private List<M350Response> json2Identity(String jsonString) {
        List<M350Response> results350 = new ArrayList<M350Response>();
        try {
            if (!TextUtils.isEmpty(jsonString)){
                JSONObject json = new JSONObject(jsonString);
                JSONArray array = json.optJSONArray("items");
                if (null != array) {
                    for (int i = 0; i < array.length(); i++) {
                        results350.add(new M350Response(array.getJSONObject(i)));
                    }
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return results350;
    }

    /**
     * Same rules as json2Identity. getFromLocal and both employer callbacks rely on getting a
     * list, possibly empty, rather than null.
     */
    private List<M171Response> json2Employers(String jsonString) {
        List<M171Response> results = new ArrayList<M171Response>();
        try {
            if (!TextUtils.isEmpty(jsonString)){
                JSONObject json = new JSONObject(jsonString);
                JSONArray array = json.optJSONArray("items");
                if (null != array) {
                    for (int i = 0; i < array.length(); i++) {
                        results.add(new M171Response(array.getJSONObject(i)));
                    }
                }
            }
        } catch (JSONException exception) {
            WinLog.e(exception);
        }

        return results;
    }

    /**
     * A user with no cache gets null from getStoredString and therefore an empty list.
     */
    private List<M171Response> getFromLocal(String userId) {
        String jsonStr = getStoredString(mContext, getKey(userId));
        return json2Employers(jsonStr);
    }

    /**
     * For userId "42" the key is "user_employers_42"; a null id gives "user_employers_null".
     */
    private String getKey(String userId) {
        return "user_employers_" + userId;
    }

    /**
     * One-shot adapter between a protocol and an IRequestListener; each instance is bound to the
     * protocol it was created with.
     */
    private class LoginCallback implements WinProtocolBase.onResultCallback {

        IRequestListener listener;

        WinProtocolBase protocol;

        public LoginCallback(IRequestListener listener, WinProtocolBase protocol) {
            this.listener = listener;
            this.protocol = protocol;
        }

        @Override
        public void onProtocolResult(int type, Response response, String message) {
            // handleLogin runs first whenever a response exists, so whatever it does with the
            // response happens before the caller's listener runs.
            if (response != null) {
                WinLibInitHelper.handleLogin(mContext, type, response, mAccountHelper, mNaviHelper, protocol);
            }

            // result is always null here. The message is the looked-up text for response.mError,
            // or the protocol's own message when no response arrived.
            Object result = null;
            final String msg = (response != null) ? ErrorInfoConstants.getErrMsg(response.mError) : message;

            if (listener != null) {
                listener.onUserRequestResult(response, msg, result);
            }

            // The listener is dropped and the callback removed from the protocol after the first
            // result, so the listener receives at most one call per request.
            listener = null;
            protocol.removeCallback();
        }
    }
}
