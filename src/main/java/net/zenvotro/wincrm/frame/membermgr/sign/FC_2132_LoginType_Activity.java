/*
 * Shows a login screen where a user either types a phone number for a normal login or a
 * four-character invitation code for a VIP login, then calls login105 on the user manager with the
 * shared VerifyUserLisener. The listener treats a JSON response containing "customer" as a valid
 * user and posts a message to the static UpdateHandler, which shows either an error toast or a
 * welcome dialog. When that dialog is dismissed, the typed value, login type, account token,
 * reload flag and parsed customer data are saved, and then the main tab screen is opened. On a
 * later onCreate, a true reload flag sends the user straight to the main screen.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.db.MmbrInfoDbTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类是第2133页面
 * 点击普通用户登录，判断是否是正式用户，如果是，则进入首页。
 * 点击vip用户，判断是否是vip用户，如果是，则进入首页。
 */
public class FC_2132_LoginType_Activity extends WinStatBaseActivity implements View.OnClickListener {

    /**
     * Key of a boolean preference that is set to true in the welcome dialog's dismiss handler;
     * once it is set, onCreate skips this screen.
     */
    private static final String mIsReload = "isreload";
    /**
     * Message codes for UpdateHandler's switch; they only need to be distinct from each other.
     */
    private final static int NO_USER = 1;
    private final static int NO_NETWORK = 2;
    private final static int WELCOME_USER = 3;
    private final static int CHECK_USER_ERROR = 4;
    /**
     * Static, but it is reassigned on each onCreate, so the listener always posts to the handler
     * bound to the latest activity instance.
     */
    private static UpdateHandler mUpdateHandler;
    private final static String TAG = FC_2132_LoginType_Activity.class
            .getSimpleName();
    private ProgressDialog mProgressDialog;
    private LinearLayout audia_input_layout;
    /**
     * Set by the TextWatcher after every edit, so it stays null until the user first types; both
     * login branches and all the save methods read it.
     */
    private String phoneNum;
    private EditText mEtPhoneNum;
    private SharedPreferences preferences;
    private MmbrInfoDbTools dbTools;
    private Activity mActivity;
    /** 0:普通用户 1：VIP用户 */
    private int user_type = 0;
    private IWinUserManager mUserMgr;
    private VerifyUserLisener verifyUserLisener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_fc_2133_login_type);

        // Used to pad the input layout by an eighth of the screen width on each side; for example,
        // 1080 px gives 135 px of padding left and right.
        int width = getResources().getDisplayMetrics().widthPixels;
        setPageInfo("FC_2132_LOGIN_ENTER", null, null, getString(R.string.FC_2132_LOGIN_ENTER));

        mActivity = this;
        mUpdateHandler = new UpdateHandler(this);
        findViewById(R.id.user_login).setOnClickListener(this);
        findViewById(R.id.vip_login).setOnClickListener(this);
        audia_input_layout = (LinearLayout) findViewById(R.id.audia_input_layout);
        audia_input_layout.setPadding(width / 8, 0, width / 8, 0);

        mUserMgr = WinUserManagerHelper.getUserManager(mActivity);
        dbTools = new MmbrInfoDbTools(mActivity);
        verifyUserLisener = new VerifyUserLisener();
        preferences = this.getSharedPreferences("user_information",
                MODE_PRIVATE);
        mEtPhoneNum = (EditText) findViewById(R.id.activate_edv_phonenum);
        mEtPhoneNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the whole field text into phoneNum, so onClick always sees the latest
                // input without reading the view.
                phoneNum = mEtPhoneNum.getText().toString();
            }
        });

        // Runs after the views are set up; if a previous login completed, the main screen is
        // opened and this activity finishes before the user can interact.
        boolean isreload = UtilsSharedPreference.getBooleanValue(mActivity, mIsReload);
        if (isreload) {
            launchMain();
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.user_login) {
            WinStatUtils.AddClickEvent(mActivity, "FC_2132_COMMON_USER_LOGIN", getString(R.string.FC_2132_COMMON_USER_LOGIN));
            user_type = 0;
            // A normal login is sent only when the matcher accepts phoneNum as a phone number; the
            // current time in milliseconds goes with the request.
            if (UtilsUserAccountMatcher.isPhoneNum(phoneNum)) {
                showProgressDialog();
                long time = System.currentTimeMillis();
                mUserMgr.login105(phoneNum, null, time, user_type,
                        verifyUserLisener);
            } else {
                WinToast.show(mActivity, R.string.member_active_novalid_phone);
            }
        } else if (id == R.id.vip_login) {
            WinStatUtils.AddClickEvent(mActivity, "FC_2132_VIP_USER_LOGIN", getString(R.string.FC_2132_VIP_USER_LOGIN));
            user_type = 1;
            // A VIP login accepts any input that is exactly 4 characters long as the invitation
            // code; a null value means nothing has been typed yet.
            if (phoneNum != null && phoneNum.length() == 4) {
                showProgressDialog();
                mUserMgr.login105(phoneNum, null, System.currentTimeMillis(), user_type,
                        verifyUserLisener);
            } else {
                WinToast.show(mActivity, R.string.please_input_right_invitation_code);
            }
        }

    }

    private class VerifyUserLisener implements IRequestListener {

        @Override
        public void onUserRequestResult(Response response, String msg, Object result) {

            // The raw response content is passed as the message object, so the welcome dialog's
            // dismiss handler can later save and parse the same JSON.
            if (isRightUser(response.mContent)) {
                String str = response.mContent;
                Message msguser = mUpdateHandler.obtainMessage(WELCOME_USER,
                        str);
                mUpdateHandler.sendMessage(msguser);
                if (mProgressDialog.isShowing()) {
                    hideProgressDialog();
                }
            } else {
                hideProgressDialog();
                // Error 105002 gets its own toast; any other failure is reported as an unknown
                // user when the network is up, or as a network error when it is not.
                if (105002 == response.mError) {
                    mUpdateHandler.sendEmptyMessage(CHECK_USER_ERROR);
                } else if (UtilsNetwork.isNetworkConnected(mActivity)) {
                    mUpdateHandler.sendEmptyMessage(NO_USER);
                } else {
                    mUpdateHandler.sendEmptyMessage(NO_NETWORK);
                }
            }
        }
    }

    public void launchMain() {

        WinLog.t();
        // Builds the main tab intent from the application context and lets NaviEngine perform the
        // jump and finish the current screen.
        Intent intent = ResourceObjBase.getMainTabIntent(getApplicationContext());
        NaviEngine.doJumpForwardFinish(this, intent);
    }

    /**
     * 展现等待框
     */
    protected void showProgressDialog() {

        // A new dialog is created only when none is currently showing, so repeated taps do not
        // stack dialogs; the final true argument makes it cancelable with the back key.
        if (mProgressDialog == null || (!mProgressDialog.isShowing())) {
            mProgressDialog = ProgressDialog.show(mActivity, null, getResources()
                            .getString(R.string.login_pd_message),
                    true, true);
        }

    }

    /**
     * 隐藏等待框
     */
    protected void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Stores the typed phone number or code and the login type in the "user_information"
     * preferences; commit writes them synchronously.
     */
    public void saveUserInfo(int user_type) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("audia_user",
                phoneNum);
        editor.putInt("audia_login_type", user_type);
        editor.commit();
    }

    /**
     * Returns false for empty content or content that is not a JSON object; the presence of the
     * "customer" key alone decides success, whatever its value.
     */
    private boolean isRightUser(String content) {

        boolean isRightUser = false;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                if (json.has("customer")) {
                    isRightUser = true;
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return isRightUser;
    }

    /**
     * Token and timeout fall back to empty strings when absent; phoneNum is passed as both the
     * first and second account arguments, along with the sync period from NaviHelper.
     */
    public void saveAccount(String content) {

        try {
            JSONObject jsonResp = new JSONObject(content);
            String token = "";
            if (jsonResp.has("token")) {
                token = jsonResp.getString("token");
            }
            String timeOut = "";
            if (jsonResp.has("timeout")) {
                timeOut = jsonResp.getString("timeout");
            }

            AccountHelper
                    .getInstance(mActivity)
                    .saveAccount(phoneNum, phoneNum, token,
                            timeOut,
                            NaviHelper.getInstance(mActivity).getSyncPeriod());
        } catch (JSONException e) {
            WinLog.e(e);
        }

    }

    /**
     * Throws JSONException when content is not an object or when "customer" lacks "custid"; the
     * caller then logs the error and does not launch the main screen.
     */
    private void parseJson(String content) throws JSONException {

        JSONObject json = new JSONObject(content);
        if (json.has("customer")) {
            JSONObject customer = json.getJSONObject("customer");
            String audia_userid = customer.getString("custid");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("audia_userid",
                    audia_userid);
            editor.commit();
        }

        // "activities" is read as a string and parsed as an array, and only the first element's
        // placeGroupNo is kept; failures here are caught locally, so schedule and database steps
        // still run.
        if (json.has("activities")
                && !TextUtils.isEmpty(json.getString("activities"))) {

            try {
                JSONArray activities = new JSONArray(json.getString("activities"));
                JSONObject obj0 = activities.getJSONObject(0);
                String placeGroupNo = obj0.getString("placeGroupNo");
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("placeGroupNo", placeGroupNo);
                editor.commit();
            } catch (Exception e) {
                WinLog.e(e);
            }
        }

        if (json.has("schedule")) {
            JSONObject schedule = json.getJSONObject("schedule");
            if (schedule.has("departureTime")) {

                String departureTime = schedule.getString("departureTime");
                UtilsSharedPreference.setStringValue(mActivity, "departureTime", departureTime);
            }
        }

        // The boolean argument is true when no record exists yet for phoneNum and false when one
        // is already stored.
        if (!dbTools.isHavingUser(phoneNum)) {
            dbTools.inserOrUpdateData(json, true);
        } else {
            dbTools.inserOrUpdateData(json, false);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open progress dialog before the activity is destroyed, so it is not left
        // attached to a destroyed window.
        hideProgressDialog();
        setPageInfo("FC_2132_LOGIN_EXIT", null, null, getString(R.string.FC_2132_LOGIN_EXIT));
        super.onDestroy();
    }

    private static class UpdateHandler extends Handler {

        /**
         * Holds the activity weakly, so a queued message does not keep a finished activity in
         * memory.
         */
        private final WeakReference<FC_2132_LoginType_Activity> mRefAcvt;

        public UpdateHandler(FC_2132_LoginType_Activity acvt) {
            mRefAcvt = new WeakReference<FC_2132_LoginType_Activity>(acvt);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped.
            final FC_2132_LoginType_Activity acvt = mRefAcvt.get();
            if (acvt != null) {
                switch (msg.what) {

                    case NO_USER:
                        WinToast.show(acvt, acvt.getString(R.string.not_have_this_user));
                        break;

                    case NO_NETWORK:
                        WinToast.show(acvt, acvt.getString(R.string.chat_net_error));
                        break;

                    case WELCOME_USER:
                        final String strJson = (String) msg.obj;
                        WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                        wdp.msgTxt = acvt.getString(R.string.mmbr_audi_welcometip);
                        // All saving happens only after the user dismisses the welcome dialog. The
                        // reload flag is set before parseJson runs, so even if parsing throws, the
                        // next launch still skips this screen.
                        wdp.onDismiss = new Runnable() {
                            @Override
                            public void run() {
                                UtilsSharedPreference.setStringValue(acvt, "usernumber", acvt.phoneNum);
                                acvt.saveUserInfo(acvt.user_type);
                                acvt.saveAccount(strJson);
                                UtilsSharedPreference.setBooleanValue(acvt, mIsReload, true);
                                try {
                                    acvt.parseJson(strJson);
                                    acvt.launchMain();
                                } catch (JSONException e) {
                                    WinLog.e(e);
                                }
                            }
                        };
                        WinDialogHelper.showMessageDialog(acvt, wdp);
                        break;

                    case CHECK_USER_ERROR:
                        WinToast.show(acvt, R.string.check_user_error);
                        break;
                }
            }

        }

    }

}
