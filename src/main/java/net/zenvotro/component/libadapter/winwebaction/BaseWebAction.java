/*
 * Base class for web actions that can be called two ways: a Cordova-style call with a JSON array
 * and a CordovaCallback, or a JS bridge call with a string and a CallBackFunction. Each execute
 * overload stores the activity and its callback in fields, then hands off to the matching abstract
 * method that subclasses implement. Any exception is logged and the call returns false. The
 * progress dialog helpers use the stored mActivity, so they only work after an execute call has
 * set it.
 */
package net.zenvotro.component.libadapter.winwebaction;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import net.zenvotro.component.R;
import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class BaseWebAction extends WinUnProguard {

    protected Activity mActivity = null;
    protected CordovaCallback mCordovaCallback = null;
    protected CallBackFunction mCallBackFunction = null;

    public boolean execute(Activity acvt, String actionname, JSONArray args, CordovaCallback cordovacallback) {

        boolean ret = false;

        mActivity = acvt;
        mCordovaCallback = cordovacallback;

        try {
            ret = cordova(args, cordovacallback);
        } catch (Exception e) {
            WinLog.e(e);
            // Only the Cordova path also reports failure to the caller, with error code 0; the
            // bridge path below just logs the exception.
            cordovacallback.error(0);
        }

        return ret;
    }

    public boolean execute(Activity acvt, String actionname, String data, CallBackFunction jsbridgecallback) {

        boolean ret = false;

        mActivity = acvt;
        mCallBackFunction = jsbridgecallback;

        try {
            ret = jsbridge(data, jsbridgecallback);
        } catch (Exception e) {
            WinLog.e(e);
        }

        return ret;
    }

    /**
     * The base version does not handle results, so it always returns false.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public abstract boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException;


    public abstract boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception;


    private ProgressDialog mProgressDialog;

    protected void showProgressDialog() {
        // The first call skips the activity checks, and any failure from show is caught below;
        // later calls make a new dialog only if the old one is hidden and the activity is alive.
        if (mProgressDialog == null || (!mProgressDialog.isShowing() && mActivity != null && !mActivity.isFinishing())) {
            try {
                // Shows no title, with an indeterminate spinner that the user can cancel.
                mProgressDialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.start_activity_waiting), true, true);
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

    public void hideProgressDialog() {
        // Dismisses only while the dialog is showing and the activity is not finishing.
        if (null != mProgressDialog && mProgressDialog.isShowing() && mActivity != null && !mActivity.isFinishing()) {
            try {
                mProgressDialog.dismiss();
            }catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

}
