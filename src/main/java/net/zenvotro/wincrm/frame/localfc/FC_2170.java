/*
 * Asks the user to confirm logging out and, on OK, signs out and resets per-user state. execute
 * only posts the dialog to the UI handler and returns true at once. The sign-out runs later in the
 * dialog's onOK callback, which does nothing if no user is logged in by the time OK is pressed.
 */
package net.zenvotro.wincrm.frame.localfc;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import net.zenvotro.component.common.MallLocalizeUtil;
import net.zenvotro.component.libadapter.winlocalfc.WinLocalFCHelper;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.stat.WinStatBaseActivityManager;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.wincrm.R;

public class FC_2170 extends WinUnProguard implements WinLocalFCHelper.LocalFCExecutor {

    @Override
    public boolean execute(final Activity acvt, ResourceObject ro) {
        // Posting to the UI handler lets execute be called from any thread while the dialog is
        // still built on the main thread.
        UtilsThread.getUIHandler().post(new Runnable() {

            @Override
            public void run() {
                WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
                wdp.msgTxt = acvt.getString(R.string.logout_confirm);
                wdp.onOK = new Runnable() {

                    @Override
                    public void run() {
                        // The login check runs when OK is pressed, not when execute runs, so
                        // confirming after a logout has already happened changes nothing.
                        if (WinUserManagerHelper.getUserManager(acvt).isLogin()) {
                            // Order here: logout, clear the splash ad key, zero the cart count,
                            // exit the app's activities, and then broadcast MSG_LOGOUT to
                            // receivers registered with LocalBroadcastManager.
                            WinUserManagerHelper.getUserManager(acvt).logout(acvt);
                            clearOldUserData(acvt);
                            MallLocalizeUtil.setShopCartCount(0);
                            WinStatBaseActivityManager.exitAPP();
                            LocalBroadcastManager.getInstance(acvt).sendBroadcast(new Intent("MSG_LOGOUT"));
                        }
                    }
                };
                WinDialogHelper.showConfirmDialog(acvt, wdp);
            }
        });
        return true;
    }

    private void clearOldUserData(Activity acvt) {
        // 登出之后去除闪屏页的广告theme
        UtilsSharedPreference.setStringValue(acvt, "startpage_ad", "");
    }

}
