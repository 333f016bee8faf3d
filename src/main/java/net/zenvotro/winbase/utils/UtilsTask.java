package net.zenvotro.winbase.utils;

/**
 * Runs work on the UI thread.
 */
public class UtilsTask {

    /**
     * Runs the task at once when called on the UI thread, otherwise posts it there.
     */
    public static void fore(Runnable task) {
        if (UtilsThread.isInMainThread()) {
            // On the UI thread the task runs before fore returns. A posted task runs later.
            task.run();
        } else {
            UtilsThread.getUIHandler().post(task);
        }
    }
}
