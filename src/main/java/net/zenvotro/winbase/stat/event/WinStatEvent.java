/*
 * Represents a statistics event of any type (view, click, download or others) stored in
 * stat_info_table. A fresh event copies the saved location strings and user id when it is built,
 * so later changes to those preferences do not affect it. The cursor constructor instead restores
 * every column, including the stored type. Before insertion, WinStatDBOperator merges a resver
 * entry into the extras string.
 */
package net.zenvotro.winbase.stat.event;

import android.content.SharedPreferences;
import android.database.Cursor;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.shared.WinBaseShared;

public class WinStatEvent extends WinStatBaseEvent
{
    /**
     * Stays 0 until set; fresh events get no end time automatically.
     */
    private long mEventEndTime;
    
    private String mDescription;
    
    private String mTc;
    private String mPtc;
    
    /**
     * Parsed as JSON by addStatEvent; empty extras become a new object, and text that is not JSON
     * is stored as it is.
     */
    private String mExtras;

    private String mLat, mLot, mLocDes;

    private String mUserId;
    
    /**
     * Unlike the base cursor constructor this reads the type from the row, so a restored event
     * keeps its stored type. The cursor must be non-null and positioned on a row.
     */
    public WinStatEvent(Cursor cursor)
    {
        super(cursor);
        setEventType(cursor.getInt(cursor.getColumnIndex("stat_event_type")));
        setDescription(cursor.getString(cursor.getColumnIndex("stat_obj_desp")));
        setTc(cursor.getString(cursor.getColumnIndex("stat_obj_tc")));
        setPtc(cursor.getString(cursor.getColumnIndex("stat_obj_ptc")));
        setDescription(cursor.getString(cursor.getColumnIndex("stat_obj_desp")));
        setEventEndTime(cursor.getLong(cursor.getColumnIndex("stat_event_end_time")));
        setExtras(cursor.getString(cursor.getColumnIndex("stat_obj_extra")));
        setLat(cursor.getString(cursor.getColumnIndex("stat_event_loc_lat")));
        setLot(cursor.getString(cursor.getColumnIndex("stat_event_loc_lot")));
        setLocDes(cursor.getString(cursor.getColumnIndex("stat_event_loc_des")));
        setUserId(cursor.getString(cursor.getColumnIndex("stat_event_user_id")));
    }
    
    /**
     * Location comes from the bd_location preferences; each missing key leaves its field null, and
     * it is then stored as null.
     */
    public WinStatEvent(String id, int eventype)
    {
        super(id, eventype);
        
        SharedPreferences sprefs = WinBase.getApplication().getSharedPreferences("bd_location", 0);
        mLat = sprefs.getString("bd_lat", null);
        mLot = sprefs.getString("bd_lon", null);
        mLocDes = sprefs.getString("bd_city", null);
        mUserId = WinBaseShared.getShared(WinBase.getApplication(), "key_user_id");
    }
    
    /**
     * Uses an empty object id.
     */
    public WinStatEvent(int eventype)
    {
        this("", eventype);
    }
    
    public long getEventEndTime()
    {
        return mEventEndTime;
    }
    
    public void setEventEndTime(long endtime)
    {
        mEventEndTime = endtime;
    }
    
    public void setDescription(String description)
    {
        mDescription = description;
    }
    
    public String getDescription()
    {
        return mDescription;
    }

    public void setTc(String tc) {
        mTc = tc;
    }

    public String getTc() {
        return mTc;
    }

    public void setPtc(String ptc) {
        mPtc = ptc;
    }

    public String getPtc() {
        return mPtc;
    }
    
    public void setExtras(String extras)
    {
        mExtras = extras;
    }
    
    public String getExtras()
    {
        return mExtras;
    }

    public String getLat() {
        return mLat;
    }

    public void setLat(String lat) {
        this.mLat = lat;
    }

    public String getLot() {
        return mLot;
    }

    public void setLot(String lot) {
        this.mLot = lot;
    }

    public String getLocDes() {
        return mLocDes;
    }

    public void setLocDes(String locDes) {
        this.mLocDes = locDes;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }
}
