/*
 * Login screen that takes a phone number, checks it locally, then sends it through one of two
 * user-manager login calls chosen by the box type, with a progress dialog shown while the request
 * runs. Both result callbacks hide the dialog, save the returned user JSON on success, and turn
 * the outcome into message codes posted to a static handler, which does the UI work: error
 * dialogs, toasts or navigation. On success a preference flag is set so later launches jump
 * straight to the main tab unless the login type is 4. The welcome screen appears only while its
 * own preference flag is unset and configuration enables it.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.anonymous.Anonymous;
import net.zenvotro.winbase.box.BoxManager;
import net.zenvotro.winbase.box.protocol.BoxProtocolBase;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the login button itself; results of the asynchronous login calls come back through
 * verifyUserLisener or listener and reach the UI through mUpdateHandler.
 */
public class FC_2134_LoginActivity extends WinStatBaseActivity implements View.OnClickListener {

    private final static String TAG = FC_2134_LoginActivity.class.getName();

    /**
     * Preference key for the boolean set after a successful login; judgeIfAutoToMain reads it at
     * startup, and being public it can be read from other classes too.
     */
    public static final String CRM_IF_ACITIVATE = "crm_if_login";
    /**
     * Preference key marking that the welcome screen has already been opened once.
     */
    private static final String SHOWED_WELCOME_TAG = "showed_2134welcome_tag";

    /**
     * Message codes handled by UpdateHandler.handleMessage; NOT_SUPPORT_CHECK is sent only by
     * listener, USER_EXPIRED and APP_EXPIRED only by verifyUserLisener.
     */
    private static final int NO_USER = 1;
    private static final int NO_NETWORK = 2;
    private static final int WELCOME_USER = 3;
    private static final int CHECK_USER_ERROR = 4;
    private static final int NOT_SUPPORT_CHECK = 5;
    private static final int USER_EXPIRED = 6;
    private static final int APP_EXPIRED = 7;

    /**
     * Static, so shared by every instance: showProgressDialog reuses it while it is showing and
     * hideProgressDialog dismisses whichever one was created last.
     */
    private static ProgressDialog mProgressDialog = null;
    /**
     * Static and reassigned in findViewById on each onCreate, so messages go to the handler bound
     * to the most recently created instance.
     */
    private static UpdateHandler mUpdateHandler;

    /**
     * Preference key under which the number of the last successful verifyUserLisener login is
     * saved and later read back to prefill the field.
     */
    private static final String VERIFY_CODE = "verifycode_2134";

    /**
     * Set by onClick and read by verifyUserLisener on success, so it holds the number from the
     * latest click.
     */
    private String mPhone;

    private BoxManager mBoxManager;
    private Activity mActivity;

