/*
 * Runs one resource import: it reads the JSON file at mJsonPath, unescapes and parses it, writes
 * it to the database through ResourceObjectAsset, and stores the version in shared preferences.
 * start() launches UpdateService when the task is ready, and the service then calls
 * isReadyToRunTask and run on its worker thread. When not ready, start() sets an alarm that
 * broadcasts the resource-update action about ten seconds later. run marks the task as the
 * updater's running task and reports progress through mLocalListener, which forwards to the
 * caller's listener and an optional dialog; onTaskFinished then clears the running task and
 * removes a successful task from the queue.
 */
package net.zenvotro.component.resmgr.updater;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.WindowManager;

import net.zenvotro.component.R;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.component.resmgr.object.ResourceObjectAsset;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.utils.UtilsApplication;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.utils.UtilsString;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wingui.windialog.WinCrmProgressDialog;

import org.json.JSONObject;

public class UpdateTask {

    private static final String TAG = UpdateTask.class.getSimpleName();

    /**
     * Decides readiness, whether a progress dialog can show, and whether the process is killed
     * after a successful import.
     */
    private ResourceUpdater.ResourceUpdateTaskType mStrategy;

    private Context mContext;

    private String mJsonPath;

    private int mVersion;

    /**
     * The alarm in start() fires mDelay + 50 ms later, i.e. 10,050 ms after the call.
     */
    private long mDelay;

    private ResourceUpdater mUpdater;

    /**
     * Set only through enableShowProgress; it controls both the dialog and the app relaunch in
     * onUpdateComplete.
     */
    private boolean mEnableProgress = false;

    private WinCrmProgressDialog mProgressDialog;

    private updaterListener mListener;

    /**
     * Forwards every event to mListener when one is set, then updates the UI it owns.
     */
    private updaterListener mLocalListener = new updaterListener() {
        
        @Override
        public void onUpdateProgress(int progress) {
            WinLog.t();
            // Copied into a final local so the posted Runnable can read it.
            final int p = progress;
            if(mListener != null) {
                mListener.onUpdateProgress(progress);
            }

            // run() executes on the service's worker thread, so the dialog is touched only through
            // a post to the UI handler.
            UtilsThread.getUIHandler().post(new Runnable() {
                
                @Override
                public void run() {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.setProgress(p);
                    }
                }
            });
        }
        
