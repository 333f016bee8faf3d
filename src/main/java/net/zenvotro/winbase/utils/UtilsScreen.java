package net.zenvotro.winbase.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

import net.zenvotro.winbase.WinBase;

/**
 * Screen size, density and dp/sp to pixel conversions, from the context's display metrics.
 */
public class UtilsScreen {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * Width and height in pixels.
     */
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        DisplayMetrics dm = metrics(context);
        return new Pair<Integer, Integer>(dm.widthPixels, dm.heightPixels);
    }

    public static int getScreenDpi(Context context) {
        return metrics(context).densityDpi;
    }

    public static int getStatusBarHeight() {
        return UtilsStatusBar.getStatusBarHeight(WinBase.getApplication());
    }

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds non-negative values: 3 dp at density 1.5 is 4.5 + 0.5,
        // which gives 5.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dip2pix(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * Pixels to dp, rounded.
     */
    public static int px2dip(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    /**
     * sp to pixels, rounded, following the user's font scale.
     */
    public static int sp2px(Context context, float sp) {
        // scaledDensity is density times the font scale: 14 sp at 2.0 with scale 1.15 gives 32.2 +
        // 0.5, which gives 32.
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }
}
