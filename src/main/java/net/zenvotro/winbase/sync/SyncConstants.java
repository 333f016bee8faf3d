/*
 * Holds the trigger type codes (consecutive values 0 to 3) and the sync action string, which is
 * used both as a broadcast action and as an intent extra key.
 */
package net.zenvotro.winbase.sync;

public class SyncConstants {
	public static final int SYNC_TYPE = 0;
	public static final int NW_TYPE = SYNC_TYPE + 1;
	public static final int OTHER_TYPE = NW_TYPE + 1;
	public static final int BOX_TYPE = OTHER_TYPE + 1;
	private static String PACKAGE_NAME = null;
    
    public static String getSyncAction() {
        return "brilarex.net.zenvotro.action.ACTION_SYNC";
    }
}
