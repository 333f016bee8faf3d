package net.zenvotro.winbase.utils;

import android.os.SystemClock;

/**
 * Guards against a second click right after the first.
 */
public class UtilsMultipleClick {

    private static final long MIN_INTERVAL = 500;
    private static long sLastClick;

    /**
     * True when the previous call was less than 500 ms ago; every call counts as a click.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // A stored 0 means no click yet, so the first call is never fast. elapsedRealtime ignores
        // wall-clock changes.
        boolean fast = sLastClick != 0 && now - sLastClick < MIN_INTERVAL;
        // The time is updated even on a fast click, so taps every 400 ms keep being rejected.
        sLastClick = now;
        return fast;
    }
}
