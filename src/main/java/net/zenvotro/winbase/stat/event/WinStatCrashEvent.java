/*
 * Describes one crash for storage in crash_info_table. A fresh event takes a log path and
 * timestamp and fills OS release, app version and project name, while the cursor constructor
 * restores all of these plus user id and name from a stored row.
 */
package net.zenvotro.winbase.stat.event;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import net.zenvotro.winbase.WinBase;

public class WinStatCrashEvent extends WinStatBaseEvent
{

    public static final String TAG = "WinErrorEvent";

    private String mOsVer = "";
    private String mAppVer = "";

    private String mLogPath = "";

    private String mUserId;
    private String mUserName;

    private String mProject;

    /**
     * The object id is empty, and the timestamp becomes the start time that later deletes match
     * on. User id and name stay null here; only a restored row carries them, as there are no
     * setters.
     */
    public WinStatCrashEvent(Context context, String logPath, long timeStamp) {
        super("", WinStatBaseEvent.EVENT_TYPE_CRASH);
        this.mLogPath = logPath;
        this.setEventStartTime(timeStamp);
        this.initCrashEvent(context);
    }

    public WinStatCrashEvent(Cursor crashData)
    {
        super(crashData);
        if (null != crashData) {
            // The base cursor constructor does not read a type, so it is set here so the restored
            // event reports EVENT_TYPE_CRASH.
            this.setEventType(WinStatBaseEvent.EVENT_TYPE_CRASH);
            this.mOsVer = crashData.getString(crashData.getColumnIndex("crash_os_ver"));
            this.mAppVer = crashData.getString(crashData.getColumnIndex("crash_app_ver"));
            this.mLogPath = crashData.getString(crashData.getColumnIndex("crash_log_path"));
            this.mProject = crashData.getString(crashData.getColumnIndex("crash_project"));
            this.mUserId = crashData.getString(crashData.getColumnIndex("crash_user_id"));
            this.mUserName = crashData.getString(crashData.getColumnIndex("crash_user_name"));
        }
    }

    public void initCrashEvent(Context context)
    {
        this.mOsVer = Build.VERSION.RELEASE;
        this.mAppVer = getAppVersion(context);
        this.mProject = WinBase.getAppnameString();
    }

    public String getAppVersion() {
        return mAppVer;
    }

    public String getOSVersion() {
        return mOsVer;
    }

    public String getCrashLogPath() {
        return mLogPath;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName(){
        return mUserName;
    }

    public String getProject(){
        return mProject;
    }

}
