/*
 * Holds the fields every event shares: an object id, an integer event type and a start time, which
 * WinStatDBOperator uses as the key for deleting and updating rows. Events are either built fresh
 * from an id and type or restored from a cursor row, and subclasses add their own columns on top.
 */
package net.zenvotro.winbase.stat.event;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import net.zenvotro.winbase.winlog.WinLog;

public class WinStatBaseEvent
{
    /**
     * Type codes stored in the event type columns; view, click and download go to the statistics
     * table, error and crash to their own tables.
     */
    public static final int EVENT_TYPE_BASE = 0;
    public static final int EVENT_TYPE_VIEW = 1;
    public static final int EVENT_TYPE_CLICK = 2;
    public static final int EVENT_TYPE_ERROR = 3;
    public static final int EVENT_TYPE_CRASH = 4;
    public static final int EVENT_TYPE_DOWNLOAD = 5;
    
    private static final String TAG = "WinStatBaseEvent";
    
    private int mEventType;
        
    private String mObjId;
    
    private long mEventStartTime;
    
    public WinStatBaseEvent(String id, int eventype)
    {
        mObjId = id;
        mEventType = eventype;
    }
    
    /**
     * Reads only the id and start time; the type stays 0 (EVENT_TYPE_BASE) until a subclass sets
     * it. A null cursor leaves the id null and the start time 0.
     */
    public WinStatBaseEvent(Cursor cursor)
    {   
        if (cursor != null)
        {
            setObjId(cursor.getString(cursor.getColumnIndex("stat_obj_string_id")));
            setEventStartTime(cursor.getLong(cursor.getColumnIndex("stat_event_start_time")));
        }
    }
    
    public String getObjId()
    {
        return mObjId;
    }
    
    public int getEventType()
    {
        return mEventType;
    }
    
    public long getEventStartTime()
    {
        return mEventStartTime;
    }
    
    public void setObjId(String id)
    {
        mObjId = id;
    }
    
    public void setEventType(int eventype)
    {
        mEventType = eventype;
    }
    
    public void setEventStartTime(long startime)
    {
        mEventStartTime = startime;
    }
    
    /**
     * Looks up this package's versionName; if the lookup throws, the exception is logged and null
     * is returned.
     */
    protected String getAppVersion(Context ctx)
    {
        String versionName = null;
        PackageManager pkm = ctx.getPackageManager();
        try {
            PackageInfo pi = pkm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            WinLog.e(e);
        }
        return versionName;
    }
}
