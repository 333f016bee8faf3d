/*
 * Starts WinMovieRecorderActivity for either Cordova or the JS bridge and returns the recorded
 * file's path through mCallBackFunction. Both entry points read the first argument only to require
 * that it exists, then launch the recorder with request code 1001. onActivityResult claims that
 * code on RESULT_OK and forwards the "file" extra.
 */
package net.zenvotro.winwebaction.webaction;

import android.app.Activity;
import android.content.Intent;

import net.zenvotro.component.activity.WinMovieRecorderActivity;
import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.naviengine.NaviEngine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class takeVideo extends BaseWebAction {
    private static final String TAG = takeVideo.class.getSimpleName();
    /**
     * Request code shared by both launch paths and matched in onActivityResult.
     */
    private static final int TAKEVIDEO_RESULT_CODE = 1001;
    public takeVideo(){
        super();
    }

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        dotakeVideo(args, cordovacallback);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        dotakeVideo(data, jsbridgecallback);
        return true;
    }

    private void dotakeVideo(JSONArray action, CordovaCallback callbackcontext) throws JSONException {
        // The value is discarded, but getString still throws JSONException when element 0 is
        // missing, so the recorder opens only for a non-empty array.
        action.getString(0);
        Intent intent = new Intent(mActivity, WinMovieRecorderActivity.class);
        NaviEngine.doJumpForwardWithResult(mActivity, intent, TAKEVIDEO_RESULT_CODE);
    }

    private void dotakeVideo(String action, CallBackFunction callbackcontext) throws JSONException {
        JSONObject jsonObject = new JSONObject(action);
        // The JS bridge payload must wrap its arguments in a "getInterfaceInfo" array.
        JSONArray args = jsonObject.getJSONArray("getInterfaceInfo");
        args.getString(0);
        Intent intent = new Intent(mActivity, WinMovieRecorderActivity.class);
        NaviEngine.doJumpForwardWithResult(mActivity, intent, TAKEVIDEO_RESULT_CODE);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful recording is consumed. A cancel or any other request code returns
        // false.
        if (requestCode == TAKEVIDEO_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            // getStringExtra returns null when the extra is absent, and that null is passed to the
            // callback.
            String file = data.getStringExtra("file");
            if(mCallBackFunction != null){
                mCallBackFunction.onCallBack(file);
                return true;
            }

        }
        return false;
    }
}
