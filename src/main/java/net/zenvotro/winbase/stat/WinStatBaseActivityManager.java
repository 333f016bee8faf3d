package net.zenvotro.winbase.stat;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities (each adds itself in onCreate and removes itself in
 * onDestroy) so the whole app can be closed at once.
 */
public class WinStatBaseActivityManager {

    private static final List<Activity> sActivities = new ArrayList<Activity>();

    public static synchronized void addActivity(Activity activity) {
        // The contains check keeps an activity in the list only once, even if it is added twice.
        if (!sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    /**
     * @return how many activities are open
     */
    public static synchronized int getActivitiesNum() {
        return sActivities.size();
    }

    /**
     * Finishes every open activity, the newest first.
     */
    public static void exitAPP() {
        List<Activity> copy;
        synchronized (WinStatBaseActivityManager.class) {
            // The loop works on a snapshot, so it neither holds the lock while calling into
            // activities nor walks a list that removeActivity may be changing.
            copy = new ArrayList<Activity>(sActivities);
        }
        // Walks backwards so the most recently added activity finishes first.
        for (int i = copy.size() - 1; i >= 0; i--) {
            Activity activity = copy.get(i);
            // Activities that are already finishing are not finished again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
