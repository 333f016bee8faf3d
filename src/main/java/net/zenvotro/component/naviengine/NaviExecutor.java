/*
 * Runs an execute-type resource: the local function-code helper is tried first, and the optional
 * callback is called only when that helper returns false.
 */
package net.zenvotro.component.naviengine;

import android.app.Activity;

import net.zenvotro.component.libadapter.winlocalfc.WinLocalFCHelper;
import net.zenvotro.component.resmgr.object.ResourceObject;

public class NaviExecutor {
    private static final String TAG = NaviExecutor.class.getSimpleName();
    private Activity mOwnerActivity;
    private ResourceObject mResObj;
    private NaviExecuteCallback mNaviExecuteCallback;

    public NaviExecutor(Activity acvt, ResourceObject resObj, NaviExecuteCallback listener) {
        mOwnerActivity = acvt;
        mResObj = resObj;
        mNaviExecuteCallback = listener;
    }
    
    /**
     * A null resource does nothing. A null callback means an unhandled resource is silently
     * dropped.
     */
    public void execute() {
        if (mResObj != null) {
            if(!WinLocalFCHelper.execute(mOwnerActivity, mResObj)) {
                if (mNaviExecuteCallback != null) {
                    mNaviExecuteCallback.execute(mResObj);
                } 
            }    
        }    
    }
}
