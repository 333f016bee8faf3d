/*
 * Holds shared constants for the box code: status and type codes, numeric action identifiers, JSON
 * and stored-value keys, and broadcast action names. Two action names are built on first use by
 * prefixing the application's package name. That name is cached in PACKAGE_NAME, so later calls
 * skip the lookup. The fields from EXTRA_BOX_TYPE on are public and non-final, so any caller can
 * change them, and nothing in this class synchronizes them.
 */
package net.zenvotro.winbase.box;

import net.zenvotro.winbase.WinBase;

/**
 * Constants definition for box.
 */
public class BoxConstants {
	
	/** No timeout value for box channel */
	public static final long UNLIMITED_TIMEOUT = -1;
	
	/** Box status disconnected */
    public static final int BOX_STATUS_DISCONNECTED = 1;

    /** Box status connected */
    public static final int BOX_STATUS_CONNECTED = 0;

    /** Box has network */
    public static final int BOX_STATUS_HASNETWORK = 2;
    
    /**
     * Box type codes, where the unknown value -1 lies outside the 0 to 2 range used by the other
     * three.
     */
    public static final int BOX_TYPE_UNKNOWN = -1;
    public static final int BOX_TYPE_INVALID_GROUP = 0;
    public static final int BOX_TYPE_NO_NETWORK = 1;
    public static final int BOX_TYPE_HAS_NETWORK = 2;
    
    /**
     * Action identifiers whose names embed their own numeric values, so the name and the value
     * must be kept in step when either changes.
     */
    public static final int ACTION_TYPE_11101_BOX = 11101;
    public static final int ACTION_TYPE_11304_BOX = 11304;
    public static final int ACTION_TYPE_11305_BOX = 11305;
    public static final int ACTION_TYPE_11306_BOX = 11306;
    public static final int ACTION_TYPE_11302_BOX = 11302;
    public static final int ACTION_TYPE_11301_BOX = 11301;
    public static final int ACTION_TYPE_11370_BOX = 11370;
    public static final int ACTION_TYPE_11398_BOX = 11398;
    public static final int ACTION_TYPE_11107_BOX = 11107;
    public static final int ACTION_TYPE_11433_BOX = 11433;
    
	// 盒子的MAC地址前缀
    public static final String BOXMAC= "9c:03:9e";

    /**
     * json key String
     * */
    public static final String PROXY_BOX_INFO = "info";
    public static final String PROXY_BOX_INFO_ERROR = "errorCode";

	/**
	 * Package-name cache shared by both action getters. It is null until the first getter runs,
	 * and that first call needs WinBase.getApplication() to return a live application.
	 */
	private static String PACKAGE_NAME = null;
	/** ACTION of box status */
	private static String ACTION_BOX_STATUS = ".ACTION_BOX_STATUS";

	/**
	 * Returns the package name followed by the status suffix, for example "com.example.app" gives
	 * "com.example.app.ACTION_BOX_STATUS".
	 */
	public static String getActionBoxStatus() {
		if (PACKAGE_NAME == null) {
			PACKAGE_NAME = WinBase.getApplication().getPackageName();
		}

		return PACKAGE_NAME + ACTION_BOX_STATUS;
	}

	public static final String EXTRA_STATUS = "status";
	private static String ACTION_NW_TIMEOUT = ".ACTION_NW_TIMEOUT";

	/**
	 * Uses the same lazy lookup as getActionBoxStatus with the timeout suffix; whichever getter
	 * runs first fills the cache for both.
	 */
	public static String getActionBoxNwTimeout() {
		if (PACKAGE_NAME == null) {
			PACKAGE_NAME = WinBase.getApplication().getPackageName();
		}

		return PACKAGE_NAME + ACTION_NW_TIMEOUT;
	}

	public static String EXTRA_BOX_TYPE = "type";

	/**
	 * Mutable process-wide state. sResDownloadState starts at 1 and the MD5 cache starts as null.
	 */
	public static boolean sRefresh11398 = false;
	public static int sResDownloadState = 1;
	public static String sCache11398FileMd5 = null;
	public static boolean sIsBoxMaxConnLimit = false;

    public static boolean sStopSend11398 = false;

    // 跟踪取号
    public static final String ACTION_GET_PHONE_NUMBER = "net.zenvotro.wincrm.ACTION_GET_PHONE_NUM";
    public static final String SHARED_KEY_COUNT = "box_count";
    public static final String SHARED_KEY_BOXID = "box_id";
    public static final String SHARED_KEY_NUM = "self_num";
    public static final String EXTRA_NUMBER = "number";

    // 尝试断开跟盒子的连接, 和允许断开跟盒子的连接
    public static final String ACTION_TRY_DISCONNECT_BOX = "net.zenvotro.wincrm.ACTION_TRY_DIS_BOX";
    /**
     * Unlike the status and timeout actions, these two action strings are fixed and do not depend
     * on the application's package name.
     */
    public static final String ACTION_CAN_DISCONNECT_BOX = "net.zenvotro.wincrm.ACTION_CAN_DIS_BOX";

}
