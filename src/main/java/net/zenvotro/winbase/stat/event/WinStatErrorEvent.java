/*
 * Captures device and app state at the time of an error for err_info_table. A fresh event starts
 * from fixed defaults (-1 for unknown sizes and coordinates, 0 for flags, empty strings) and
 * callers fill fields through setters, while initErrorEvent adds the connection flag, OS release
 * and app version. The cursor constructor restores every stored column, including the detail text
 * written at insert and the log path added afterwards by updateErrorEventWithLogFile.
 */
package net.zenvotro.winbase.stat.event;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import net.zenvotro.winbase.utils.UtilsNetwork;

public class WinStatErrorEvent extends WinStatBaseEvent
{
    
    public static final String TAG = "WinErrorEvent";
    
    /**
     * Only filled from a stored row's err_log_path; there is no setter, and addErrorEvent does not
     * write it.
     */
    private String mLogPath = "";
    private String mOsVer = "";
    private String mAppVer = "";
    
    /**
     * -1 marks a coordinate or size that was never set; the int flag fields use 1 for true and 0
     * for false.
     */
    private float mCurrentlon = -1;
    private float mCurrentlat = -1;
    private int mGpsenabled = 0;
    private int mCellID = 0;
    
    private String mUseraccount = "";
    private String mPassword = "";
    
    private String mCurrentnetworktype = "";
    private int mInternetconnected = 0;
    private int mWifienabled = 0;
    private long mSystemfreememory = -1;
    private long mSystemfreespace = -1;
    
    private int mExternalstoragestate = 0;
    private long mSdcardtotalspace = -1;
    private long mSdcardfreespace = -1;

    private String mDetailInfo;
    
    /**
     * Does not call initErrorEvent, so OS and app version stay empty and the connected flag stays
     * 0 until the caller calls it.
     */
    public WinStatErrorEvent(Context context)
    {
        super("", WinStatBaseEvent.EVENT_TYPE_ERROR);
    }

    /**
     * Fills the connection flag, OS release and app version right away from the given context.
     */
    public WinStatErrorEvent(Context context, String id)
    {
        super(id, WinStatBaseEvent.EVENT_TYPE_ERROR);
        
        initErrorEvent(context);
    }
    
    public WinStatErrorEvent(Cursor errorData)
    {
        super(errorData);
        if (null != errorData) {
            // Set here because the base cursor constructor leaves the type at 0, and addErrorEvent
            // accepts only EVENT_TYPE_ERROR.
            this.setEventType(WinStatBaseEvent.EVENT_TYPE_ERROR);
            this.mOsVer = errorData.getString(errorData.getColumnIndex("err_os_ver"));
            this.mAppVer = errorData.getString(errorData.getColumnIndex("err_app_ver"));
            this.mCurrentlon = errorData.getFloat(errorData.getColumnIndex("err_clon"));
            this.mCurrentlat = errorData.getFloat(errorData.getColumnIndex("err_clat"));
            this.mGpsenabled = errorData.getInt(errorData.getColumnIndex("err_gps_enabled"));
            this.mCellID = errorData.getInt(errorData.getColumnIndex("err_cell_id"));
            this.mUseraccount = errorData.getString(errorData.getColumnIndex("err_user_account"));
            this.mPassword = errorData.getString(errorData.getColumnIndex("err_user_pwd"));
            this.mCurrentnetworktype = errorData.getString(errorData.getColumnIndex("err_network_type"));
            this.mInternetconnected = errorData.getInt(errorData.getColumnIndex("err_inet_connected"));
            this.mWifienabled = errorData.getInt(errorData.getColumnIndex("err_wifi_enabled"));
            this.mSystemfreememory = errorData.getLong(errorData.getColumnIndex("err_sys_free_mem"));
            this.mSystemfreespace = errorData.getLong(errorData.getColumnIndex("err_sys_free_sps"));
            this.mExternalstoragestate = errorData.getInt(errorData.getColumnIndex("err_sd_enabled"));
            this.mSdcardtotalspace = errorData.getLong(errorData.getColumnIndex("err_sd_total_sps"));
            this.mSdcardfreespace = errorData.getLong(errorData.getColumnIndex("err_sd_free_sps"));
            this.mLogPath = errorData.getString(errorData.getColumnIndex("err_log_path"));
            this.mDetailInfo = errorData.getString(errorData.getColumnIndex("err_detail_info"));
        }
    }

