/*
 * Resolves three activity classes from fixed fully qualified names at run time, so callers can
 * launch those screens without compiling against the module that defines them. Each getter returns
 * the loaded Class. When the name cannot be found, it logs the ClassNotFoundException and returns
 * null, so callers must check for null before building an Intent.
 */
package net.zenvotro.component.libadapter.loreal;

import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

public class LorealHelper extends WinUnProguard {
    private static final String TAG = LorealHelper.class.getSimpleName();

    public static Class<?> getFC_BA_2500Activity(){
        Class<?> baAct = null;
        try {
            baAct = Class.forName("net.zenvotro.wincrm.frame.membermgr.ba.ui.FC_BA_2500Activity");
        } catch (ClassNotFoundException ex) {
            WinLog.e(ex);
        }
        return baAct;
    }

    public static Class<?> getFC_BA_LoginActivity(){
        Class<?> baAct = null;
        try {
            baAct = Class.forName("lorealba.net.zenvotro.wincrm.frame.activity.FC_BA_LoginActivity");
        } catch (ClassNotFoundException ex) {
            WinLog.e(ex);
        }
        return baAct;
    }

    public static Class<?> getFC_BA_BaInfoActivity(){
        Class<?> baAct = null;
        try {
            baAct = Class.forName("net.zenvotro.wincrm.frame.membermgr.ba.ui.FC_BA_BaInfoActivity");
        } catch (ClassNotFoundException ex) {
            WinLog.e(ex);
        }
        return baAct;
    }
}
