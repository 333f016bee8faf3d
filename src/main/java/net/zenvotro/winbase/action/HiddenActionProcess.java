package net.zenvotro.winbase.action;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * Opens a hidden page: requests its URL in the background, without showing anything. When the
 * request fails, the hidden-action alarm brings the URL back after RETRY_DELAY seconds.
 */
public class HiddenActionProcess {

    private static final String TAG = HiddenActionProcess.class.getSimpleName();

    /**
     * Seconds until a failed URL is tried again.
     */
    public static final long RETRY_DELAY = 5 * 60;

    /**
     * Does nothing for a null or empty URL. The request runs on a new thread, so this returns at
     * once and never blocks the caller.
     */
    public void retryAction(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Context context = WinBase.getApplication();
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] page = new UtilsNetwork().getDataByGet(context, url);
                // A null page counts as failure. The URL is then scheduled again after
                // RETRY_DELAY, which is 300 seconds, and nothing here limits the number of
                // attempts.
                if (page == null) {
                    WinLog.t("hidden action failed, retry later: " + url);
                    ActionAlarmManager.startHiddenActionAlarm(context, RETRY_DELAY, url);
                } else {
                    WinLog.t("hidden action done: " + url);
                }
            }
        }).start();
    }
}
