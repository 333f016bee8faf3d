/*
 * Plain holder for one account table row, made Parcelable so it can travel in Intents and Bundles,
 * plus the account type string and data keys used with AccountManager. The account type is a
 * mutable static, so a change through setAccountType applies to every Account built afterward.
 */
package net.zenvotro.winbase.account;

import android.os.Parcel;
import android.os.Parcelable;

public class WinAccount implements Parcelable {
    
	/**
	 * Not final: setAccountType replaces it for the whole process, and AccountHelper reads it for
	 * every Account it builds.
	 */
	private static String ACCOUNT_TYPE = "net.zenvotro.wincrm.accout";
	public static final String AUTHTOKEN_TYPE = "net.zenvotro.crm.authtoken";
	public static final String KEY_BAID = "net.zenvotro.crm.baid";
	public static final String KEY_CELL_NUM = "net.zenvotro.crm.cell";
	public static final String KEY_EXPIRES = "net.zenvotro.crm.expires";
	public static final String KEY_CONTACT_ID = "net.zenvotro.crm.contactId";
	public static final String KEY_TAG = "net.zenvotro.crm.tag";
	public static final String KEY_CITY_CODES = "net.zenvotro.crm.citycodes";
	
    public String mName;
    public String mToken;
    /**
     * Absolute expiry in epoch milliseconds, as AccountHelper computes it.
     */
    public long mExpires;
    public String mBaId;
    public String mContactId;
    public String mTag;
    public String mCityCodes;
    
    /**
     * Reads fields in the exact order writeToParcel writes them; changing one order without the
     * other shifts every later field.
     */
    protected WinAccount(Parcel in) {
        this.mName = in.readString();
        this.mToken = in.readString();
        this.mExpires = in.readLong();
        this.mBaId = in.readString();
        this.mContactId = in.readString();
        this.mTag = in.readString();
        this.mCityCodes = in.readString();
    }
    
    public WinAccount() {}

    public static final Creator<WinAccount> CREATOR = new Creator<WinAccount>() {
        @Override
        public WinAccount createFromParcel(Parcel in) {
            return new WinAccount(in);
        }


        @Override
        public WinAccount[] newArray(int size) {
            return new WinAccount[size];
        }
    };
    
    public static void setAccountType(String accountType) {
    	// A null type is ignored, keeping the current value.
    	if (null != accountType) {
    		WinAccount.ACCOUNT_TYPE = accountType;
    	}
    }
    
    public static String getAccountType() {
    	return WinAccount.ACCOUNT_TYPE;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        dest.writeString(this.mToken);
        dest.writeLong(this.mExpires);
        dest.writeString(this.mBaId);
        dest.writeString(this.mContactId);
        dest.writeString(this.mTag);
        dest.writeString(this.mCityCodes);
    }
}
