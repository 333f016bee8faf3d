/*
 * Shared constants: the package names, APK file names and component class names of the companion
 * apps, action strings for SMS sent and delivered broadcasts, a few key strings, and the two
 * values that mark a download record as normal (0) or deleted (1).
 */
package net.zenvotro.winbase.utils;

public class Constant {
    public static final String SCREENSIZE_ = "screensize";

    public static final String WATCHER_APK_NAME="android_sys_wa";
    public static final String WINMDM_APK_NAME="android_sys_wi";

    public static final String WINMDM_PACKAGENAME = "net.zenvotro.winmdm";
    public static final String WATCHER_PACKAGENAME = "net.zenvotro.watcher";
    public static final String WATCHER_LAUNCHERACTIVITY = "net.zenvotro.watcher.ui.activity.WatcherActivity";
    public static final String WATCHER_FOREGROUNDSERVICE_NAME = "net.zenvotro.watcher.service.ForegroundService";

    public static final String SENT_SMS_ACTION = "net.zenvotro.winmdm.receiver.SMSReceiver.SEND_RECEIVER";
    public static final String DELIVERED_SMS_ACTION = "net.zenvotro.winmdm.receiver.SMSReceiver.RECEIVER_RECEIVER";
    public static final String MESSAGEPUSH = "messagepush";

    public static final int DOWNLOAD_VALID_TAG_NORMAL = 0;
    public static final int DOWNLOAD_VALID_TAG_DELETED = 1;
}