    private IWinUserManager mUserMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is why this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wincrm_acvt_mmbr_fc_2134_registeruser);
        setPageInfo("FC_MeetingLogin", null, null, getString(R.string.FC_2134_login));
        mActivity = this;
        // Must run before any click or callback, because it creates the handler, the managers and
        // verifyUserLisener that the login path uses; it overloads the framework's
        // findViewById(int) with a no-argument version.
        findViewById();
        setViewClickListener();
        new Anonymous(mActivity, null).anonymousLogin();
        // If an earlier login succeeded this jumps to the main tab, so the form is never used.
        judgeIfAutoToMain();
    }

    private EditText phone_num;

    private void findViewById() {
        phone_num = (EditText) findViewById(R.id.phone_num);
        // A null result means no number has been saved yet, and the field stays empty.
        String verifyCode = getVerifyCode();
        if (verifyCode != null) {
            phone_num.setText(verifyCode);
        }

        mUpdateHandler = new UpdateHandler(mActivity);

        mBoxManager = BoxManager.getInstance(mActivity);

        mUserMgr = WinUserManagerHelper.getUserManager(mActivity);

        verifyUserLisener = new VerifyUserLisener();
    }

    private void setViewClickListener() {
        findViewById(R.id.activation).setOnClickListener(this);
    }

    private void judgeIfAutoToMain() {
        NaviHelper navi = NaviHelper.getInstance(this);
        // Login type 4 disables the automatic skip even when the flag is set; the flag defaults to
        // false when absent.
        if (navi.getLoginType() != 4) {
            if (UtilsSharedPreference.getBooleanValue(mActivity, CRM_IF_ACITIVATE, false)) {
                toMainActivity();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activation) {
                WinStatUtils.AddClickEvent(mActivity, "FC_MeetingLogin_login", getString(R.string.FC_2134_login_action));
                // Checks run in order: empty input gives NO_USER, no network gives NO_NETWORK,
                // otherwise exactly one login call starts; for example with box type 2 the number
                // goes to userLogin11177 and its result arrives at listener.
                mPhone = phone_num.getText().toString();

                if (TextUtils.isEmpty(mPhone)) {
                    mUpdateHandler.sendEmptyMessage(NO_USER);
                } else {
                    if (!UtilsNetwork.isNetworkConnected(mActivity)) {
                        mUpdateHandler.sendEmptyMessage(NO_NETWORK);
                    } else {
                        if (mBoxManager.getBoxType() == 1 ||
                                mBoxManager.getBoxType() == 2) {
                            // The same number is passed as both arguments; the dialog is shown
                            // after the request is issued and the callback hides it.
                            mUserMgr.userLogin11177(mPhone, mPhone, listener);
                            showProgressDialog();
                        } else {
                            mUserMgr.userLogin177(mPhone, mPhone, verifyUserLisener);
                            showProgressDialog();
                        }
                    }
                }
        }
    }

    private VerifyUserLisener verifyUserLisener;

    /**
     * Handles userLogin177 results: error 0 saves the user, stores the number and posts
     * WELCOME_USER, even if the JSON failed to parse, which is only logged; 17701 and 17702 both
     * become NO_USER, 17705 and 17706 forward the content for a dialog, and any other code becomes
     * CHECK_USER_ERROR.
     */
    private class VerifyUserLisener implements IRequestListener {
        @Override
        public void onUserRequestResult(Response response, String msg, Object result) {
            // Hidden before branching so the dialog disappears whatever the outcome.
            hideProgressDialog();
            String content;
            Message msguser;
            if (response.mError == 0) {
                content = response.mContent;
                JSONObject json;
                try {
                    json = new JSONObject(content);
                    mUserMgr.saveUser177(mActivity, json);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
                setVerifyCode(mPhone);
                msguser = mUpdateHandler.obtainMessage(WELCOME_USER, content);
                mUpdateHandler.sendMessage(msguser);
            } else if (17701 == response.mError) {
                mUpdateHandler.sendEmptyMessage(NO_USER);
            } else if (17702 == response.mError) {
                mUpdateHandler.sendEmptyMessage(NO_USER);
            } else if (17705 == response.mError) {
                content = response.mContent;
                Message message = mUpdateHandler.obtainMessage(USER_EXPIRED, content);
                mUpdateHandler.sendMessage(message);
            } else if (17706 == response.mError) {
                content = response.mContent;
                Message message = mUpdateHandler.obtainMessage(APP_EXPIRED, content);
                mUpdateHandler.sendMessage(message);
            } else {
                mUpdateHandler.sendEmptyMessage(CHECK_USER_ERROR);
            }
        }
    }

    public void showProgressDialog() {
        // Avoids stacking dialogs; the dialog is indeterminate and cancelable, and no cancel
        // listener is set, so nothing here reacts when the user dismisses it.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.is_checking_wait_please), true, true);
        }
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the dialog is not left on a finishing window.
        hideProgressDialog();
        super.onDestroy();
    }

    /**
     * crm欢迎信页面
     */
    private void toWelcomeActivity() {
        // Only the config value "1" enables the welcome letter; any other value, null included,
        // goes straight to the main tab since the literal's equals is used.
        boolean show_welcome_letter = "1".equals(UtilsConfigProperties.getShowWelcomeLetter());

        if (show_welcome_letter) {
            if (UtilsSharedPreference.getBooleanValue(mActivity, SHOWED_WELCOME_TAG)) {
                toMainActivity();
            } else {
                // The flag is written before the jump, so every later successful login goes
                // directly to the main tab.
                UtilsSharedPreference.setBooleanValue(mActivity, SHOWED_WELCOME_TAG, true);
                Intent intent = new Intent(mActivity, FC_2134_WelcomeActivity.class);
                NaviEngine.doJumpForwardFinish(mActivity, intent);
            }
        } else {
            toMainActivity();
        }
    }

    private void toMainActivity() {
        WinLog.t();
        Intent intent = ResourceObjBase.getMainTabIntent(mActivity);
        NaviEngine.doJumpForwardFinish(mActivity, intent);
    }

    private void createDialog(final String cphone, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(getString(R.string.warm_warning));
        // With a service number the message embeds it and offers Cancel and Call; with an empty
        // one only the generic text and an OK button appear.
        if (!TextUtils.isEmpty(cphone)) {
            builder.setMessage(getString(R.string.please_input_right_vcode_and_help) + cphone + getString(R.string.service_phone_time));
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.setPositiveButton(getString(R.string.call), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    makeTelephone(cphone);
                    dialog.cancel();
                }
            });
        } else {
            builder.setMessage(getString(R.string.please_input_right_vcode));
            builder.setNegativeButton(getString(R.string.ok), null);
        }
        builder.setCancelable(true);
        builder.create().show();
    }

    private void makeTelephone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // ACTION_CALL places the call directly instead of opening the dialer, which Android
            // allows only with the CALL_PHONE permission.
            Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
            NaviEngine.doJumpForward(mActivity, phoneIntent);
        }
    }

    /**
     * Static nested handler that keeps the Activity and casts it back to FC_2134_LoginActivity to
     * reach private helpers, so it must be built with this activity, as findViewById does.
     */
    private static class UpdateHandler extends Handler {
        private Activity mActivity;

        public UpdateHandler(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NO_USER:
                    // The dialog for NO_USER always includes the customer service number from
                    // resources, so it shows the Call button.
                    String cPhone = mActivity.getString(R.string.customer_service_phone);
                    ((FC_2134_LoginActivity) mActivity).createDialog(cPhone, "");
                    break;
                case NO_NETWORK:
                    WinToast.show(mActivity, mActivity.getString(R.string.chat_net_error));
                    break;
                case WELCOME_USER:
                    // Setting the flag before navigating makes the next onCreate skip this screen
                    // through judgeIfAutoToMain, unless the login type is 4.
                    UtilsSharedPreference.setBooleanValue(mActivity, CRM_IF_ACITIVATE, true);
                    ((FC_2134_LoginActivity) mActivity).toWelcomeActivity();
                    break;
                case CHECK_USER_ERROR:
                    WinToast.show(mActivity, mActivity.getString(R.string.check_user_error));
                    break;
                case NOT_SUPPORT_CHECK:
                    // Parses the result, takes its "content" string, parses that as a second JSON
                    // object and toasts its "msg"; for example {"content":"{\"msg\":\"x\"}"} shows
                    // x, while any parse failure is logged and nothing is shown.
                    try {
                        String temp = "";
                        JSONObject json = new JSONObject(msg.obj.toString());
                        if (json.has("content")) {
                            temp = json.getString("content");
                        }
                        JSONObject jo = new JSONObject(temp);
                        if (!TextUtils.isEmpty(temp) && jo.has("msg")) {
                            WinToast.show(mActivity, jo.getString("msg"));
                        }
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                    break;
                case USER_EXPIRED: {
                    String contentMsg = "";
                    try {

                        // The extracted "msg" is only logged here; createDialog receives an empty
                        // phone, so the generic message with a single OK button is shown.
                        JSONObject json = new JSONObject(msg.obj.toString());

                        if (json.has("msg")) {
                            contentMsg = json.getString("msg");
                        }
                        WinLog.t("content_msg1=" + contentMsg);

                    } catch (JSONException e) {
                        WinLog.e(e);
                    }

                    ((FC_2134_LoginActivity) mActivity).
                            createDialog("", contentMsg);
                    break;
                }
                case APP_EXPIRED: {
                    // Same handling as USER_EXPIRED, told apart only by the content_msg2 log tag.
                    String contentMsg = "";
                    try {

                        JSONObject json = new JSONObject(msg.obj.toString());

                        if (json.has("msg")) {
                            contentMsg = json.getString("msg");
                        }
                        WinLog.t("content_msg2=" + contentMsg);

                    } catch (JSONException e) {
                        WinLog.e(e);
                    }

                    ((FC_2134_LoginActivity) mActivity).
                            createDialog("", contentMsg);
                    break;
                }
            }
        }
    }


    /**
     * Stores whatever value is given; the only caller passes the phone number.
     */
    private void setVerifyCode(String verifycode) {
        UtilsSharedPreference.setStringValue(mActivity, VERIFY_CODE, verifycode);
    }


    private String getVerifyCode() {
        return UtilsSharedPreference.getStringValue(mActivity, VERIFY_CODE);
    }

    /**
     * Handles userLogin11177 results: error 0 saves the user and posts WELCOME_USER with the raw
     * result but, unlike verifyUserLisener, does not store the number; 1117701 becomes NO_USER,
     * 1117704 forwards the result as NOT_SUPPORT_CHECK, anything else becomes CHECK_USER_ERROR.
     */
    private BoxProtocolBase.IResultListener listener = new BoxProtocolBase.IResultListener() {

        @Override
        public void onResult(int type, int error, String result) {
            hideProgressDialog();
            if (error == 0) {
                JSONObject json;
                try {
                    json = new JSONObject(result);
                    mUserMgr.saveUser177(mActivity, json);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
                Message msguser = mUpdateHandler.obtainMessage(WELCOME_USER, result);
                mUpdateHandler.sendMessage(msguser);
            } else if ((1117701) == error) {
                mUpdateHandler.sendEmptyMessage(NO_USER);
            } else if ((1117704) == error) {
                Message mssg = mUpdateHandler.obtainMessage(NOT_SUPPORT_CHECK, result);
                mUpdateHandler.sendMessage(mssg);
            } else {
                mUpdateHandler.sendEmptyMessage(CHECK_USER_ERROR);
            }
        }
    };
}
