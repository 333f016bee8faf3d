/*
 * Keeps web actions cached by sub-action id, creating each through WinWebActionHelper on first
 * request and reusing it afterwards. Activity results are offered to the cached actions until one
 * reports it handled them.
 */
package net.zenvotro.wincrm.winjsbridge;

import android.content.Intent;

import java.util.HashMap;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.libadapter.winwebaction.WinWebActionHelper;

public class WebBridgeBaseActivity extends ResourceDownloaderBaseActivity{

    private final static String TAG = WebBridgeBaseActivity.class.getSimpleName();
    /**
     * One action per sub-action id; emptied in onDestroy.
     */
    private HashMap<String, BaseWebAction> mWebActionMap = new HashMap<String, BaseWebAction>();

    @Override
    protected void onDestroy() {
        mWebActionMap.clear();
        super.onDestroy();
    }

    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onResourceDownloadSuccess() {

    }

    protected boolean executeOnActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Stops at the first action returning true; HashMap order leaves which action is asked
        // first unspecified.
        for(BaseWebAction ba : mWebActionMap.values()) {
            if(ba.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    protected boolean executeAction(final String subActId, final String extraInfo, CallBackFunction jsbridgecallback) {
        BaseWebAction ba = mWebActionMap.get(subActId);
        if(ba == null) {
            // A null result is not cached, so the id is looked up again on the next call and this
            // call returns false.
            ba = WinWebActionHelper.newInstanceWebAction(this, subActId);
            if(ba != null) {
                mWebActionMap.put(subActId, ba);
            }
        }
        return ba != null ? ba.execute(this, subActId, extraInfo, jsbridgecallback) : false;
    }
}