    /**
     * Connected maps to 1 and disconnected to 0, matching the integer column it is stored in.
     * Calling it again overwrites the three values with current ones.
     */
    public void initErrorEvent(Context context)
    {
        this.mInternetconnected = UtilsNetwork.isNetworkConnected(context) ? 1 : 0;
        this.mOsVer = Build.VERSION.RELEASE;
        this.mAppVer = getAppVersion(context);
    }

    public float getCurrentLon()
    {
        return mCurrentlon;
    }

    public void setCurrentLon(float currentlon)
    {
        this.mCurrentlon = currentlon;
    }

    public float getCurrentLat()
    {
        return mCurrentlat;
    }

    public void setCurrentLat(float lat)
    {
        this.mCurrentlat = lat;
    }

    public int getGPSEnabled()
    {
        return mGpsenabled;
    }

    public void setGPSEnabled(int gpsflg)
    {
        this.mGpsenabled = gpsflg;
    }

    public int getCellID()
    {
        return mCellID;
    }

    public void setCellID(int cellid)
    {
        this.mCellID = cellid;
    }

    public String getUserAccount()
    {
        return mUseraccount;
    }

    public void setUserAccount(String useraccount)
    {
        this.mUseraccount = useraccount;
    }

    public String getPassword()
    {
        return mPassword;
    }

    public void setPassword(String password)
    {
        this.mPassword = password;
    }

    public String getNetWorkType()
    {
        return mCurrentnetworktype;
    }

    public void setNetWorkType(String networktype)
    {
        mCurrentnetworktype = networktype;
    }

    public int getInternetConnected()
    {
        return mInternetconnected;
    }

    public void setInternetConnected(int flg)
    {
        mInternetconnected = flg;
    }

    public int getWifiEnabled()
    {
        return mWifienabled;
    }

    public void setWifiEnabled(int flg)
    {
        mWifienabled = flg;
    }

    public long getSystemFreeMemory()
    {
        return mSystemfreememory;
    }

    public void setSystemFreeMemory(long size)
    {
        mSystemfreememory = size;
    }

    public long getSystemFreeSpace()
    {
        return mSystemfreespace;
    }

    public void setSystemFreeSpace(long size)
    {
        mSystemfreespace = size;
    }

    public int getExternalStorageState()
    {
        return mExternalstoragestate;
    }

    public void setExternalStorageState(int state)
    {
        mExternalstoragestate = state;
    }

    public long getSdcardTotoalSpace()
    {
        return mSdcardtotalspace;
    }

    /**
     * Takes a size and stores it as the SD card total space read by the no-argument overload.
     */
    public void getSdcardTotoalSpace(long size)
    {
        mSdcardtotalspace = size;
    }

    public long getSdcardFreeSpace()
    {
        return mSdcardfreespace;
    }

    public void setSdcardFreeSpace(long size)
    {
        mSdcardfreespace = size;
    }

    public String getAppVersion() {
        return mAppVer;
    }

    public String getOSVersion() {
        return mOsVer;
    }

    /**
     * Returns the path read back from a stored row's err_log_path; it stays empty for an event not
     * restored from a cursor.
     */
    public String getCrashLogPath() {
        return mLogPath;
    }

    /**
     * There is no default detail text, so this is null until set or restored.
     */
    public String getDetailInfo() {
        return mDetailInfo;
    }

    public void setDetailInfo(String detailInfo) {
        this.mDetailInfo = detailInfo;
    }
}
