/*
 * Drives optional beacon attendance and indoor-navigation modules entirely through reflection, so
 * this component works whether or not those classes are packaged. Setup and teardown both read the
 * ENABLE_BEACON_ATTENDANCE and ENABLE_INDOOR_NAVI parameters, and only the exact string "1" counts
 * as on. Both ask a shared info-center class for the intent action strings that start or stop each
 * service. winBeaconInit configures that info center step by step, starts the enabled services,
 * then queues a delayed fast-scan broadcast through SendBroadcast. stopServices sends the stop
 * actions, and isBleSupportted asks a separate manager class, falling back to false.
 */
package net.zenvotro.component.libadapter.winbeacon;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.zenvotro.component.R;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * beacon辅助类.<br>
 */
public class WinBeaconHelper extends WinUnProguard {

    private static final String TAG = WinBeaconHelper.class.getSimpleName();

    /**
     * 停止服务.
     */
    public static void stopServices(Context ctx) {
        // One Intent serves both stop requests; the second block sets its class and action again
        // before sending, so each startService call carries the values set just before it.
        Intent intent = new Intent();
        // A null or any value other than "1" skips this block.
        if ("1".equals(WinProperty.getInstance().getParameter("ENABLE_BEACON_ATTENDANCE"))) {
            try {
                intent.setClass(ctx, Class.forName("net.zenvotro.winbeacon.attendance.BeaconAttendanceService"));
                Class<?> clazz = Class.forName("net.zenvotro.winbeacon.indoornavi.IndoorNaviInfoCenter");
                Method method = clazz.getMethod("getBeaconAttendanceServiceStopAction", Context.class);
                // The action comes from a static method, so null is passed as the receiver; a
                // missing class or method throws and is caught below.
                String action = (String) method.invoke(null, ctx);
                intent.setAction(action);
                // The stop request is delivered as a command through startService carrying the
                // stop action, not through stopService.
                ctx.startService(intent);
            } catch (Exception e) {
                // Any failure, including ClassNotFoundException when the module is absent, is
                // logged, and the navigation block below still runs.
                WinLog.e(e);
            }
        }

        // Checked independently of attendance, so two, one or no stop requests may be sent.
        if ("1".equals(WinProperty.getInstance().getParameter("ENABLE_INDOOR_NAVI"))) {
            try {
                intent.setClass(ctx, Class.forName("net.zenvotro.winbeacon.indoornavi.IndoorNaviDetectService"));
                Class<?> clazz = Class.forName("net.zenvotro.winbeacon.indoornavi.IndoorNaviInfoCenter");
                Method method = clazz.getMethod("getIndoorServiceStopAction", Context.class);
                String action = (String) method.invoke(null, ctx);
                intent.setAction(action);
                ctx.startService(intent);
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

    /**
     * beacon初始化.
     */
    public static void winBeaconInit(Context ctx) {
        WinLog.t("winBeaconInit");

        // Both flags are read once here and reused by step 1 and steps 9 and 10; step 11 reads
        // ENABLE_INDOOR_NAVI again from WinProperty.
        String attendce = WinProperty.getInstance().getParameter("ENABLE_BEACON_ATTENDANCE");
        String indoornavi = WinProperty.getInstance().getParameter("ENABLE_INDOOR_NAVI");
        Class<?> clazz;
        try {
            // If the info-center class is absent, every step is skipped and the outer catch logs
            // only the exception message.
            clazz = Class.forName("net.zenvotro.winbeacon.indoornavi.IndoorNaviInfoCenter");

            //1.如果考勤和室内导航任何一个开启,则开启beacon
            if ("1".equals(attendce) || "1".equals(indoornavi)) {

                //2.设置监听的uuid
                String uuid = WinProperty.getInstance().getParameter("BEACON_REGIONS");
                // An empty or missing BEACON_REGIONS leaves the listen list unset. Otherwise it is
                // split on ';', so "A;B" gives {"A","B"}, and because split drops trailing empty
                // strings, "A;" gives {"A"}.
                if (!TextUtils.isEmpty(uuid)) {
                    String[] uuids = uuid.split(";");
                    try {
                        Method method = clazz.getMethod("setListenUUIDs", Context.class, String[].class);
                        // ctx and the String[] become the two elements of invoke's argument array,
                        // matching the (Context, String[]) signature.
                        method.invoke(null, ctx, uuids);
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

                //3.设置通知的大图标,使用当前app的icon
                try {
                    // Each configuration step has its own try, so a missing setter is logged and
                    // later steps still run. The large icon is looked up by resource name at
                    // runtime, and a result of 0 (not found) skips the call.
                    Method method = clazz.getMethod("setNotificationLargeIcon", Context.class, int.class);

                    int res =  UtilsResource.getDrawableResIdByName("ic_launcher");
                    if(0 != res) {
                        method.invoke(null, ctx, res);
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

                //4.设置通知的小图标,使用当前app的icon
                try {
                    Method method = clazz.getMethod("setNotificationIcon", Context.class, int.class);
                    UtilsResource.getDrawableResIdByName("ic_launcher");
                    // Passes this component's compile-time R.drawable.ic_launcher id, not a
                    // runtime lookup as for the large icon.
                    method.invoke(null, ctx, R.drawable.ic_launcher);
                } catch (NoSuchMethodException e) {
                    WinLog.e(e);
                } catch (IllegalArgumentException e) {
                    WinLog.e(e);
                } catch (IllegalAccessException e) {
                    WinLog.e(e);
                } catch (InvocationTargetException e) {
                    WinLog.e(e);
                }

                //5.设置后台跳转的界面
                try {
                    Method method = clazz.getMethod("setBackgroundJumpActivity", Context.class, Class.class);
                    // ClassNotFoundException is not among the inner catches, so a missing activity
                    // class jumps to the outer catch and ends the rest of winBeaconInit, steps 6
                    // to 11 included.
                    Class<?> clz = Class.forName("net.zenvotro.wincrm.frame.winbeacon.NotificationActivity");
                    method.invoke(null, ctx, clz);

                } catch (NoSuchMethodException e) {
                    WinLog.e(e);
                } catch (IllegalArgumentException e) {
                    WinLog.e(e);
                } catch (IllegalAccessException e) {
                    WinLog.e(e);
                } catch (InvocationTargetException e) {
                    WinLog.e(e);
                }

                //6.设置登录的界面
                try {
                    Method method = clazz.getMethod("setLoginActivity", Context.class, Class.class);
                    // As in step 5, a missing login activity class aborts all remaining steps
                    // through the outer catch.
                    Class<?> clz = Class.forName("net.zenvotro.wincrm.frame.membermgr.sign.FC_2137_UserPhoneEmail_LoginActivity");
                    method.invoke(null, ctx, clz);

                } catch (NoSuchMethodException e) {
                    WinLog.e(e);
                } catch (IllegalArgumentException e) {
                    WinLog.e(e);
                } catch (IllegalAccessException e) {
                    WinLog.e(e);
                } catch (InvocationTargetException e) {
                    WinLog.e(e);
                }

                //7.设置前台跳转的activity
                try {
                    Method method = clazz.getMethod("setForegroundJumpActivity", Context.class, Class.class);
                    @SuppressWarnings("unused")
                    Class<?> clz = Class.forName("net.zenvotro.wincrm.frame.winbeacon.IndoorNaviJumpToRootTreeActivity");
                    // Both classes are loaded, and either one missing aborts the rest of init
                    // through the outer catch; only IndoorNaviJumpToPublicTreeActivity is passed
                    // to the setter.
                    clz = Class.forName("net.zenvotro.wincrm.frame.winbeacon.IndoorNaviJumpToPublicTreeActivity");
                    method.invoke(null, ctx, clz);

                } catch (NoSuchMethodException e) {
                    WinLog.e(e);
                } catch (IllegalArgumentException e) {
                    WinLog.e(e);
                } catch (IllegalAccessException e) {
                    WinLog.e(e);
                } catch (InvocationTargetException e) {
                    WinLog.e(e);
                }

                //8.设置BLE不支持的警告信息
                try {
                    Method method = clazz.getMethod("setNotSupportWarningMessage", Context.class, int.class);
                    // Passes the string resource id of the warning, not resolved text.
                    method.invoke(null, ctx, R.string.ibeacon_ble_not_support);
                } catch (NoSuchMethodException e) {
                    WinLog.e(e);
                } catch (IllegalArgumentException e) {
                    WinLog.e(e);
                } catch (IllegalAccessException e) {
                    WinLog.e(e);
                } catch (InvocationTargetException e) {
                    WinLog.e(e);
                }


                //9.考勤开启时启动考勤服务
                if ("1".equals(attendce)) {
                    try {
                        // Unlike the setters above, this block catches every Exception locally, so
                        // a missing service class is logged and step 10 still runs.
                        Method method = clazz.getMethod("getBeaconAttendanceServiceStartAction", Context.class);
                        String action = (String) method.invoke(null, ctx);

                        Intent intent = new Intent(action);
                        // The explicit class binds the start action to the attendance service
                        // component.
                        intent.setClass(ctx, Class.forName("net.zenvotro.winbeacon.attendance.BeaconAttendanceService"));
                        ctx.startService(intent);

                        WinLog.t("winBeaconInit \u542f\u52a8\u8003\u52e4\u670d\u52a1");
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }

                //10.室内导航开启时启动室内导航服务
                if ("1".equals(indoornavi)) {
                    try {
                        Method method = clazz.getMethod("getIndoorServiceStartAction", Context.class);
                        String action = (String) method.invoke(null, ctx);

                        Intent intent = new Intent(action);
                        // Same pattern as step 9: the action comes from the info center, and the
                        // explicit class targets the navigation service.
                        intent.setClass(ctx, Class.forName("net.zenvotro.winbeacon.indoornavi.IndoorNaviDetectService"));
                        ctx.startService(intent);

                        WinLog.t("winBeaconInit \u542f\u52a8\u5ba4\u5185\u5bfc\u822a\u670d\u52a1");
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }
            } else {
                // Neither flag is "1": nothing is configured or started, and step 11 below rereads
                // the navigation flag on its own.
                WinLog.t("\u4e0d\u542f\u52a8beacon");
            }

            //11.启动beacon快速扫描
            if ("1".equals(WinProperty.getInstance().getParameter("ENABLE_INDOOR_NAVI"))) {

                try {
                    // Sits outside the step 1 condition. The fast-scan action is sent as a
                    // broadcast, not to a service.
                    Method method = clazz.getMethod("getIndoorServiceFastScanAction", Context.class);
                    String action = (String) method.invoke(null, ctx);
                    Intent intent = new Intent(action);
                    SendBroadcast sendBroadcast = new SendBroadcast(ctx, intent);
                    // Posted on UtilsThread's queue handler, so the broadcast goes out after the
                    // start requests above have been issued.
                    UtilsThread.getQueueHandler().postDelayed(sendBroadcast, 1 * 1000); // 延迟1秒发送广播
                } catch (IllegalArgumentException e) {
                    WinLog.e(e);
                } catch (IllegalAccessException e) {
                    WinLog.e(e);
                } catch (InvocationTargetException e) {
                    WinLog.e(e);
                } catch (NoSuchMethodException e) {
                    WinLog.e(e);
                }
            }
        } catch (ClassNotFoundException e1) {
            // Logs only the message; this catch also ends init when any activity class in steps 5
            // to 7 is missing.
            WinLog.t(e1.getMessage());
        }
    }

    /**
     * 手机是否支持ble.
     * @param ctx ctx
     * @return 可用与否
     */
    public static boolean isBleSupportted(Context ctx) {
        // Starts false, so a missing manager class, a missing method or any invocation failure
        // reports no BLE support.
        boolean flag = false;
        try {
            Class<?> clazz = Class.forName("net.zenvotro.winbeacon.sdk.WinBeaconManager");
            Method method = clazz.getMethod("isBleSupported", Context.class);
            Boolean iss = (Boolean) method.invoke(null, ctx);
            // Unboxing a null return would throw NullPointerException, which the catch below also
            // turns into false.
            flag = iss;
        } catch (Exception e) {
            WinLog.e(e);
        }
        return flag;
    }

    /**
     * Task that sends one broadcast when the handler runs it. The Context is held weakly, so a
     * collected context skips the send. The intent is also held strongly by mHeldIntent, so its
     * weak reference stays set while this task lives.
     */
    static class SendBroadcast implements Runnable {

        private WeakReference<Context> mRef;
        private WeakReference<Intent> mintent;
        private final Intent mHeldIntent;

        public SendBroadcast(Context ctx, Intent i) {
            mRef = new WeakReference<>(ctx);
            mHeldIntent = i;
            mintent = new WeakReference<>(mHeldIntent);
        }

        @Override
        public void run() {
            Intent intent = mintent.get();
            Context ctx = mRef.get();
            // Both references are checked because run happens after the delay, when the context
            // may be gone.
            if (ctx != null && intent != null) {
                ctx.sendBroadcast(intent);
            }
        }
    }
}
