/*
 * Bridges to an optional utility class that is looked up by name, so the app runs whether or not
 * that library is packaged. The static block loads the class and creates one shared instance when
 * WinMSCHelper is first initialised. init and tTs then resolve their method on every call and
 * invoke it on that instance. When the class is absent, both calls do nothing, and reflection
 * failures are logged instead of thrown.
 */
package net.zenvotro.component.libadapter.msc;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * Msc Helper
 */
public class WinMSCHelper extends WinUnProguard {

    private static final String TAG = WinMSCHelper.class.getSimpleName();

    /**
     * Stays null when the class cannot be loaded; both public methods test this field before doing
     * any work.
     */
    private static Class<?> winMscUtils = null;

    /**
     * Built once with the public no-argument constructor and then reused as the target of every
     * reflective call.
     */
    private static Object winMscUtilsObj = null;

    static {
        try {
            winMscUtils = Class.forName("net.zenvotro.mscsdk.MSCUtils");
            if(winMscUtils != null) {
                winMscUtilsObj = winMscUtils.newInstance();
            }
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (InstantiationException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        }
    }

    /**
     * Initializes the MSC utility through reflection
     * @param context: Context binding
     */
    public static void init(Context context) {

        if(winMscUtils != null) {
            try {
                Method init = winMscUtils.getMethod("init", Context.class);
                // An exception thrown inside the library's own init arrives wrapped in
                // InvocationTargetException and is only logged, so the caller cannot tell whether
                // init succeeded.
                init.invoke(winMscUtilsObj, context);
            } catch (NoSuchMethodException e) {
                WinLog.e(e);
            } catch (IllegalAccessException e) {
                WinLog.e(e);
            } catch (InvocationTargetException e) {
                WinLog.e(e);
            }
        }
    }

    /**
     * Passes the text to the MSC utility's tTs method
     * @param textStr:text
     */
    public static void tTs(String textStr) {
        if(winMscUtils != null) {
            try {
                // The lookup needs a public tTs that takes exactly one String; a method with any
                // other parameter type does not match, and the NoSuchMethodException is only
                // logged.
                Method tTs = winMscUtils.getMethod("tTs", String.class);
                tTs.invoke(winMscUtilsObj, textStr);
            } catch (IllegalAccessException e) {
                WinLog.e(e);
            } catch (InvocationTargetException e) {
                WinLog.e(e);
            } catch (NoSuchMethodException e) {
                WinLog.e(e);
            }
        }
    }

}
