/*
 * Opens FC_2240_LogoutActivity through NaviEngine.doJumpForward and returns true. The
 * ResourceObject is ignored, and no confirmation or login check is made before the jump.
 */
package net.zenvotro.wincrm.frame.localfc;

import android.app.Activity;
import android.content.Intent;

import net.zenvotro.component.libadapter.winlocalfc.WinLocalFCHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2240_LogoutActivity;

public class FC_2240 extends WinUnProguard implements WinLocalFCHelper.LocalFCExecutor {

    @Override
    public boolean execute(Activity acvt, ResourceObject ro) {
        Intent i = new Intent(acvt, FC_2240_LogoutActivity.class);
        NaviEngine.doJumpForward(acvt, i);
        return true;
    }

}
