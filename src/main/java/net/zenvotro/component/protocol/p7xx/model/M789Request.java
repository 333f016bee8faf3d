/*
 * Request holder for a phone and verification-code call. Its constructor fills the package name
 * and group string from WinBase, and the caller sets the phone, code, customer id, status and
 * mSmdid through setters.
 */
package net.zenvotro.component.protocol.p7xx.model;

import net.zenvotro.winbase.WinBase;

public class M789Request {

    private String mSmdid;
    private String mPhone;
    private String mCode;
    private String mPkg;
    private String mCustomerId;
    private String mGrp;
    private int mStatus;

    /**
     * Sets "" and 0 defaults, then overwrites mPkg and mGrp with the application's package name
     * and WinBase's group string. WinBase must already have an application when this runs. mSmdid
     * gets no default and stays null until it is set.
     */
    public M789Request() {
        this.mPhone = "";
        this.mCode = "";
        this.mPkg = "";
        this.mCustomerId = "";
        this.mGrp = "";
        this.mStatus = 0;

        this.mPkg = WinBase.getApplication().getPackageName();
        this.mGrp = WinBase.getGroupString();
    }

    public String getmSmdid() {
        return mSmdid;
    }

    public void setmSmdid(String msmdid) {
        this.mSmdid = msmdid;
    }

    public String getmPhone() {
        return mPhone;
    }

    public void setmPhone(String mphone) {
        this.mPhone = mphone;
    }

    public String getmCode() {
        return mCode;
    }

    public void setmCode(String mcode) {
        this.mCode = mcode;
    }

    /**
     * mPkg and mGrp have no setters, so they keep the values set at construction.
     */
    public String getmPkg() {
        return mPkg;
    }

    public String getmCustomerId() {
        return mCustomerId;
    }

    public void setmCustomerId(String mcustomerid) {
        this.mCustomerId = mcustomerid;
    }

    public String getmGrp() {
        return this.mGrp;
    }

    public int getmStatus() {
        return mStatus;
    }

    public void setmStatus(int mstatus) {
        this.mStatus = mstatus;
    }
}
