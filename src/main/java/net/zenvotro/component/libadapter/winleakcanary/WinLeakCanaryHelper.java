/*
 * Lets the app start LeakCanary when that library is on the class path, with no compile-time link
 * to it. The LeakCanary class and its static install(Application) method are resolved once, when
 * this class initializes. install then calls that method reflectively.
 */
package net.zenvotro.component.libadapter.winleakcanary;

import android.app.Application;
import android.graphics.Bitmap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

public class WinLeakCanaryHelper extends WinUnProguard{

    private static Class<?> sLeakCanary;
    private static Method sInstall;
    
    static{
        try {
            sLeakCanary = Class.forName("com.squareup.leakcanary.LeakCanary");
            
            if (sLeakCanary != null) {
                // A missing class or method is only logged, which leaves sInstall null.
                sInstall = sLeakCanary.getMethod("install", android.app.Application.class);
            }
            
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        }
    }
    
    public static Bitmap install(Application application){
        try {
            // With sInstall null, nothing is invoked and install returns null. The null target
            // works because install is a static method, and any invocation failure is logged and
            // also ends in null.
            if(sInstall != null){
                return (Bitmap) sInstall.invoke(null, application);
            }
        } catch (IllegalArgumentException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (InvocationTargetException e) {
            WinLog.e(e);
        }
        
        return null;
    }
}
