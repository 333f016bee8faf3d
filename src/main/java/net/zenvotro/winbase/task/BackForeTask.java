/*
 * Base for tasks that run onBack first and then onFore, both supplied by the subclass.
 */
package net.zenvotro.winbase.task;

public abstract class BackForeTask extends ThreadTask {

    @Override
    protected final int getOrder() {
        return ThreadTask.BACK_FORE;
    }

    abstract public void onBack();

    abstract public void onFore();
}
