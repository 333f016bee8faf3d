/*
 * Holds a business name and id that are mapped by @JsonColumn and passed between Android
 * components as a Parcelable.
 */
package net.zenvotro.component.protocol.datamodle;

import android.os.Parcel;
import android.os.Parcelable;

import net.zenvotro.winbase.json.JsonColumn;

public class M359DrugStore implements Parcelable{
	@JsonColumn
	public String businessName;
	@JsonColumn
	public String businessid;
	/**
	 * @return the businessName
	 */
	public String getBusinessName() {
		return businessName;
	}
	/**
	 * @param businessName the businessName to set
	 */
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
	/**
	 * @return the businessid
	 */
	public String getBusinessid() {
		return businessid;
	}
	/**
	 * @param businessid the businessid to set
	 */
	public void setBusinessid(String businessid) {
		this.businessid = businessid;
	}
	
	public M359DrugStore(){
		
	}
	
    /**
     * Reads the two strings in the same order writeToParcel writes them, name then id. Swapping
     * either side would put the id into businessName.
     */
    public M359DrugStore(Parcel in) {
        this.businessName = in.readString();
        this.businessid = in.readString();
    }
	@Override
	public int describeContents() {
		// Returns zero because the parcel holds only two strings and no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(businessName);
		dest.writeString(businessid);
    }
    
    /**
     * CREATOR is the static factory Android looks up to rebuild instances from a Parcel. newArray
     * only allocates an array of nulls of the given size.
     */
    public static final Creator<M359DrugStore> CREATOR = new Creator<M359DrugStore>() {
        @Override
        public M359DrugStore createFromParcel(Parcel source) {
            return new M359DrugStore(source);
        }

        @Override
        public M359DrugStore[] newArray(int size) {
            return new M359DrugStore[size];
        }
    };
}
