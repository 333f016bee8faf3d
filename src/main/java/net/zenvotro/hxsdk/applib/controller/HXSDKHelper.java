package net.zenvotro.hxsdk.applib.controller;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

import net.zenvotro.hxsdk.applib.model.HXNotifier;
import net.zenvotro.hxsdk.applib.model.HXSDKModel;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * Starts the chat SDK for the app and signs in and out of the chat service. The app's subclass
 * supplies the settings (createModel), the notification content (getNotificationListener) and
 * what to do when the connection drops; the last helper created is the one getInstance returns.
 */
public abstract class HXSDKHelper {

    private static final String TAG = "HXSDKHelper";

    private static HXSDKHelper sInstance;

    protected Context mAppContext;

    protected HXSDKModel hxModel;

    private HXNotifier mNotifier;

    private boolean mInited;

    protected HXSDKHelper() {
        // Each helper created replaces the static one. getInstance returns null until a subclass
        // is created.
        sInstance = this;
    }

    public static HXSDKHelper getInstance() {
        return sInstance;
    }

    /**
     * Starts the chat SDK once, in the process the model names only; returns whether it runs.
     */
    public synchronized boolean onInit(Context context) {
        // Later calls return at once, so the settings and connection listener are applied only
        // once.
        if (mInited) {
            return true;
        }
        // The application context is kept, so no activity is held.
        mAppContext = context.getApplicationContext();
        hxModel = createModel();
        String processName = getProcessName();
        // Other processes of the app, and a process name of null, return false without starting
        // the SDK.
        if (!hxModel.getAppProcessName().equals(processName)) {
            WinLog.t(TAG, "chat not started in process " + processName);
            return false;
        }
        initHXOptions();
        initListener();
        // This is set only on success, so a call from the wrong process leaves it false and a
        // later call tries again.
        mInited = true;
        return true;
    }

    private String getProcessName() {
        ActivityManager am = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        // Returns null when this pid is not listed; onInit then returns false.
        return null;
    }

    public HXSDKModel getModel() {
        return hxModel;
    }

    /** The signed-in chat user's id, or null. */
    public String getHXId() {
        return EMChatManager.getInstance().getCurrentUser();
    }

    public HXNotifier getNotifier() {
        return mNotifier;
    }

    public void login(final String userName, final String pwd) {
        EMChatManager.getInstance().login(userName, pwd, new EMCallBack() {

            @Override
            public void onSuccess() {
                // The login result is only logged. Callers learn the state from isLogined.
                WinLog.t(TAG, "chat login success: " + userName);
            }

            @Override
            public void onError(int code, String message) {
                WinLog.t(TAG, "chat login failed: " + code + ", " + message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    public void logout(boolean unbindDeviceToken) {
        EMChatManager.getInstance().logout(unbindDeviceToken);
    }

    public boolean isLogined() {
        return EMChatManager.getInstance().isLoggedIn();
    }

    /** Applies the model's settings and sets up the notifier. */
    protected void initHXOptions() {
        EMChat.getInstance().setDebugMode(hxModel.isDebugMode());
        // This runs after mAppContext is set. The provider is null unless the subclass overrides
        // getNotificationListener.
        mNotifier = new HXNotifier(mAppContext, getNotificationListener());
    }

    /** Listens to the connection and hands its drops to the hooks below. */
    protected void initListener() {
        EMChatManager.getInstance().addConnectionListener(new EMConnectionListener() {

            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int error) {
                // USER_REMOVED and CONNECTION_CONFLICT each have their own hook; every other code
                // goes to onConnectionDisconnected.
                if (error == EMError.USER_REMOVED) {
                    onCurrentAccountRemoved();
                } else if (error == EMError.CONNECTION_CONFLICT) {
                    onConnectionConflict();
                } else {
                    onConnectionDisconnected(error);
                }
            }
        });
    }

    /** What the notifier shows for a message. */
    protected HXNotifier.HXNotificationInfoProvider getNotificationListener() {
        return null;
    }

    /** The account signed in on another device. */
    protected void onConnectionConflict() {
    }

    /** The account was removed on the server. */
    protected void onCurrentAccountRemoved() {
    }

    /** The connection dropped for another reason (an EMError code). */
    protected void onConnectionDisconnected(int error) {
        WinLog.t(TAG, "chat connection lost: " + error);
    }

    protected abstract HXSDKModel createModel();
}
