/*
 * Base for tasks that only run onFore; onBack is fixed as an empty final method.
 */
package net.zenvotro.winbase.task;

public abstract class ForeTask extends ThreadTask {

    @Override
    protected final int getOrder() {
        return ThreadTask.FORE;
    }

    @Override
    public final void onBack() {
    }

    abstract public void onFore();
}
