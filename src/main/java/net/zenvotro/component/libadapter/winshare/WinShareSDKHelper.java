/*
 * Forwards share requests to a share implementation that is loaded by class name once, when this
 * helper class is initialized. Every public method looks up a public static method of the same
 * name on that class, matching the exact parameter types it lists, and invokes it with a null
 * receiver, so the implementation's signatures must match these lists. The lookup is repeated on
 * every call rather than cached. When the class could not be loaded, every method does nothing,
 * and the two value-returning methods give false or an empty string. Reflective failures are
 * logged rather than thrown.
 */
package net.zenvotro.component.libadapter.winshare;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import net.zenvotro.winbase.libadapter.winsharesdk.Image;
import net.zenvotro.winbase.libadapter.winsharesdk.ShareParam;
import net.zenvotro.winbase.libadapter.winsharesdk.WinShareResultListener;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

public class WinShareSDKHelper extends WinUnProguard{
    private static final String TAG = WinShareSDKHelper.class.getSimpleName();

    /**
     * Holds the loaded implementation class, or null when loading failed; each method checks it
     * first and becomes a no-op while it is null.
     */
    private static Class<?> share;

    static {
        try {
            // Class.forName with one argument also initializes the loaded class, so its static
            // setup runs when this helper is first initialized.
            share = Class.forName("net.zenvotro.sharedsdk.Share");
        } catch (ClassNotFoundException e) {
            // A missing class leaves share null instead of failing this class's static
            // initialization.
            WinLog.e(e);
        }
    }

    /**
     * 这里定义公开接口
     */
    public static void startShare(Context context, String sharetxt) {
        if (share != null) {
            try {
                // These parameter types select the overload on the target, so they must equal the
                // target's declared types exactly; getMethod finds only public methods.
                Method method = share.getMethod("startShare", Context.class, String.class);
                // The null receiver works only when the target method is static.
                method.invoke(null, context, sharetxt);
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

    /**
     * The boxed flag is passed to a method looked up with primitive boolean; invoke unboxes it,
     * and a null flag raises IllegalArgumentException, which is caught and logged.
     */
    public static void setFlag(Boolean flag) {
        if (share != null) {
            try {
                Method method = share.getMethod("setFlag", boolean.class);
                method.invoke(null, flag);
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

    public static Boolean getFlag() {
        // False is returned when the implementation class is absent or when any of the caught
        // reflective exceptions occurs.
        Boolean ret = false;
        if (share != null) {
            try {
                Method method = share.getMethod("getFlag");
                // invoke boxes a primitive boolean result, so this cast works whether the target
                // returns boolean or Boolean.
                ret = (Boolean) method.invoke(null);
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
        return ret;
    }

    public static void startShare(Context context, ShareParam param, WinShareResultListener listener) {
        if (share != null) {
            try {
                Method method = share.getMethod("startShare", Context.class, ShareParam.class, WinShareResultListener.class);
                method.invoke(null, context, param, listener);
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

    public static void startShare(Context context, ShareParam param, boolean isForceShare, WinShareResultListener listener) {
        if (share != null) {
            try {
                // The primitive boolean.class separates this overload from the three-argument one;
                // isForceShare is boxed by invoke and unboxed again for the target.
                Method method = share.getMethod("startShare", Context.class, ShareParam.class, boolean.class, WinShareResultListener.class);
                method.invoke(null, context, param, isForceShare, listener);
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

    public static void startShare(Context context, String platform, ShareParam param, WinShareResultListener listener) {
        if (share != null) {
            try {
                // The lookup puts String before ShareParam, so the target must take the platform
                // as its second parameter.
                Method method = share.getMethod("startShare", Context.class, String.class, ShareParam.class, WinShareResultListener.class);
                method.invoke(null, context, platform, param, listener);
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

    public static void startShare(Context context, String sharetxt, ArrayList<Image> shareImgs) {
        if (share != null) {
            try {
                // Generic types are erased, so the lookup uses the raw ArrayList; the target must
                // declare ArrayList rather than List, and element types are not checked here.
                Method method = share.getMethod("startShare", Context.class, String.class, ArrayList.class);
                method.invoke(null, context, sharetxt, shareImgs);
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

    public static void startShare(Context context, String sharetxt,
                                  WinShareResultListener listener) {
        if (share != null) {
            try {
                Method method = share.getMethod("startShare", Context.class, String.class, WinShareResultListener.class);
                method.invoke(null, context, sharetxt, listener);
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

    public static void startShare(Context context, String sharetxt,
                                  ArrayList<Image> shareImgs, WinShareResultListener listener) {
        if (share != null) {
            try {
                Method method = share
                        .getMethod("startShare", Context.class, String.class,
                                ArrayList.class, WinShareResultListener.class);
                // The listener is passed through unchanged; any callbacks it receives come from
                // the target implementation.
                method.invoke(null, context, sharetxt, shareImgs, listener);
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

    public static void removeListener(WinShareResultListener listener) {
        if (share != null) {
            try {
                // Looked up with the same listener type that the startShare overloads use, so the
                // instance given there can be passed here.
                Method method = share.getMethod("removeListener", WinShareResultListener.class);
                method.invoke(null, listener);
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

    public static String getPlatform(Context context, String plt) {
        if (share != null) {
            try {
                Method method = share.getMethod("getPlatform", Context.class, String.class);
                // Returns the target's string as is, which is null if the target returns null.
                return (String) method.invoke(null, context, plt);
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
        // An empty string stands for a missing class or a caught failure, so callers cannot tell
        // it apart from a target that itself returns an empty string.
        return "";
    }
}
