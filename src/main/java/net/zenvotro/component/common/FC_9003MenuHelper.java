/*
 * Routes a long-press action to a navigation tree code and relays menu clicks from the FC_9003
 * screen back to the caller. One shared instance keeps the activity and callback between calls.
 * jump stores them and asks NaviTreecodeJump to load the tree code, and the loaded resource
 * arrives in NaviLoadedCallback. If that resource is FC_9003, the key and key type travel in a
 * Bundle and the callback stays registered for onMenuPressed. Any other resource clears the
 * callback. release drops it when the caller is done.
 */
package net.zenvotro.component.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import net.zenvotro.component.naviengine.LoadCallback;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.resmgr.object.ResourceObjAction;
import net.zenvotro.component.resmgr.object.ResourceObject;

public class FC_9003MenuHelper {

    public final static String INTENT_KEY_KEY = "intent_key_key";
    public final static String INTENT_KEY_KEY_TYPE = "intent_key_key_type";
    public final static String INTENT_KEY_ACTION = "intent_key_action";

    public final static int KEY_TYPE_393 = 393;
    public final static int KEY_TYPE_398 = 398;
    private Activity mActivity;

    private FC9003Callback mCallback;

    private static FC_9003MenuHelper sInstance;
    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static FC_9003MenuHelper getInstance() {
        if(null == sInstance) {
            sInstance = new FC_9003MenuHelper();
        }
        return sInstance;
    }

    private FC_9003MenuHelper() {
    }

    public void setCallback(FC9003Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Load the long-press tree code; FC_9003 gets the key and key type passed along
     */
    public void jump(Activity activity, String key, int keyType, String longPress, FC9003Callback callback) {
        mActivity = activity;
        // With a null or empty longPress nothing is loaded and the stored callback is not
        // replaced, although mActivity is still updated.
        if(!TextUtils.isEmpty(longPress)) {
            mCallback = callback;
            //load treecode
            NaviTreecodeJump treecodeJump = new NaviTreecodeJump(mActivity, new NaviLoadedCallback(key, keyType));
            treecodeJump.doJump(longPress);
        }
    }

    class NaviLoadedCallback implements LoadCallback {

        private String mKey;
        private int mKeyType;

        public NaviLoadedCallback(String key, int keyType) {
            mKey = key;
            mKeyType = keyType;
        }
        @Override
        public void onLoadDone(ResourceObject resObj, int requestCode) {
            // mActivity is read when loading finishes, so it is the activity stored by the most
            // recent jump.
            if("FC_9003".equals(resObj.getFCCode())) {
                Bundle bundle = new Bundle();
                bundle.putString(INTENT_KEY_KEY, mKey);
                bundle.putInt(INTENT_KEY_KEY_TYPE, mKeyType);
                new NaviEngine(null, resObj, mActivity).doAction(bundle);
            } else {
                // From here on onMenuPressed does nothing until a later jump or setCallback stores
                // a callback again.
                mCallback = null;
                new NaviEngine(null, resObj, mActivity).doAction();
            }
        }

        @Override
        public void onLoadFailed() {
        }
    }


    /**
     * inform self menu click
     */
    public void onMenuPressed(String key, ResourceObjAction.ActionExecuteType menuType) {
        if(null != mCallback) {
            mCallback.onMenuPressed(key, menuType);
        }
    }

    public void release() {
        mCallback = null;
    }

    public interface FC9003Callback {
        void onMenuPressed(String key, ResourceObjAction.ActionExecuteType menuType);
    }
}
