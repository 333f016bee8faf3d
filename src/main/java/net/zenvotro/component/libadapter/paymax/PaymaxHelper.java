/*
 * Starts a payment through a class resolved by name when PaymaxHelper is first initialised, so
 * this module builds and runs without that class. startPay forwards its four arguments unchanged
 * to a static startPay on the loaded class. The result reaches the caller only through
 * IPayResultCallback, because lookup and invocation failures are logged and swallowed.
 */
package net.zenvotro.component.libadapter.paymax;

import android.app.Activity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.zenvotro.component.libadapter.alihelper.IPayResultCallback;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

public class PaymaxHelper extends WinUnProguard{

    private static Class<?> sPaymax = null;

    static {
        try {
            sPaymax = Class.forName("net.zenvotro.online.pay.invoke.Pay");
        } catch (ClassNotFoundException ex) {
            WinLog.e(ex);
        }
    }

    /**
     * 调起支付
     * @param activity
     * @param orderNo  订单号
     * @param userId 用户ID
     * @param listener  支付结果回调
     */
    public static void startPay(Activity activity,String orderNo,String userId,IPayResultCallback listener){
        if(sPaymax != null){
            try {
                // Matches only a public method with exactly these four parameter types, in this
                // order.
                Method start = sPaymax.getMethod("startPay",Activity.class,String.class,String.class,IPayResultCallback.class);
                // The null target makes this a static call; if the target method were an instance
                // method, invoke would not accept the null.
                start.invoke(null, activity,orderNo,userId,listener);
            } catch (NoSuchMethodException ex) {
                WinLog.e(ex);
            } catch (IllegalArgumentException ex) {
                WinLog.e(ex);
            } catch (IllegalAccessException ex) {
                WinLog.e(ex);
            } catch (InvocationTargetException ex) {
                WinLog.e(ex);
            }
        }
    }
}
