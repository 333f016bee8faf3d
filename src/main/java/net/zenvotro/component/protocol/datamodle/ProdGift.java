/*
 * Describes a gift attached to a product, filled from JSON by instance() and passed between
 * components as a Parcel or through Java serialization. writeToParcel and the Parcel constructor
 * carry ten fields in one fixed order. dealerId and productCode are not in the parcel, so a
 * parcelled copy has them null and their getters return empty strings.
 */
package net.zenvotro.component.protocol.datamodle;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ProdGift implements Parcelable, Serializable {
	
	private static final String TAG = ProdGift.class.getSimpleName();
	
    private String sysNo;
    private String title;
    private String isChoose;
    private String promotionName;
    private String promotionNameNew;
    private String giftId;
    private String giftName;
    private String giftImgUrl;
    private String giftCode;
    private String giftQuantity;
    private String dealerId;
    /**
     * Filled from the JSON key prodBarCode rather than from a key of its own name.
     */
    private String productCode;
    
    


	public String getSysNo() {
		return sysNo;
	}


	public void setSysNo(String sysNo) {
		this.sysNo = sysNo;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getIsChoose() {
		return isChoose;
	}


	public void setIsChoose(String isChoose) {
		this.isChoose = isChoose;
	}


	public String getPromotionName() {
		return promotionName;
	}


	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}


	public String getPromotionNameNew() {
		return promotionNameNew;
	}


	public void setPromotionNameNew(String promotionNameNew) {
		this.promotionNameNew = promotionNameNew;
	}


	public String getGiftId() {
		return giftId;
	}


	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}


	public String getGiftName() {
		return giftName;
	}


	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}


	public String getGiftCode() {
		// Null becomes an empty string here, as it does in the quantity, dealer id and product
		// code getters; the other getters can return null.
		return giftCode == null ?"":giftCode;
	}


	public void setGiftCode(String giftCode) {
		this.giftCode = giftCode;
	}


	public String getGiftQuantity() {
		return giftQuantity == null ?"":giftQuantity;
	}


	public void setGiftQuantity(String giftQuantity) {
		this.giftQuantity = giftQuantity;
	}


	public String getGiftImgUrl() {
		return giftImgUrl;
	}


	public void setGiftImgUrl(String giftImgUrl) {
		this.giftImgUrl = giftImgUrl;
	}


	public String getDealerId() {
		return dealerId == null ?"":dealerId;
	}

	public void setDealerId(String dealerId) {
		this.dealerId = dealerId;
	}


	public String getProductCode() {
		return productCode == null ?"":productCode;
	}


	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}


	/**
	 * Copies each key only when present, so absent keys keep earlier values. On malformed JSON the
	 * JSONException is logged, and fields assigned before the failure keep their new values.
	 * giftQuantity stays a string as received.
	 */
	public void instance(String json) {
        try {
            JSONObject jobj = new JSONObject(json);
           if(jobj.has("sysNo")){
        	   this.sysNo= jobj.getString("sysNo");
           }
           
           if(jobj.has("title")){
        	   this.title= jobj.getString("title");
           }
           if(jobj.has("isChoose")){
        	   this.isChoose= jobj.getString("isChoose");
           }
           if(jobj.has("promotionName")){
        	   this.promotionName= jobj.getString("promotionName");
           }
           if(jobj.has("promotionNameNew")){
        	   this.promotionNameNew= jobj.getString("promotionNameNew");
           }
           if(jobj.has("giftId")){
        	   this.giftId= jobj.getString("giftId");
           }
           if(jobj.has("giftCode")){
        	   this.giftCode= jobj.getString("giftCode");
           }
           if(jobj.has("giftName")){
        	   this.giftName= jobj.getString("giftName");
           }
           
           if(jobj.has("giftQuantity")){
        	   this.giftQuantity= jobj.getString("giftQuantity");
           }
           if(jobj.has("giftImgUrl")){
        	   this.giftImgUrl= jobj.getString("giftImgUrl");
           }
           if(jobj.has("dealerId")){
        	   this.dealerId= jobj.getString("dealerId");
           }
           if(jobj.has("prodBarCode")){
        	   this.productCode= jobj.getString("prodBarCode");
           }
           
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }


	@Override
	public int describeContents() {

		// No file descriptors are written, so no content flags are reported.
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the parcel layout and must match the reads in the Parcel constructor
		// one for one. giftCode and giftQuantity come before giftImgUrl here, unlike in the field
		// declarations. A new field must be added at the same position in both places.
		dest.writeString(sysNo);
		dest.writeString(title);
		dest.writeString(isChoose);
		dest.writeString(promotionName);
		dest.writeString(promotionNameNew);
		dest.writeString(giftId);
		dest.writeString(giftName);
		dest.writeString(giftCode);
		dest.writeString(giftQuantity);
		dest.writeString(giftImgUrl);
		
	}

	/**
	 * Reads the ten values in the same order writeToParcel wrote them; dealerId and productCode
	 * stay null.
	 */
	public ProdGift(Parcel in) {
		this.sysNo = in.readString();
		this.title = in.readString();
		this.isChoose = in.readString();
		this.promotionName = in.readString();
		this.promotionNameNew = in.readString();
		this.giftId = in.readString();
		this.giftName = in.readString();
		this.giftCode = in.readString();
		this.giftQuantity = in.readString();
		this.giftImgUrl= in.readString();
	}
	
	/**
	 * Leaves every field null, for callers that fill the object through instance() or the setters.
	 */
	public ProdGift() {
		
	}


    /**
     * Parcelable requires this static CREATOR; newArray returns an array of nulls of the given
     * size.
     */
    public static final Parcelable.Creator<ProdGift> CREATOR
            = new Parcelable.Creator<ProdGift>() {
        @Override
        public ProdGift createFromParcel(Parcel in) {
            return new ProdGift(in);
        }

        @Override
        public ProdGift[] newArray(int size) {
            return new ProdGift[size];
        }
    };

}
