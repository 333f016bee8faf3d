/*
 * Holds a fixed integer alarm identifier constant.
 */
package net.zenvotro.wincrm.frame.alarm;

public class AlarmID {
	public static final int STARBUCKSTRAINING_REMOVE_FILES = 10001;
}
