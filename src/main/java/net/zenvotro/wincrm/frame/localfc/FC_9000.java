/*
 * Asks the current screen to reload its resource object when that screen is a
 * ResourceDownloaderBaseActivity. For any other activity it does nothing, yet still returns true
 * as handled.
 */
package net.zenvotro.wincrm.frame.localfc;

import android.app.Activity;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winlocalfc.WinLocalFCHelper;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.proguard.WinUnProguard;

public class FC_9000 extends WinUnProguard implements WinLocalFCHelper.LocalFCExecutor {

    @Override
    public boolean execute(Activity acvt, ResourceObject ro) {
        if (acvt instanceof ResourceDownloaderBaseActivity) {
            ((ResourceDownloaderBaseActivity) acvt).loadResourceObject();
        }
        return true;
    }

}
