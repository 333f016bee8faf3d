/*
 * Resolves the debug catalog screen class once, when this class is initialized, and keeps it in a
 * static field that the getter returns.
 */
package net.zenvotro.component.libadapter.windebug;

import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

public class WinDebugHelper extends WinUnProguard {

    private static final String TAG = WinDebugHelper.class.getSimpleName();

    private static Class<?> debugCatalogActivity;

    static {
        try {
            // A failure is only logged, so the field stays null for the life of the process.
            debugCatalogActivity = Class.forName("net.zenvotro.wincrm.frame.debug.DebugCatalogActivity");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
    }

    /**
     * @return the debug catalog activity class, or null if it was not found.
     */
    public static Class<?> getDebugCatalogActivity() {
        return debugCatalogActivity;
    }
}
