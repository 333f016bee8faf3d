/*
 * Reaches classes of the consumer module by name, so this adapter has no compile-time dependency
 * on them. The two getters return an activity class, or null after logging. uploadAllGlucose
 * forwards its callback and context to the static GlucoseStoreMgr method of the same name.
 */
package net.zenvotro.component.libadapter.bayercomsumer;

import android.content.Context;

import java.lang.reflect.Method;

import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winif.SyncCallback;
import net.zenvotro.winbase.winlog.WinLog;

public class WinBayerComsumerHelper extends WinUnProguard {

    private static final String TAG = WinBayerComsumerHelper.class.getSimpleName();

    /**
     * A null result means the consumer module is not on the classpath, so the caller must check
     * for it before starting the activity.
     */
    public static Class<?> getLoginActivity() {

        try {

            return Class.forName("bayerconsumer.net.zenvotro.wincrm.frame.membermgr.sign.FC_2140_BayerConsumerLoginActivity");

        } catch (ClassNotFoundException e) {

            WinLog.e(e);
        }

        return null;
    }

    public static Class<?> getBayerDoctorDetailActivity() {

        try {

            return Class.forName("bayerconsumer.net.zenvotro.wincrm.frame.bayerconsumer.BayerDoctorDetailActivity");

        } catch (ClassNotFoundException e) {

            WinLog.e(e);
        }

        return null;
    }

    public static void uploadAllGlucose(SyncCallback callback, Context context) {

        try {
            Class<?> clazz = Class.forName("bayerconsumer.net.zenvotro.wincrm.frame.bayerconsumer.utils.GlucoseStoreMgr");

            if (clazz != null) {

                Method method = clazz.getMethod("uploadAllGlucose", SyncCallback.class, Context.class);

                // The receiver is null because the method is static. The SyncCallback argument and
                // context are passed through.
                method.invoke(null, callback, context);
            }
        } catch (Exception e) {

            // Every failure is only logged, from a missing class to an exception inside
            // uploadAllGlucose wrapped in InvocationTargetException, so the caller gets no error
            // from this method.
            WinLog.e(e);
        }
    }
}
