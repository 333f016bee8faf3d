/*
 * Finds a WinConfig class by name at runtime and calls its static hooks by reflection: init,
 * handleLogout, mainActivityOnCreate, getLoginIntent, handleUserManager and needCheckActivited.
 * getSDKInitClass builds the name; all callers but handleLogin try the group-prefixed name first
 * and fall back to the plain net.zenvotro.config.WinConfig. Each hook call catches and logs the
 * listed reflection failures and then returns a default such as null or false, so a missing class
 * or method only leads to a log entry. No state is kept, so the class is looked up again on every
 * call.
 */
package net.zenvotro.winbase.libadapter.winconfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.winlog.WinLog;

public class WinLibInitHelper extends WinUnProguard {
    
    private static final String TAG = WinLibInitHelper.class.getSimpleName();
    private static final String WINCONFIG = "net.zenvotro.config.WinConfig";
    
    /**
     * Resolves the class name: with isUseGroupName and a non-empty group_name, the prefix is
     * gsk_group_name if that resource exists, else group_name, giving for example
     * "grp.net.zenvotro.config.WinConfig". Returns null when the class cannot be loaded.
     */
    public static Class<?> getSDKInitClass(Context context, boolean isUseGroupName) {
        Class<?> initClass = null;
        String strInitClass = WINCONFIG;
        if (isUseGroupName) {
            int grpid = UtilsResource.getStringResIdByName("group_name");
            String groupName = "";
            // Resource id 0 means no group_name string exists; checking first avoids calling
            // getString for a missing resource.
            if(grpid != 0) {
                groupName = context.getString(grpid);
            }
            if(!TextUtils.isEmpty(groupName)) {
                int resid = UtilsResource.getStringResIdByName("gsk_group_name");
                String gskN = "";
                if(resid != 0) {
                    gskN = context.getString(resid);
                    // A present but empty gsk_group_name gives ".net.zenvotro.config.WinConfig",
                    // which Class.forName cannot load, so null is returned.
                    strInitClass = gskN + "." + WINCONFIG;
                } else {
                    strInitClass = groupName + "." + WINCONFIG;
                }
            } 
        }
        try {
            initClass = Class.forName(strInitClass);
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return initClass;
    }
    
    public static void initLibSDK(Context context) {
        try {
            Class<?> winSdkInitClass = getSDKInitClass(context, true);
            // With no group name the first lookup already used the plain name, so this fallback
            // repeats the same lookup.
            if(winSdkInitClass == null) {
                winSdkInitClass = getSDKInitClass(context, false);
            }
            if(winSdkInitClass != null) {
                Method method = winSdkInitClass.getMethod("init");
                // A null receiver works only for a static init; for an instance method invoke
                // throws NullPointerException, which is not among the caught types.
                method.invoke(null);
            }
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
    
    public static boolean handleLogout(Activity acvt) {
        // True only when the target's handleLogout ran without throwing; false also covers a
        // missing class or method.
        boolean result = false;
        try {
            Class<?> winSdkInitClass = getSDKInitClass(acvt, true);
            if(winSdkInitClass == null) {
                winSdkInitClass = getSDKInitClass(acvt, false);
            }
            if(winSdkInitClass != null) {
                // The hook must be a public method taking exactly one Activity, since getMethod
                // matches public methods by exact parameter types.
                Method method = winSdkInitClass.getMethod("handleLogout", Activity.class);
                method.invoke(null, acvt);
                result = true;
            }
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        } catch (IllegalArgumentException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (InvocationTargetException e) {
            WinLog.e(e);
        }
        
        return result;
    }
    
    public static void mainActivityOnCreate(Activity acvt) {
        try {
            Class<?> winSdkInitClass = getSDKInitClass(acvt, true);
            if(winSdkInitClass == null) {
                winSdkInitClass = getSDKInitClass(acvt, false);
            }
            if(winSdkInitClass != null) {
                Method method = winSdkInitClass.getMethod("mainActivityOnCreate", Activity.class);
                method.invoke(null, acvt);
            }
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
    
    public static Intent getLoginIntent(Activity acvt, Bundle extras) {
        try {
            Class<?> winSdkInitClass = getSDKInitClass(acvt, true);
            if(winSdkInitClass == null) {
                winSdkInitClass = getSDKInitClass(acvt, false);
            }
            if(winSdkInitClass != null) {
                Method method = winSdkInitClass.getMethod("getLoginIntent", Activity.class, Bundle.class);
                // Returns whatever the target returns, cast to Intent; null from the target and
                // any logged failure both reach the caller as null.
                return (Intent)method.invoke(null, acvt, extras);
            }
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        } catch (IllegalArgumentException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (InvocationTargetException e) {
            WinLog.e(e);
        }
        return null;
    }
    
    public static void handleLogin(Context acvt, int type, Response resp, AccountHelper act, NaviHelper navi, WinProtocolBase receiver) {
        try {
            // Unlike the other hooks, only the unprefixed class name is tried here.
            Class<?> winSdkInitClass = getSDKInitClass(acvt, false);
            if(winSdkInitClass != null) {
                // The target is named handleUserManager and must declare these six parameters in
                // this order, with a primitive int second.
                Method method = winSdkInitClass.getMethod("handleUserManager", Context.class, int.class, Response.class, AccountHelper.class, NaviHelper.class, WinProtocolBase.class);
                // The result is cast to Intent, so the target must return an Intent or null, else
                // ClassCastException propagates.
                Intent intent = (Intent)method.invoke(null, acvt, type, resp, act, navi, receiver);
            }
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
    
    public static boolean needCheckActivited(Context acvt) {
        try {
            Class<?> winSdkInitClass = getSDKInitClass(acvt, true);
            if(winSdkInitClass == null) {
                winSdkInitClass = getSDKInitClass(acvt, false);
            }
            if(winSdkInitClass != null) {
                Method method = winSdkInitClass.getMethod("needCheckActivited");
                // The target must return a boolean; invoke boxes it and it is unboxed here, so a
                // null result would throw NullPointerException.
                return (Boolean)method.invoke(null);
            }
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        } catch (IllegalArgumentException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (InvocationTargetException e) {
            WinLog.e(e);
        }
        // False is also the answer whenever the class or method cannot be found or the call fails.
        return false;
    }
}
