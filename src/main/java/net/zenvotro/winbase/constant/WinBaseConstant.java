/*
 * Supplies navigation extra keys, a few action names and a tunable download buffer size. The
 * navigation-change and logout actions are the application's package name plus a fixed suffix. The
 * package name is looked up through WinBase on first use and cached in a static field shared by
 * both getters, so WinBase must already hold the application when either getter is first called.
 */
package net.zenvotro.winbase.constant;

import net.zenvotro.winbase.WinBase;

public class WinBaseConstant {
    public static final String EXTRA_KEY = "navi_key";
    public static final String EXTRA_VALUE = "navi_value";

    private static final String ACTION_NAVI_CHANGED = ".ACTION_NAVI_CHANGED";
    private static final String ACTION_LOGOUT = ".ACTION_LOGOUT";
    /**
     * Filled lazily by whichever getter runs first and then reused by both.
     */
    private static String PACKAGE_NAME = null;
    /** 控制日志文件生成的开关标记 */
    public static final String LOG_FILE_SWITCH = "LOG_FILE_SWITCH";
    /** 下载缓存 **/
    public static int DOWNLOADTASK_BUFFER_SIZE = 32 * 1024;
    
	public WinBaseConstant() {
	}
	
	public static String getInitDoneAction() {
	    return ActionConstant.ACTION_INIT_DONE;
	}

	public static final String getNaviChangeAction() {
	    if (PACKAGE_NAME == null) {
	        PACKAGE_NAME = WinBase.getApplication().getPackageName();
	    }
	    return PACKAGE_NAME + ACTION_NAVI_CHANGED;
    }
	
	public static final String getLogoutAction() {
        if (PACKAGE_NAME == null) {
            PACKAGE_NAME = WinBase.getApplication().getPackageName();
        }
        return PACKAGE_NAME + ACTION_LOGOUT;
    }

    /**
     * Stores the value as given, replacing the default 32 * 1024 = 32768 for every later reader of
     * the shared field.
     */
    public static void setDownloadtaskBufferSize(int bufferSize) {
        DOWNLOADTASK_BUFFER_SIZE = bufferSize;
    }
}
