/*
 * Returns the given Activity context if it or any parent Activity is not finishing, and null
 * otherwise; a context that is not an Activity throws ClassCastException.
 */
package net.zenvotro.winbase.utils;

import android.app.Activity;
import android.content.Context;

public class UtilsActivity {

    public static Context getUnfinishedContext(Context ctx) {
        Activity activity = (Activity)ctx;
        while(activity != null) {
            if (!activity.isFinishing()) {
                return ctx;
            }
            activity = activity.getParent();
        }
        return null;
    }
}
