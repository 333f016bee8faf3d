/*
 * Enum with one constant, SYNC_STRATEGY.
 */
package net.zenvotro.winbase.account;

public enum SyncType {
	SYNC_STRATEGY
}
