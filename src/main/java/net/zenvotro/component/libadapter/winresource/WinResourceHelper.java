/*
 * Declares only a logging tag taken from its simple class name and has no behavior.
 */
package net.zenvotro.component.libadapter.winresource;

import net.zenvotro.winbase.proguard.WinUnProguard;

public class WinResourceHelper extends WinUnProguard {

    private static final String TAG = WinResourceHelper.class.getSimpleName();
}