        @Override
        public void onUpdateComplete(boolean success) {
            WinLog.t();
            if(mListener != null) {
                mListener.onUpdateComplete(success);
            }

            // The app's launch intent is started after both success and failure.
            if(mEnableProgress) {
                Intent intent = UtilsApplication.getAppIntent();
                WinBase.getApplication().startActivity(intent);
            }
        }
    };
    
    public interface updaterListener {
        public void onUpdateComplete(boolean success);
        public void onUpdateProgress(int progress);
    }

    public UpdateTask(int version, ResourceUpdater.ResourceUpdateTaskType strategy, String jsonpath, ResourceUpdater updater) {

        this.mVersion = version;
        this.mStrategy = strategy;
        this.mJsonPath = jsonpath;
        this.mDelay = 10 * 1000;
        this.mUpdater = updater;
        // The context comes from the updater, which keeps the application context.
        this.mContext = mUpdater.getContext();
    }

    /**
     * init is always ready. atonce is ready only when no task is running. atonce_onready also
     * needs the app to be not running, so it waits while the app is in use even if the updater is
     * idle.
     */
    boolean isReadyToRunTask() {

        if(this.mStrategy != ResourceUpdater.ResourceUpdateTaskType.init) {
            if (mUpdater.getRunningTask() != null) {
                return false;
            }

            if (this.mStrategy != ResourceUpdater.ResourceUpdateTaskType.atonce) {
                if (UtilsApplication.appIsRunning(mContext)) {
                    return false;
                }
            }
        }

        return true;
    }

    private void initProgressDialog() {
        WinLog.t();
        if(mEnableProgress) {
            UtilsThread.getUIHandler().post(new Runnable() {
                
                @Override
                public void run() {
                    mProgressDialog = new WinCrmProgressDialog(WinBase.getApplication().getApplicationContext());
                    mProgressDialog.setMessage(R.string.res_update_now);
                    // The system-alert window type lets the dialog show from an application
                    // context, with no activity.
                    mProgressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    mProgressDialog.setProgress(0);
                    mProgressDialog.show();
                }
            });
        }
    }

    /**
     * Safe to call when no dialog was created, because the posted check does nothing then.
     */
    private void hideProgressDialog() {
        WinLog.t();
        UtilsThread.getUIHandler().post(new Runnable() {

            @Override
            public void run() {
                if(mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        });
    }

    public void start() {
        WinLog.t();
        if(isReadyToRunTask()) {
            Intent sintent = new Intent(mContext, UpdateService.class);
            mContext.startService(sintent);
        }
        else {
            Intent aintent = new Intent("brilarex.net.zenvotro.action.RESOURCE_UPDATE");
            PendingIntent pintent = PendingIntent.getBroadcast(mContext, 0, aintent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            // The alarm is cancelled before it is set again, so repeated start calls leave one
            // pending alarm rather than several.
            alarm.cancel(pintent);
            alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + mDelay + 50L, pintent);
        }
    }
    
    public void enableShowProgress(boolean enable) {
        mEnableProgress = enable;
    }
    
    public boolean run() {
        WinLog.t("Run parser task now!!");
        boolean result = true;

        // Set before any work, so other tasks' isReadyToRunTask returns false until onTaskFinished
        // clears it.
        mUpdater.setRunningTask(this);
        
        // Init tasks never show the dialog.
        if (mStrategy != ResourceUpdater.ResourceUpdateTaskType.init) {
            initProgressDialog();
        }

        int curVersion = UtilsSharedPreference.getIntValue(mContext, "json_cached");
        WinLog.t("currrent version is: " + curVersion + " and target version is: " + mVersion);
        // Imports when the version is newer or the root tree code or its children are missing;
        // e.g. stored 3, target 3, populated DB skips the import and run still reports success.
        if (mVersion > curVersion || !ResourceObjBase.isRootTreeCodeExistedInDB()
                || !ResourceObjBase.isRootTreeCodeHasChildInDB() ) {

            try {
                String str = UtilsFile.getString(mContext, mJsonPath, "UTF-8");

                if (mLocalListener != null) {
                    mLocalListener.onUpdateProgress(10);
                }
                WinLog.t();
                JSONObject jsonobj = new JSONObject(UtilsString.unescape(str));
                
                WinLog.t();
                if (mLocalListener != null) {
                    mLocalListener.onUpdateProgress(80);
                }
                new ResourceObjectAsset(mContext, jsonobj).insert2DB();
                
                WinLog.t();
                if (mLocalListener != null) {
                    mLocalListener.onUpdateProgress(100);
                }
                // The version is saved only after insert2DB returns, so a failed import keeps the
                // old version and a later run tries again.
                UtilsSharedPreference.setIntValue(mContext, "json_cached", mVersion);
                UtilsSharedPreference.setStringValue(mContext, "json_cached_time", "" + System.currentTimeMillis());
            } catch (Exception e) {
                WinLog.e(e);
                result = false;
            }

        }
        // The dialog is hidden and completion reported for success, failure and a skipped import
        // alike.
        hideProgressDialog();
        onTaskFinished(result);
        return result;
    }

    private void onTaskFinished(boolean success) {
        WinLog.t();

        // Cleared before listeners are called, so code they trigger sees the updater idle.
        mUpdater.setRunningTask(null);

        if (mLocalListener != null) {
            mLocalListener.onUpdateComplete(success);
        }

        // A failed task stays in the queue; UpdateService drops the queue rather than run it again.
        if (success) {
            mUpdater.removeTask(this);

            /*
             * Non-init tasks kill the process after a successful update.
             */
            if (mStrategy != ResourceUpdater.ResourceUpdateTaskType.init) {
                // Runs after onUpdateComplete, so the listener and the relaunch intent are issued
                // before the process ends.
                Process.killProcess(Process.myPid());
            }
        }
    }
    

    /**
     * Package-private; ResourceUpdater sets it, and a later call replaces the earlier listener.
     */
    void setUpdateListener(updaterListener listener) {
        mListener = listener;
    }
    
    public void removeUpdateListener() {
        mListener = null;
    }
}
