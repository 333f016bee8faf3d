/*
 * Base for tasks that only run onBack; onFore is fixed as an empty final method.
 */
package net.zenvotro.winbase.task;

public abstract class BackTask extends ThreadTask {

    @Override
    protected final int getOrder() {
        return ThreadTask.BACK;
    }

    abstract public void onBack();

    @Override
    public final void onFore() {
    }
}
