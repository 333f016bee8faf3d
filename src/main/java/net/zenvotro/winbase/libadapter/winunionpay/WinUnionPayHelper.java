/*
 * Reaches an external SDK only through reflection, so callers compile and run whether or not its
 * classes are present. The entry class is resolved once at class load, and startPayByJAR forwards
 * its six arguments to that class's static method of the same name. Every lookup or call failure
 * is only logged.
 */
package net.zenvotro.winbase.libadapter.winunionpay;

import android.app.Activity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

public class WinUnionPayHelper extends WinUnProguard {

    private static final String TAG = WinUnionPayHelper.class.getSimpleName();
    
    private static Class<?>  uPPayAssistEx;
    
    static {
        try {
            uPPayAssistEx = Class.forName("com.unionpay.UPPayAssistEx");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
    }
    
    public static void startPayByJAR(
            final Activity activity, Class<?> serviceClassName,
            String orderInfo, String serverIdentifier, String reservedName,
            String reservedValue) {
        if (uPPayAssistEx != null) {
            Method method;
            try {
                method = uPPayAssistEx.getMethod("startPayByJAR",
                        Activity.class, Class.class, String.class,
                        String.class, String.class, String.class);
                
                // The null receiver works only because the target is static; exceptions thrown
                // inside it arrive wrapped in InvocationTargetException and are just logged, so
                // callers get no failure signal.
                method.invoke(null, activity, serviceClassName, orderInfo, serverIdentifier,
                        reservedName, reservedValue);
            } catch (NoSuchMethodException e) {
                WinLog.e(e);
            } catch (IllegalArgumentException e) {
                WinLog.e(e);
            } catch (IllegalAccessException e) {
                WinLog.e(e);
            } catch (InvocationTargetException e) {
                WinLog.e(e);
            }
            
        }
    }
    
    public static Class<?> getPayActivity() {
        Class<?> cls = null;
        try {
            // Looked up again on each call rather than cached; returns null when the class is
            // missing.
            cls = Class.forName("com.unionpay.uppay.PayActivity");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        
        return cls;
    }
}
