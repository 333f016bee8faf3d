/*
 * Base for tasks that run onFore first and then onBack, both supplied by the subclass.
 */
package net.zenvotro.winbase.task;

public abstract class ForeBackTask extends ThreadTask {

    @Override
    protected final int getOrder() {
        return ThreadTask.FORE_BACK;
    }

    abstract public void onBack();

    abstract public void onFore();
}
