/*
 * Single-method interface whose call holds the statements to run together, as SerialSet.update
 * does with its remove and add.
 */
package net.zenvotro.winbase.sql;

/**
 * 在事务过程中调用该接口{@link SQLiteHelper#transaction(VoidCallable)}
 * 不需要返回任何值，但可以抛出任何异常
 */
public interface VoidCallable {
    void call() throws Exception;
}
