/*
 * Runs a device check on retail builds. It initialises a helper class, loaded by name, with the
 * current user's id and mobile, sends the device id it yields to the server through protocol 789,
 * and shows a dialog when the reply signals a problem. The device id either comes straight back
 * from the init call or appears later in the "<package>_dna" shared preferences, which this object
 * then listens to. The mode given to the constructor picks the init arguments and decides how the
 * reply is judged.
 */
package net.zenvotro.component.libadapter.smhelper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Method;

import net.zenvotro.component.Const;
import net.zenvotro.component.Project;
import net.zenvotro.component.R;
import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.activity.DialogActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.p7xx.WinProtocol789;
import net.zenvotro.component.protocol.p7xx.model.M789Request;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class ShuMengHelper implements SharedPreferences.OnSharedPreferenceChangeListener
        ,WinProtocolBase.onResultCallback{

    public static final  String RESULT = "result";
    public static final  String PHONE = "phone";
    public static final  String CUSTOMERID = "customerId";

    /**
     * Loaded once per process; it stays null when the helper library is absent, and then
     * initCheckPhoneStatus does nothing.
     */
    private static Class<?> mShuMengHelper;
    private Activity mAct = null;
    /**
     * Compared only with "register"; any other value, including the empty default, follows the
     * logged-in flow.
     */
    private String mIsLoginOrRegister = "";

    static {
        try {
            mShuMengHelper = Class.forName("net.zenvotro.shumen.CheckPhoneStatusHelper");
        } catch (ClassNotFoundException ex) {
            WinLog.e(ex);
        }
    }

    /**
     * The activity is used for user lookups and to start the dialog, so it must still be able to
     * start activities when the server reply arrives.
     */
    public ShuMengHelper(Activity activity, String loginOrRegister) {
        mAct = activity;
        mIsLoginOrRegister = loginOrRegister;
    }

    /**
     * 初始化和统计设备号
     */
    public void initCheckPhoneStatus() {
        // The first test compares two equal literals and is always true, so the gate depends only
        // on the retail project check and on the UAT condition being off.
        if ("release".equals("release")
                && Project.isRetail()
                && !UtilsConfigProperties.isUatCondition()) {
            // 网点生产包中并且没有UAT环境需要统计设备号
            if (mShuMengHelper != null) {
                try {
                    String busId = "";
                    String mobile = "";
                    // Resolved by this exact signature, and each invoke below runs on a fresh
                    // helper instance.
                    Method initShuZilM = mShuMengHelper.getMethod("initShuZilM", Activity.class,String.class,String.class);
                    String isInitSuccess = "";
                    if ("register".equals(mIsLoginOrRegister)) {
                        // No user is logged in during registration, so empty id and mobile strings
                        // are passed.
                        isInitSuccess = (String) initShuZilM.invoke(mShuMengHelper.newInstance(),
                                mAct,busId,mobile);
                    } else {
                        //已登录状态获取参数busId,mobile,用来验证用户信息
                        IWinUserInfo userinfo = WinUserManagerHelper.getUserManager(mAct)
                                .getUserInfo();
                        // A null user info throws here; the catch below logs only the message, and
                        // the check is skipped.
                        busId = userinfo.getId();
                        mobile = userinfo.getString("mobile");
                        isInitSuccess = (String) initShuZilM.invoke(mShuMengHelper.newInstance(),
                                mAct,busId,mobile);
                    }
                    //判断返回结果值
                    setSharedPreferencesListener(isInitSuccess);
                } catch (Exception ex) {
                    WinLog.e(ex.getMessage());
                }
            }
        }
    }

    /**
     * 返回结果与相应的监听
     * @param smInitResult
     */
    private void setSharedPreferencesListener(String smInitResult){
        try {
            if (!TextUtils.isEmpty(smInitResult)) {
                // Either marker string means no device id is available yet, and any other
                // non-empty value is taken as the id itself. An empty or null result does nothing,
                // and the failure marker sends no request.
                if ("sm_init_success".equals(smInitResult) || "sm_init_failer".equals(smInitResult)) {
                    //初始化成功时监听SharedPreferences的变化
                    if ("sm_init_success".equals(smInitResult)) {
                        // The file name is the package name plus "_dna". Android holds preference
                        // listeners weakly, so this helper must stay referenced elsewhere for the
                        // callback to fire.
                        SharedPreferences preferences = WinBase.getApplication().getSharedPreferences(
                                WinBase.getApplication().getPackageName()
                                        + "_dna", Activity.MODE_PRIVATE);
                        preferences.registerOnSharedPreferenceChangeListener(this);
                    }
                } else {//否则 得到的返回参数是 did，用来请求后台校验
                    getCheckPhoneStatus(mAct, smInitResult);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        try {
            // device_id is read whatever key changed, so every later write to the file sends the
            // request again while device_id is non-empty.
            String did = sharedPreferences.getString("device_id", "");
            if (!TextUtils.isEmpty(did)) {
                getCheckPhoneStatus(mAct, did);
            }
        } catch (Exception ex) {
            WinLog.e(ex);
        }
    }

    /**
     * 请求后台校验
     * @param act
     * @param did
     */
    private void getCheckPhoneStatus(Activity act, String did) {
        M789Request reqcheckphone = new M789Request();
        // User fields are filled only when someone is logged in; during registration the request
        // can carry only the device id.
        reqcheckphone.setmSmdid(did);
        IWinUserInfo userinfo = WinUserManagerHelper.getUserManager(act).getUserInfo();
        if (userinfo != null) {
            reqcheckphone.setmCustomerId(userinfo.getId());
            reqcheckphone.setmCode(userinfo.getString("invitecode"));
            reqcheckphone.setmPhone(userinfo.getString("mobile"));
        }
        WinProtocol789 winProtocol789 = new WinProtocol789(WinBase.getApplication(), reqcheckphone);
        // The reply comes back to onProtocolResult on this object, which relies on mAct and
        // mIsLoginOrRegister set in the constructor.
        winProtocol789.setCallback(this);
        winProtocol789.sendRequest(false);
    }

    /**
     * 请求后台返回结果
     * @param type
     * @param response
     * @param message
     */
    @Override
    public void onProtocolResult(int type, Response response, String message) {
        // An mError of 0 means the request succeeded. Any other code shows the message mapped from
        // that code, and so does a parse failure, which then maps code 0.
        if (response.mError == 0) {
            try {
                JSONObject jsonObject = new JSONObject(response.mContent);
                // getString throws when any of the three keys is missing; that lands in the catch
                // and shows an error dialog.
                String result = jsonObject.getString(RESULT);
                String phone = jsonObject.getString(PHONE);
                String customerId = jsonObject.getString(CUSTOMERID);
                //注册流程
                if ("register".equals(mIsLoginOrRegister)) {
                    // A default or success result with a non-empty phone or customer id means the
                    // device is already registered. For example, result equal to the success
                    // value, phone "" and customerId "42" shows the repeat-register message. Any
                    // other result shows the illegal-registration message.
                    if (WinCRMConstant.WINCRM_CHECK_DEFAULT.equals(result)
                            || WinCRMConstant.WINCRM_CHECK_SUCCESS.equals(result)) {
                        if (!TextUtils.isEmpty(phone) || !TextUtils.isEmpty(customerId)) {
                            showDialogInfo(mAct, mAct.getString(R.string.smrepeat_register));
                        }
                    } else {
                        showDialogInfo(mAct, mAct.getString(R.string.illegal_register_phone));
                    }
                }else {//已登录状态
                    // Three flags mark a mismatch: the result is not success, the stored mobile
                    // differs from phone, or the stored id differs from customerId. The
                    // illegal-phone dialog appears only when the result is not the default value
                    // and at least one flag is set. For example, a success result with the same
                    // mobile but a different id shows the dialog, while a default result never
                    // does.
                    IWinUserInfo userinfo = WinUserManagerHelper.getUserManager(mAct).getUserInfo();
                    boolean issuccess = false;
                    boolean isphone = false;
                    boolean iscustomerId = false;
                    if (!WinCRMConstant.WINCRM_CHECK_SUCCESS.equals(result)) {// 校验是否成功
                        issuccess = true;
                    }
                    if (userinfo != null) {
                        // 手机号是否一致
                        if (!userinfo.getString("mobile").equals(phone)) {
                            isphone = true;
                        }
                        // 客户ID是否一致
                        if (!userinfo.getId().equals(customerId)) {
                            iscustomerId = true;
                        }
                    }
                    if (!WinCRMConstant.WINCRM_CHECK_DEFAULT.equals(result)) {
                        if (issuccess || isphone || iscustomerId) {
                            showDialogInfo(mAct, mAct.getString(R.string.illegal_phone));
                        }
                    }
                }
            } catch (Exception ex) {
                showDialogInfo(mAct, ErrorInfoConstants.getErrMsg(response.mError));
                ex.printStackTrace();
            }
        } else {
            showDialogInfo(mAct, ErrorInfoConstants.getErrMsg(response.mError));
        }
    }

    /**
     * 弹出提示信息
     * @param act
     * @param error
     */
    private void showDialogInfo(Activity act, String error) {
        // The extras carry the message and the mode, written as "register" or "login". Request
        // code 1001 identifies the dialog's result in the activity's onActivityResult.
        Intent intent = new Intent(act, DialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(WinCRMConstant.WINCRM_CHECK_ERROR_CODE, error);
        if ("register".equals(mIsLoginOrRegister)) {
            bundle.putString(Const.WINCRM_NETWORK_ERROR_CODE, "register");
        } else {
            bundle.putString(Const.WINCRM_NETWORK_ERROR_CODE, "login");
        }
        intent.putExtras(bundle);
        act.startActivityForResult(intent, 1001);
    }
}
