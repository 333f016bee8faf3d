/*
 * Looks up four screens that belong to other modules by their fully qualified names, so callers
 * can start them without a compile-time dependency. Each getter resolves the name again on every
 * call, with no caching. When the class is absent, it logs the ClassNotFoundException and returns
 * null, so callers must check the result before building an Intent.
 */
package net.zenvotro.component.libadapter.wincrm;

import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

public class WinCRMHelper extends WinUnProguard {

    private static final String TAG = WinCRMHelper.class.getSimpleName();

    /**
     * frame/membermgr/sign 目录
     */
    public static Class<?> getFC_2132_Login() {
        Class<?> activity = null;
        try {
            activity = Class.forName("net.zenvotro.wincrm.frame.membermgr.sign.FC_2132_Login");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return activity;
    }
    
    
    
    /**
     * frame/contentmgr/activity 目录
     */
    public static Class<?> getFC_4210_ContentMgrActivity() {
        Class<?> activity = null;
        try {
            activity = Class.forName("net.zenvotro.wincrm.frame.contentmgr.activity.FC_4210_ContentMgrActivity");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return activity;
    }
    
    
    /**
     * winretaildealer/net/zenvotro/wincrm/frame/activity 目录
     */
    public static Class<?> getRetailServicePromiseActivity() {
        Class<?> activity = null;
        try {
            // Unlike the first two lookups, this name and the next start with a top-level package
            // other than net.zenvotro. They match the directories noted in the method comments, so
            // a package move must update these strings.
            activity = Class.forName("winretaildealer.net.zenvotro.wincrm.frame.activity.RetailServicePromiseActivity");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return activity;
    }
    
    
    /**
     * winretailsr/net/zenvotro/wincrm/frame/activity 目录
     */
    public static Class<?> getRetailStoreErrorCorrectionActivity() {
        Class<?> activity = null;
        try {
            activity = Class.forName("winretailsr.net.zenvotro.wincrm.frame.activity.RetailStoreErrorCorrectionActivity");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return activity;
    }

}
