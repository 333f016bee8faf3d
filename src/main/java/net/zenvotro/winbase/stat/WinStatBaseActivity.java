/*
 * Base activity that records a page-view statistics event for each visible period and enforces an
 * idle session lock. onResume stamps the event's start and onPause its end, and the event goes to
 * WinStatUtils only after setPageId has received a non-empty id. A main-looper handler fires after
 * SESSION_TIME without touches or resumes. If enabled, it persists a lock flag and shows a
 * password dialog, and later resumes reshow the dialog until the flag is cleared. Activities also
 * register with WinStatBaseActivityManager and can run hooks when the app-running state changes
 * across a pause.
 */
package net.zenvotro.winbase.stat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import net.zenvotro.winbase.R;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.WinBaseRes;
import net.zenvotro.winbase.constant.WinBaseConstant;
import net.zenvotro.winbase.help.WinTestinHelp;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.stat.event.WinStatEvent;
import net.zenvotro.winbase.utils.UtilsApplication;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.utils.UtilsCrypto;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinStatBaseActivity extends FragmentActivity {

    private static final String TAG = WinStatBaseActivity.class.getSimpleName();

    /**
     * Computed once when the class loads, from the package of WinBase.getApplication(), so the
     * application must already be set; for package a.b the action is "a.b.APPLICATION_QUIT".
     */
    public static final String ACTION_APPLICATION_QUIT = WinBase.getApplication().getPackageName() + ".APPLICATION_QUIT";

    /**
     * 1000 * 60 * 10 = 600000 ms, that is 10 minutes with no counted touch and no resume before
     * the timeout message fires.
     */
    private static long SESSION_TIME = 1000 * 60 * 10;

    /**
     * The what code of the timeout message; removeMessages uses it to cancel a pending timeout
     * before a new one is scheduled.
     */
    private static final int SESSION_TIMEOUT = 0x8848;
    /**
     * Persisted boolean in WinBaseShared's default file that is true while the session is locked,
     * so the lock outlives this activity instance.
     */
    private static final String SHARED_SESSION_TIMEOUT = "shared_session_timeout";
    private static final int MAX_RETRY = 5;
    /**
     * Static, so failed password attempts are counted across every activity and dialog; the count
     * goes back to zero only when MAX_RETRY is reached.
     */
    private static int sRetryTime = 0;

    /**
     * True only after setPageId received a non-empty id; onPause checks it before passing the
     * event on.
     */
    private boolean mSetPageIdCalled = false;

    /**
     * Static, so a password dialog shown from any activity first dismisses the one already open.
     */
    private static AlertDialog sAlertDialog;

    private AlertDialog mShowSessionToDialog;

    /**
     * These three fields hold the results of UtilsApplication.appIsRunning at the last pause, the
     * last resume and the resume before that. All start true, so the first resume runs neither
     * hook.
     */
    private boolean mAppIsRunningWhenPause = true;

    private boolean mAppIsRunningWhenResume = true;

    private boolean mAppIsRunningWhenResumePre = true;

    private Runnable mUserSwitched;
    private Runnable mCoverAppExited;

    private WinStatEvent mEvent;

    /**
     * Despite the s prefix, each activity instance owns its own handler, so its countdown is
     * scheduled and cancelled separately from other activities.
     */
    private Handler sSessionHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SESSION_TIMEOUT:
                    WinLog.t(getClass().getSimpleName(), "session time out");
                    // The lock applies only when LOGOUT_SESSION is "1" and personalInfo holds a
                    // non-empty user_info. The flag is written even when the app is not running,
                    // so the dialog appears at the next onResume.
                    String pri = WinBase.getApplication().getSharedPreferences("personalInfo",
                            MODE_PRIVATE).getString("user_info", "");
                    if ("1".equals(WinProperty.getInstance().getParameter("LOGOUT_SESSION", "0"))
                            && !TextUtils.isEmpty(pri)) {
                        if (UtilsApplication.appIsRunning(WinBase.getApplication())) {
                            showSessionToDialog();
                        }
                        WinBaseShared.setShared(WinBase.getApplication(), SHARED_SESSION_TIMEOUT, true);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Unlocks the session by clearing the persisted flag and restarting the countdown from now.
     */
    private void resetSessionTimeoutFlag() {
        WinBaseShared.setShared(WinBase.getApplication(), SHARED_SESSION_TIMEOUT, false);
        sSessionHandler.removeMessages(SESSION_TIMEOUT);
        sSessionHandler.sendMessageDelayed(sSessionHandler.obtainMessage(SESSION_TIMEOUT), SESSION_TIME);
    }

    /**
     * The builder gets the application context rather than this activity, so the window is given a
     * system alert type to show without an activity. The dialog is non-cancelable, so it closes
     * only through its button.
     */
    private void showSessionToDialog() {
        final EditText sInputEditText = new EditText(WinBase.getApplication());
        sInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        sInputEditText.setTextSize(18);
        sInputEditText.setFocusable(true);
        sInputEditText.setHint(WinBaseRes.string.input_password());

        AlertDialog.Builder alb = new AlertDialog.Builder(WinBase.getApplication());
        alb.setCancelable(false);
        alb.setTitle(WinBaseRes.string.reminder_time_out());
        alb.setView(sInputEditText);
        alb.setPositiveButton(WinBaseRes.string.activate_app(), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Counted before the check, so the first wrong entry leaves remain at 4.
                sRetryTime++;
                String psc = sInputEditText.getEditableText().toString().trim();
                String pri;
                SharedPreferences shared = WinBase.getApplication().getSharedPreferences("personalInfo",
                        MODE_PRIVATE);
                pri = shared.getString("user_info", "");

                try {
                    // user_info is a JSON array whose first object's password field holds the
                    // stored hash; an empty array or an empty password unlocks without any check.
                    JSONArray jsa = new JSONArray(pri);
                    if (jsa != null && jsa.length() > 0) {
                        String psw = jsa.getJSONObject(0).optString("password");
                        if (!TextUtils.isEmpty(psw)) {
                            // The input is hashed with UtilsCrypto.hashString and compared with
                            // the stored value, ignoring case.
                            if (UtilsCrypto.hashString(psc).toLowerCase().equals(psw.toLowerCase())) {
                                resetSessionTimeoutFlag();
                            } else {
                                AlertDialog.Builder alb = new AlertDialog.Builder(WinBase.getApplication());
                                alb.setCancelable(false);
                                // Example: after the fourth wrong entry remain is 1, and the retry
                                // button returns to the password dialog. The fifth wrong entry
                                // makes remain 0 and leads to the logout dialog.
                                int remain = MAX_RETRY - sRetryTime;
                                if (remain > 0) {
                                    alb.setMessage(R.string.password_error_pls_input_repeat);
                                    alb.setPositiveButton(WinBaseRes.string.activate_app(), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            showSessionToDialog();
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    sRetryTime = 0;
                                    alb.setMessage(R.string.password_continually_wrong_input_five);
                                    alb.setPositiveButton(WinBaseRes.string.exsit_app(), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Logout broadcasts the action from
                                            // WinBaseConstant.getLogoutAction and also clears the
                                            // lock, so the next resume does not ask again.
                                            Intent intent = new Intent();
                                            intent.setAction(WinBaseConstant.getLogoutAction());
                                            WinBase.getApplication().sendBroadcast(intent);
                                            resetSessionTimeoutFlag();
                                        }
                                    });
                                }
                                // Only one error dialog is kept: a previous one is dismissed
                                // before the new one replaces it.
                                if (mShowSessionToDialog != null && mShowSessionToDialog.isShowing()) {
                                    mShowSessionToDialog.dismiss();
                                }
                                mShowSessionToDialog = alb.create();
                                mShowSessionToDialog.getWindow().setType(
                                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                mShowSessionToDialog.show();
                            }
                        } else {
                            resetSessionTimeoutFlag();
                        }
                    } else {
                        resetSessionTimeoutFlag();
                    }
                } catch (JSONException ex) {
                    // If user_info is not a JSON array, the error is only logged; the flag stays
                    // set while the dialog closes, so the next resume shows it again.
                    WinLog.e(ex);
                }
                dialog.dismiss();
            }
        });

        if (sAlertDialog != null && sAlertDialog.isShowing()) {
            sAlertDialog.dismiss();
        }
        sAlertDialog = alb.create();
        sAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        sAlertDialog.show();
    }

    /**
     * Hooks used by onResume. userSwitch runs when the app was not running at the last pause, is
     * running now and was running at the previous resume. coverappExit runs when the app was not
     * running at pause and still is not.
     */
    protected void addOnBackToTop(Runnable userSwitch, Runnable coverappExit) {
        mUserSwitched = userSwitch;
        mCoverAppExited = coverappExit;
    }

    /**
     * 创建页面统计事件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created here so that it exists before any resume, pause or setPage call uses it.
        mEvent = new WinStatEvent(1);
        super.onCreate(savedInstanceState);
        // Registered so that onDestroy can detect when the last live activity goes away.
        WinStatBaseActivityManager.addActivity(this);
        if (UtilsConfigProperties.isTestin()) {
            WinTestinHelp.initBugout(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view consumed, so taps handled by a
        // view do not restart the countdown.
        sSessionHandler.removeMessages(SESSION_TIMEOUT);
        sSessionHandler.sendMessageDelayed(sSessionHandler.obtainMessage(SESSION_TIMEOUT), SESSION_TIME);
        return super.onTouchEvent(event);
    }

    public void exitAPP() {
        WinStatBaseActivityManager.exitAPP();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A lock still set from an earlier timeout shows the dialog instead of restarting the
        // countdown.
        if (WinBaseShared.getBooleanShared(getApplicationContext(), SHARED_SESSION_TIMEOUT, false)) {
            showSessionToDialog();
        } else {
            sSessionHandler.removeMessages(SESSION_TIMEOUT);
            sSessionHandler.sendMessageDelayed(sSessionHandler.obtainMessage(SESSION_TIMEOUT), SESSION_TIME);
        }

        // The previous resume value must be saved before it is overwritten.
        mAppIsRunningWhenResumePre = mAppIsRunningWhenResume;
        mAppIsRunningWhenResume = UtilsApplication.appIsRunning(this);

        // Each visible period reuses mEvent and stamps a new start time on it.
        mEvent.setEventStartTime(System.currentTimeMillis());
        if (!mAppIsRunningWhenPause) {
            if (mAppIsRunningWhenResume && mUserSwitched != null && mAppIsRunningWhenResumePre) {
                mUserSwitched.run();
            }
            if (!mAppIsRunningWhenResume && mCoverAppExited != null) {
                mCoverAppExited.run();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read at pause and compared in the next onResume.
        mAppIsRunningWhenPause = UtilsApplication.appIsRunning(this);

        mEvent.setEventEndTime(System.currentTimeMillis());
        if (mSetPageIdCalled) {
            WinStatUtils.AddViewEvent(this, mEvent);
        }
    }

    @Override
    protected void onDestroy() {
        if (mShowSessionToDialog != null && mShowSessionToDialog.isShowing()) {
            mShowSessionToDialog.dismiss();
        }

        if (sAlertDialog != null && sAlertDialog.isShowing()) {
            sAlertDialog.dismiss();
        }

        // Cancels this activity's pending timeout so that it cannot fire after destruction.
        if (sSessionHandler != null) {
            sSessionHandler.removeCallbacksAndMessages(null);
        }

        WinStatBaseActivityManager.removeActivity(this);
        int num = WinStatBaseActivityManager.getActivitiesNum();
        // When the last registered activity goes away, ACTION_APPLICATION_QUIT is broadcast.
        if (num == 0) {
            Intent intent = new Intent();
            intent.setAction(ACTION_APPLICATION_QUIT);
            sendBroadcast(intent);
        }
        super.onDestroy();
    }

    /**
     * 必须设置的方法，表示当前页面的id
     * @param id 页面id
     */
    public void setPageId(String id) {
        // An empty or null id turns submission off, even if an id was set earlier.
        mSetPageIdCalled = !TextUtils.isEmpty(id);
        mEvent.setObjId(id);
    }

    /**
     * 子类调用，设置页面事件的自定义参数
     * @param extras 自定义参数
     */
    protected void setPageExtras(JSONObject extras) {
        // extras must be non-null; the event keeps its JSON text.
        mEvent.setExtras(extras.toString());
    }

    /**
     * 子类调用，设置页面的说明，可以随机更改
     * @param desp 页面说明
     */
    protected void setPageDesp(String desp) {
        mEvent.setDescription(desp);
    }

    /**
     * 子类调用，设置页面类型
     * @param tc 页面类型
     */
    protected void setPageTc(String tc) {
        mEvent.setTc(tc);
    }

    /**
     * 子类调用，设置页面的父页面标识
     * @param ptc 父页面说明
     */
    protected void setPagePtc(String ptc) {
        mEvent.setPtc(ptc);
    }

    /**
     * 子类调用，设置所有页面属性
     * @param pageId 页面id
     * @param tc 页面类型
     * @param ptc 父页面标识
     */
    protected void setPageInfo(String pageId, String tc, String ptc) {
        setPageId(pageId);
        setPageTc(tc);
        setPagePtc(ptc);
    }

    protected void setPageInfo(String pageId, String tc, String ptc, String desp) {
        setPageInfo(pageId, tc, ptc);
        setPageDesp(desp);
    }

    protected void setOnClickListener(int viewid, android.view.View.OnClickListener listener) {
        // The view must exist in the current content view, or findViewById returns null and the
        // call throws a NullPointerException.
        findViewById(viewid).setOnClickListener(listener);
    }

    protected void setText(int textViewId, String text) {
        TextView tv = (TextView) findViewById(textViewId);
        tv.setText(text);
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        // The translucent status bar applies on Android 4.4 and later; set mUseTranslucent to
        // false before setContentView to keep the normal status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mUseTranslucent) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mUseTranslucent) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected boolean mUseTranslucent = true;

    protected void setUserId(String userId) {
        mEvent.setUserId(userId);
    }

}
