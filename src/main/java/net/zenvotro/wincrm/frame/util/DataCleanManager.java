package net.zenvotro.wincrm.frame.util;

import android.content.Context;

import net.zenvotro.winbase.utils.UtilsApplication;

/**
 * Clears the app's locally kept data on logout; the work is UtilsApplication's.
 */
public class DataCleanManager {

    /**
     * Deletes every shared-preferences file of this app.
     */
    public static void cleanSharedPreference(Context context) {
        UtilsApplication.cleanSharedPreference(context);
    }
}
