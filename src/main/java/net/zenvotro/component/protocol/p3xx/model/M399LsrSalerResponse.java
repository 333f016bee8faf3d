/*
 * Holds one seller record read from a JSON object and lets it travel between Android components as
 * a Parcelable. The JSON constructor copies eighteen keys into string fields. writeToParcel
 * flattens those same eighteen fields in a fixed order, and the private Parcel constructor,
 * reached through CREATOR, reads them back in exactly that order. Getters return the stored
 * strings unchanged, except getOrderCount, which gives "0" for a null or empty count.
 */
package net.zenvotro.component.protocol.p3xx.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

public class M399LsrSalerResponse implements Parcelable {
    private String storeId;
    private String orgName;
    private String custSapid;
    private String customer_id;
    private String status;
    private String distance;
    private String lastNum;
    private String nofinish;
    private String orderCount;
    private String installDate;
    private String nickName;
    private String mobile;
    private String address;
    private String cityName;
    private String url;
    private String lastOrderDate;
    private String defaultDealer;
    private String brandStoreCode;

    /**
     * Leaves every field null; of the getters, only getOrderCount hides that, by returning "0".
     */
    public M399LsrSalerResponse(){

    }

    /**
     * optString gives an empty string for any absent key, so an object built here has no null
     * fields, unlike one from the no-arg constructor. Two fields read keys that differ from their
     * names: customer_id reads "customerId" and installDate reads "installationDate".
     */
    public M399LsrSalerResponse(JSONObject obj){
        storeId = obj.optString("storeId");
        orgName = obj.optString("orgName");
        custSapid = obj.optString("custSapid");
        customer_id = obj.optString("customerId");
        status = obj.optString("status");
        distance = obj.optString("distance");
        lastNum = obj.optString("lastNum");
        nofinish = obj.optString("nofinish");
        orderCount = obj.optString("orderCount");
        installDate = obj.optString("installationDate");
        nickName = obj.optString("nickName");
        cityName = obj.optString("cityName");
        address = obj.optString("address");
        mobile = obj.optString("mobile");
        url = obj.optString("url");
        lastOrderDate = obj.optString("lastOrderDate");
        defaultDealer = obj.optString("defaultDealer");
        brandStoreCode = obj.optString("brandStoreCode");

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence is the wire format, and the Parcel constructor must read in exactly
        // the same sequence. For example, cityName comes before address and mobile here, unlike in
        // the field declarations. A new field must go in at the same position in both places, or
        // every later field is read into the wrong slot.
        dest.writeString(this.storeId);
        dest.writeString(this.orgName);
        dest.writeString(this.custSapid);
        dest.writeString(this.customer_id);
        dest.writeString(this.status);
        dest.writeString(this.distance);
        dest.writeString(this.lastNum);
        dest.writeString(this.nofinish);
        dest.writeString(this.orderCount);
        dest.writeString(this.installDate);
        dest.writeString(this.nickName);
        dest.writeString(this.cityName);
        dest.writeString(this.address);
        dest.writeString(this.mobile);
        dest.writeString(this.url);
        dest.writeString(this.lastOrderDate);
        dest.writeString(this.defaultDealer);
        dest.writeString(this.brandStoreCode);
    }

    /**
     * Mirrors writeToParcel step for step; readString gives back null for any field that was null
     * when written.
     */
    private M399LsrSalerResponse(Parcel in) {
        this.storeId = in.readString();
        this.orgName = in.readString();
        this.custSapid = in.readString();
        this.customer_id = in.readString();
        this.status = in.readString();
        this.distance = in.readString();
        this.lastNum = in.readString();
        this.nofinish = in.readString();
        this.orderCount = in.readString();
        this.installDate = in.readString();
        this.nickName = in.readString();
        this.cityName = in.readString();
        this.address = in.readString();
        this.mobile = in.readString();
        this.url = in.readString();
        this.lastOrderDate = in.readString();
        this.defaultDealer = in.readString();
        this.brandStoreCode = in.readString();
    }

    /**
     * Required by the Parcelable contract; the platform uses it to rebuild single instances and
     * arrays of this class from a Parcel.
     */
    public static final Creator<M399LsrSalerResponse> CREATOR = new Creator<M399LsrSalerResponse>() {
        @Override
        public M399LsrSalerResponse createFromParcel(Parcel source) {
            return new M399LsrSalerResponse(source);
        }

        @Override
        public M399LsrSalerResponse[] newArray(int size) {
            return new M399LsrSalerResponse[size];
        }
    };

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getCustSapid() {
        return custSapid;
    }

    public void setCustSapid(String custSapid) {
        this.custSapid = custSapid;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLastNum() {
        return lastNum;
    }

    public void setLastNum(String lastNum) {
        this.lastNum = lastNum;
    }

    public String getNofinish() {
        return nofinish;
    }

    public void setNofinish(String nofinish) {
        this.nofinish = nofinish;
    }

    /**
     * A null count (no-arg constructor) or an empty one (absent JSON key) reads as "0"; e.g. JSON
     * without "orderCount" yields "0" rather than "".
     */
    public String getOrderCount() {
        return TextUtils.isEmpty(orderCount) ? "0" : orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getInstallDate() {
        return installDate;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * url, lastOrderDate and defaultDealer have no setters, so only the JSON and Parcel
     * constructors assign them.
     */
    public String getUrl() {
        return this.url;
    }

    public String getLastOrderDate() {
        return lastOrderDate;
    }

    public String getDefaultDealer() {
        return defaultDealer;
    }

    public String getBrandStoreCode() {
        return brandStoreCode;
    }

    public void setBrandStoreCode(String brandStoreCode) {
        this.brandStoreCode = brandStoreCode;
    }
}
