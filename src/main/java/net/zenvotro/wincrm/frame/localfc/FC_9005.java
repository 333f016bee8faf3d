/*
 * Shares the resource object's desc text through WinShareSDKHelper and reports the outcome with
 * toasts. execute returns true once sharing has started, and the listener reports the result
 * later.
 */
package net.zenvotro.wincrm.frame.localfc;

import android.app.Activity;
import android.text.TextUtils;

import net.zenvotro.component.libadapter.winlocalfc.WinLocalFCHelper;
import net.zenvotro.component.libadapter.winshare.WinShareSDKHelper;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.libadapter.winsharesdk.ShareParam;
import net.zenvotro.winbase.libadapter.winsharesdk.ShareResultListenerType;
import net.zenvotro.winbase.libadapter.winsharesdk.WinShareResultListener;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.wincrm.R;

public class FC_9005 extends WinUnProguard implements WinLocalFCHelper.LocalFCExecutor {

    @Override
    public boolean execute(final Activity acvt, ResourceObject ro) {
        ShareParam param = new ShareParam();
        String desc = ro.getResData().getDesc();
        // A null or empty desc leaves the share text unset rather than setting an empty string.
        if (!TextUtils.isEmpty(desc)) {
            param.setShareText(desc);
        }

        WinShareSDKHelper.startShare(acvt, param, new WinShareResultListener() {
        	
            @Override
            public void onResults(String platform, ShareResultListenerType type) {
                switch (type) {
                case SHARE_SUCCESS: {
                    // Success shows a toast only for a non-null platform other than Email or
                    // ShortMessage. A null platform shows nothing.
                    if (platform != null &&
                            !"Email".equals(platform) &&
                            !"ShortMessage".equals(platform)) {
                        WinToast.show(acvt, R.string.share_completed);
                    }
                }
                    break;
                // Failure always shows a toast. Any other result type matches no case and shows
                // nothing.
                case SHARE_FAILED:
                    WinToast.show(acvt, R.string.share_fail);
                    break;
                }
            }
        });
        return true;
    }
}
