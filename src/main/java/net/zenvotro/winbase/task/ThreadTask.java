/*
 * Runs a task's onBack and onFore callbacks in an order the subclass picks through getOrder: back
 * then fore, fore then back, back only or fore only. onFore is posted to the handler from
 * UtilsThread.getUIHandler(). onBack goes to UtilsThread's queue handler when queue is set, and to
 * its pool otherwise. In the two-step orders, the first callback's runnable schedules the second,
 * so the second begins only after the first returns or throws.
 */
package net.zenvotro.winbase.task;

import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;

public abstract class ThreadTask {

    private static final String TAG = ThreadTask.class.getSimpleName();

    public final static int BACK_FORE = 0;

    public final static int FORE_BACK = 1;

    public final static int BACK = 2;

    public final static int FORE = 3;

    protected Object arg = null;

    /**
     * Read by callBack when it schedules onBack, so it must be set before start to have any
     * effect.
     */
    private boolean queue = false;

    /**
     * Set once by start and never reset here, so a second start on the same instance does nothing.
     */
    private boolean started = false;

    public Object getArg() {
        return arg;
    }

    public void setArg(Object arg) {
        this.arg = arg;
    }

    public boolean isQueue() {
        return queue;
    }

    public void setQueue(boolean queue) {
        this.queue = queue;
    }

    abstract protected int getOrder();

    abstract public void onBack();

    abstract public void onFore();

    private void callFore(final boolean callBack) {

        Runnable r = new Runnable() {

            @Override
            public void run() {

                try {

                    if (started) {

                        onFore();
                    }
                } catch (Exception e) {

                    WinLog.e(e);
                }

                // Runs even when onFore threw, because the exception is caught and logged above.
                if (callBack) {

                    callBack(false);
                }
            }
        };

        UtilsThread.getUIHandler().post(r);
    }

    private void callBack(final boolean callFore) {

        Runnable r = new Runnable() {

            @Override
            public void run() {

                try {

                    if (started) {

                        onBack();
                    }
                } catch (Exception e) {

                    WinLog.e(e);
                }

                if (callFore) {

                    callFore(false);
                }
            }
        };

        if (queue) {

            UtilsThread.getQueueHandler().post(r);
        } else {

            UtilsThread.getPool().execute(r);
        }
    }

    public void start() {

        if (!started) {

            started = true;

            int order = getOrder();

            // An order outside the four constants schedules nothing, yet the task is still marked
            // started.
            switch (order) {
                case FORE_BACK:
                case FORE:
                    callFore(order == FORE_BACK);
                    break;
                case BACK_FORE:
                case BACK:
                    callBack(order == BACK_FORE);
                    break;
            }
        }
    }

    public void start(Object arg) {

        setArg(arg);

        start();
    }
}
