/*
 * Represents a coupon as twelve string fields that can be built from JSON text or copied across an
 * Android Parcel. The string constructor parses JSON through instance, with empty-string defaults
 * for most keys and "0" for the two price fields. The Parcel constructor and writeToParcel copy
 * the same twelve fields in one fixed order. getPrice and getAddPrice turn null or empty values
 * into "0", so those two getters return a non-empty value.
 */
package net.zenvotro.component.protocol.datamodle;

import android.os.Parcel;
import android.os.Parcelable;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Coupon extends MallBaseModel implements Parcelable {

    private static final String TAG = Coupon.class.getSimpleName();

    private String couponApply;
    private String couponCode;
    private String createTime;
    private String endTime;
    private String name;
    private String price;
    private String sysNo;
    private String couponId;
    private String couponImgUrl;
    private String dealerId;
    private String dealerName;
    private String addPrice;

    /**
     * Leaves every field null until the setters fill them.
     */
    public Coupon() {

    }

    /**
     * Parses the JSON text through instance; on malformed input the fields stay null, though
     * getPrice and getAddPrice still return "0".
     */
    public Coupon(String cursor) {
        
        instance(cursor);
    }

    /**
     * @return the couponCode
     */
    public String getCouponCode() {
        return couponCode;
    }

    /**
     * @param couponCode the couponCode to set
     */
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    /**
     * @return the createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * @param createTime the createTime to set
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * @return the endTime
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * @param endTime the endTime to set
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the price
     */
    public String getPrice() {
        // Treats a missing or empty price as "0"; for example a price set to "" or left null by a
        // failed parse reads back as "0", while "12.5" is returned unchanged.
        if(price == null || "".equals(price)) {
            return "0";
        }
        return price;
    }

    /**
     * @param price the price to set
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * @return the sysNo
     */
    public String getSysNo() {
        return sysNo;
    }

    /**
     * @param sysNo the sysNo to set
     */
    public void setSysNo(String sysNo) {
        this.sysNo = sysNo;
    }

    /**
     * @return the couponId
     */
    public String getCouponId() {
        return couponId;
    }

    /**
     * @param couponId the couponId to set
     */
    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * @return the couponImgUrl
     */
    public String getCouponImgUrl() {
        return couponImgUrl;
    }

    /**
     * @param couponImgUrl the couponImgUrl to set
     */
    public void setCouponImgUrl(String couponImgUrl) {
        this.couponImgUrl = couponImgUrl;
    }

    /**
     * @return the dealerId
     */
    public String getDealerId() {
        return dealerId;
    }

    /**
     * @param dealerId the dealerId to set
     */
    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    /**
     * @return the dealerName
     */
    public String getDealerName() {
        return dealerName;
    }

    /**
     * @param dealerName the dealerName to set
     */
    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }
    
    /**
     *  
     * @return 限定使用说明
     */
    public String getCouponApply() {
        return couponApply;
    }

    /**
     * 
     * @param couponApply 限定使用说明
     */
    public void setCouponApply(String couponApply) {
        this.couponApply = couponApply;
    }

    /**
     * Same rule as getPrice: null or empty becomes "0".
     */
    public String getAddPrice() {
        if(addPrice == null || "".equals(addPrice)) {
            return "0";
        }
        return addPrice;
    }

    public void setAddPrice(String addPrice) {
        this.addPrice = addPrice;
    }

    /**
     * Reads each field with optString, so an absent key gets the given default (empty string, or
     * "0" for price and addPrice) instead of throwing; only the JSONObject constructor can throw
     * here, and that error is logged and leaves every field untouched.
     */
    private void instance(String cursor) {
        try {
            JSONObject job = new JSONObject(cursor);
            couponApply = job.optString("couponApply", "");
            couponCode = job.optString("couponCode", "");
            createTime = job.optString("createTime", "");
            endTime = job.optString("endTime", "");
            name = job.optString("name", "");
            price = job.optString("price", "0");
            sysNo = job.optString("sysNo", "");
            couponId = job.optString("couponId", "");
            couponImgUrl = job.optString("couponImgUrl", "");
            dealerId = job.optString("dealerId", "");
            dealerName = job.optString("dearlerName", "");
            addPrice = job.optString("addPrice", "0");
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * Creator that Android uses to rebuild Coupon objects from a Parcel and to allocate arrays of
     * them; it delegates to the Parcel constructor.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {

        @Override
        public Coupon createFromParcel(Parcel source) {
            
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            
            return new Coupon[size];
        }
    };

    /**
     * Reads the twelve fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field in one method without the other shifts every later value into the wrong
     * field.
     */
    public Coupon(Parcel source) {

        couponApply = source.readString();
        couponCode = source.readString();
        createTime = source.readString();
        endTime = source.readString();
        name = source.readString();
        price = source.readString();
        sysNo = source.readString();
        couponId = source.readString();
        couponImgUrl = source.readString();
        dealerId = source.readString();
        dealerName = source.readString();
        addPrice = source.readString();
    }
    
    @Override
    public int describeContents() {
       
        // No file descriptors or other special objects are written, so no content flags are
        // reported.
        return 0;
    }

    /**
     * Writes every field as a string, null values included, in the order the Parcel constructor
     * reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        
        dest.writeString(couponApply);
        dest.writeString(couponCode);
        dest.writeString(createTime);
        dest.writeString(endTime);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(sysNo);
        dest.writeString(couponId);
        dest.writeString(couponImgUrl);
        dest.writeString(dealerId);
        dest.writeString(dealerName);
        dest.writeString(addPrice);
    }
}
