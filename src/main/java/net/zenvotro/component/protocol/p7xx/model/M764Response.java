/*
 * Holds one selectable product option: id, name, price, channel flag and stock fields come from a
 * JSON object, while the dealer code, selection flag and optional price percent come from the
 * caller. It is Parcelable, and writeToParcel and the Parcel constructor exchange seven values in
 * one shared order.
 */
package net.zenvotro.component.protocol.p7xx.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class M764Response implements Parcelable {

    private String stockRemark;
    private String stockStatus;
    private String isCommonChannelFlag;
    private String id;
    private String price;
    private String name;
    private String dealerProdCode; // 自定义
    private String isSelected; // 手动判断是否选择
    /**
     * Changed only through setPriceEmpty; false until it is called.
     */
    private boolean mPriceEmpty; // 参数配置车辆价格为空

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name, id, price, channel flag, stock status, stock remark and price percent, in that
     * order, which the Parcel constructor reads back. dealerProdCode, isSelected and mPriceEmpty
     * are not written, so an instance rebuilt from a parcel holds null, null and false for them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.price);
        dest.writeString(this.isCommonChannelFlag);
        dest.writeString(this.stockStatus);
        dest.writeString(this.stockRemark);
        // writeValue keeps mPricePercent boxed, so a null value is carried through the parcel.
        dest.writeValue(this.mPricePercent);
    }

    /**
     * pricePercent is stored as a boxed Float and may be null.
     */
    public M764Response(JSONObject jo, String dealer, String isSelected, Float pricePercent) {
        // optString returns "" for a missing key, so these six fields are never null after this
        // constructor.
        this.id = jo.optString("id");
        this.isCommonChannelFlag = jo.optString("isCommonChannelFlag");
        this.name = jo.optString("name");
        this.price = jo.optString("price");
        this.stockStatus = jo.optString("stockStatus");
        this.stockRemark = jo.optString("stockRemark");

        // The caller's values are stored as given, null included.
        this.dealerProdCode = dealer;
        this.isSelected = isSelected;
        this.mPricePercent = pricePercent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsCommonChannelFlag() {
        return isCommonChannelFlag;
    }

    public void setIsCommonChannelFlag(String isCommonChannelFlag) {
        this.isCommonChannelFlag = isCommonChannelFlag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDealerProdCode() {
        return dealerProdCode;
    }

    public void setDealerProdCode(String dealerProCode) {
        this.dealerProdCode = dealerProCode;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public void setStockremark(String stockremark) {
        this.stockRemark = stockremark;
    }

    public String getStockremark() {
        return this.stockRemark;
    }

    public void setStockstatus(String stockstatus) {
        this.stockStatus = stockstatus;
    }

    public String getStockstatus() {
        return this.stockStatus;
    }
    private Float mPricePercent;

    public Float getPricePercent() {
        return mPricePercent;
    }

    public void setPricePercent(Float pricePercent) {
        mPricePercent = pricePercent;
    }

    private M764Response(Parcel in){
        this.name = in.readString();
        this.id = in.readString();
        this.price = in.readString();
        this.isCommonChannelFlag = in.readString();
        this.stockStatus = in.readString();
        this.stockRemark = in.readString();
        // readValue returns null when null was written and otherwise a boxed Float, matching the
        // writeValue call.
        this.mPricePercent = (Float) in.readValue(Float.class.getClassLoader());
    }

    public static final Parcelable.Creator<M764Response> CREATOR = new Parcelable.Creator<M764Response>() {
        @Override
        public M764Response createFromParcel(Parcel source) {
            return new M764Response(source);
        }

        @Override
        public M764Response[] newArray(int size) {
            return new M764Response[size];
        }
    };

    public boolean isPriceEmpty() {
        return mPriceEmpty;
    }

    public void setPriceEmpty(boolean priceEmpty) {
        mPriceEmpty = priceEmpty;
    }

}
