/*
 * Closes the calling activity with finish and reports the action as handled. The resource object
 * is not read.
 */
package net.zenvotro.wincrm.frame.localfc;

import android.app.Activity;

import net.zenvotro.component.libadapter.winlocalfc.WinLocalFCHelper;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.proguard.WinUnProguard;

public class FC_9007 extends WinUnProguard implements WinLocalFCHelper.LocalFCExecutor {

    @Override
    public boolean execute(final Activity acvt, ResourceObject ro) {
        acvt.finish();
        return true;
    }
}
