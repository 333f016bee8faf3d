/*
 * Forwards push-service calls to an optional push interface class that is loaded by name once in a
 * static initializer and invoked through static reflection. When that class is missing, every
 * method is a no-op; otherwise the four reflection exceptions are logged rather than thrown, so
 * callers get no signal of failure.
 */
package net.zenvotro.component.libadapter.winchat;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

/**
 *
 * push 辅助类.<br>
 *
 */
public class WinPushHelper  extends WinUnProguard {

    private final static String TAG = WinPushHelper.class.getSimpleName();

    /**
     * push接口类.
     */
    private static Class<?> winPushIF;

    static {

        try {
            // Resolved once at class load; a failure is logged and never retried.
            winPushIF = Class.forName("net.zenvotro.winpush.sdk.WinPushIF");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
    }

    /**
     * enable push.
     *
     * @param ctx ctx
     * @param contacterId contactId
     * @param enable enable
     */
    public static void enablePush(Context ctx, String contacterId, boolean enable) {

        if (winPushIF != null) {

            try {
                // boolean.class matches a primitive parameter, and invoke unboxes the autoboxed
                // enable argument to fit it.
                Method method = winPushIF.getMethod("enablePush", Context.class, String.class, boolean.class);
                method.invoke(null, ctx, contacterId, enable);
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
     * 清空contactId.
     * @param ctx ctx
     */
    public static void clearContactId(Context ctx) {

        if (winPushIF != null) {
            try {
                // The target must be a public static method taking only a Context, since null is
                // passed as the receiver.
                Method method = winPushIF.getMethod("clearContactId", Context.class);
                method.invoke(null, ctx);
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
     *
     * 连接push 服务.
     *
     * @param ctx ctx
     * @param connect connect
     */
    public static void connect(Context ctx, boolean connect) {
        if (winPushIF != null) {
            try {
                // The connect flag is passed as a primitive boolean, the same way enablePush
                // passes enable.
                Method method = winPushIF.getMethod("connect", Context.class, boolean.class);
                method.invoke(null, ctx, connect);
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

}
