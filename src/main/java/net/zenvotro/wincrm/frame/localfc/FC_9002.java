/*
 * Starts a background upgrade check through UpgradeUtil and returns true at once, without waiting
 * for the check or reading the resource object.
 */
package net.zenvotro.wincrm.frame.localfc;

import android.app.Activity;

import net.zenvotro.component.libadapter.winlocalfc.WinLocalFCHelper;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.upgrade.UpgradeUtil;
import net.zenvotro.winbase.proguard.WinUnProguard;

public class FC_9002 extends WinUnProguard implements WinLocalFCHelper.LocalFCExecutor {

    @Override
    public boolean execute(Activity acvt, ResourceObject ro) {
        new UpgradeUtil(acvt).checkUpgradeInBg();
        return true;
    }
}
