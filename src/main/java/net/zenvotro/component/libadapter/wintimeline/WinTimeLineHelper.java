/*
 * Finds timeline classes whose names are built from the running app's package name, loading and
 * initializing them through this helper's own class loader. Lookup failures are logged and give
 * null or false.
 */
package net.zenvotro.component.libadapter.wintimeline;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

public class WinTimeLineHelper extends WinUnProguard {
    private static final String TAG = WinTimeLineHelper.class.getSimpleName();

    /**
     * 获取选择角色界面的class
     * @param context 上下文
     * @return 返回class
     */
    public static Class<?> getChoiceRoleActivity(Context context) {
        Class c = null;
        try {
            // For a package name of a.b, the class looked up is
            // a.b.timeline.activity.ChoiceRoleActivity; the true flag runs its static
            // initialization.
            c = Class.forName(context.getPackageName() + ".timeline.activity.ChoiceRoleActivity",
                    true, WinTimeLineHelper.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return c;
    }

    public static boolean checkInfo(Activity context) {
        boolean ret = false;
        try {
            Class<?> clz = Class.forName(context.getPackageName() + ".timeline.FVMemberCenterInfoListView",
                    true, WinTimeLineHelper.class.getClassLoader());
            Method method = clz.getMethod("checkInfo", Activity.class);
            // checkInfo must be a public static method taking an Activity; its result is cast to
            // Boolean and then unboxed into ret.
            ret = (Boolean) method.invoke(null, context);

        } catch (ClassNotFoundException ex) {
            WinLog.e(ex);
        } catch (NoSuchMethodException ex) {
            WinLog.e(ex);
        } catch (IllegalArgumentException ex) {
            WinLog.e(ex);
        } catch (IllegalAccessException ex) {
            WinLog.e(ex);
        } catch (InvocationTargetException ex) {
            WinLog.e(ex);
        }

        return ret;
    }
}
