/*
 * Declares one setup hook taking any number of untyped arguments.
 */
package net.zenvotro.winbase.winif;

public interface InitBeforeCreate{
	public void initBeforeCreate(Object... args);
}
