/*
 * Runs a local handler for a resource by turning its FC code into a class name, loading and
 * instantiating that class, and passing the activity and resource to its execute method. The name
 * prefixed by the group_name string resource is tried first, then the unprefixed name. Loading
 * failures are logged and end in a false result.
 */
package net.zenvotro.component.libadapter.winlocalfc;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.winlog.WinLog;

public class WinLocalFCHelper extends WinUnProguard {

    private static final String TAG = WinLocalFCHelper.class.getSimpleName();
    
    private static final String WINLOCALFC = "net.zenvotro.wincrm.frame.localfc";

    /**
     * Builds the executor class name, optionally prefixed with the group_name string resource,
     * e.g. grp + ".net.zenvotro.wincrm.frame.localfc." + fc.
     */
    private static LocalFCExecutor getLocalFCClass(Context context, boolean withgrp, String fc) {
        String strInitClass = WINLOCALFC + "." + fc;
        // When group_name has no resource (id 0) or resolves to an empty string, no prefix is
        // added, even though withgrp is true.
        if (withgrp) {
            int grpid = UtilsResource.getStringResIdByName("group_name");
            if (0 != grpid) {
                String grp = context.getString(grpid);
                if (!TextUtils.isEmpty(grp)) {
                    strInitClass = grp + "." +  WINLOCALFC + "." + fc;
                }
            }
        }

        LocalFCExecutor lfe = null;
        try {
            // The handler class needs a public no-arg constructor. Any load or instantiation
            // failure is logged and leaves the result null.
            lfe = (LocalFCExecutor) Class.forName(strInitClass).newInstance();
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (InstantiationException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        }
        return lfe;
    }


    public static boolean execute(Activity acvt, ResourceObject ro) {
        boolean execute = false;
        try {
            String fc = ro.getFCCode();
            LocalFCExecutor lfe = getLocalFCClass(acvt, true, fc);
            // For code X, the first call tries the grouped name and this call tries
            // net.zenvotro.wincrm.frame.localfc.X. If neither loads, execute stays false.
            if (lfe == null) {
                lfe = getLocalFCClass(acvt, false, fc);
            }
            if (lfe != null) {
                execute = lfe.execute(acvt, ro);
            }
        } catch (IllegalArgumentException e) {
            WinLog.e(e);
        }
        return execute;
    }

    /**
     * Contract each local handler class implements. Its boolean result is passed back unchanged by
     * execute.
     */
    public interface LocalFCExecutor {
        boolean execute(Activity acvt, ResourceObject res);
    }
}
