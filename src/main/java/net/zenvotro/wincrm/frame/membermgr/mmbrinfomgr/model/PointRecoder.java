/*
 * Holds one point-record row: the strings mCatagery, mNeedPoint, mTime and mStatus plus a Bitmap
 * icon. There is no logic here, only storage.
 */
package net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.model;

import android.graphics.Bitmap;

public class PointRecoder {
    /**
     * The fields are public and also have setters. Writes through either path change the same
     * field, and neither path validates anything.
     */
    public String mCatagery;
    public String mNeedPoint;
    public String mTime;
    public String mStatus;
    /**
     * The setter stores the Bitmap reference itself, so this object and the caller share one
     * bitmap instance.
     */
    public Bitmap mIcon;

    public String getmCatagery() {
        return mCatagery;
    }
    public void setmCatagery(String mCatagery) {
        this.mCatagery = mCatagery;
    }
    public String getmNeedPoint() {
        return mNeedPoint;
    }
    public void setmNeedPoint(String mNeedPoint) {
        this.mNeedPoint = mNeedPoint;
    }
    public String getmTime() {
        return mTime;
    }
    public void setmTime(String mTime) {
        this.mTime = mTime;
    }
    public Bitmap getmIcon() {
        return mIcon;
    }
    public void setmIcon(Bitmap mIcon) {
        this.mIcon = mIcon;
    }
    public String getmStatus() {
        return mStatus;
    }
    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }
}
