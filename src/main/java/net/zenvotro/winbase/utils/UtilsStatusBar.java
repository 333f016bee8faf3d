package net.zenvotro.winbase.utils;

import android.content.Context;

/**
 * The height of the system status bar.
 */
public class UtilsStatusBar {

    /**
     * In pixels, from the system dimension; 0 when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimension, and the check below
        // turns that into a height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
