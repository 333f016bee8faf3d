/*
 * Holds one account-opening application as plain string fields plus an int status, filled from a
 * JSON object string and written back out as a JSONObject. The constructor copies only the keys it
 * finds, so absent keys keep their empty-string defaults, and toJson writes every non-null field.
 * A round trip through toJson and the constructor restores every field except srName, which the
 * constructor never reads.
 */
package net.zenvotro.component.usermgr;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so all of these fields travel with the object; the status field defaults to 0 and
 * the string fields to "".
 */
public class PreUserInfo implements Serializable {
    
    //业务员账号
    String srMobile = "";
    //业务员ID
    String srCustomerId = "";
    //业务员名称
    String srName = "";
    //拟开户人名称
    String preUserName = "";
    //拟开户人手机号  
    String preUserMobile = "";
    //拟开户商户所在位置
    String regionCode = "";
    //拟开户商户所在地址
    String regionAddress = "";
    //拟开户商户详细地址
    String detailAddress = "";
    //拟开户商户名称
    String storeName = "";
    //拟开户商户类型
    String storeType = "";
    //拟开户商户所在楼宇
    String signBuilding = "";
    //拟开户商户所在户号
    String houseNum = "";
    //拟开户商户预计售卖柜台数
    String counterQuantity = "";
    //开户状态
    int preUserStatus;
    //营业执照图片上传的id
    String picId = "";
    //营业执照图片的url
    String picUrl = "";
    //开户申请单编号
    String preUserCode = "";
	
	/**
	 * Copies each recognized key into its field; getString returns a non-string value as text, so
	 * a JSON number 3 becomes "3".
	 */
	public PreUserInfo(Context ctx, String jsonStr) {
		// A null string leaves every field at its default.
		if (jsonStr != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				// An empty object {} sets nothing, the same as a null string.
				if (jsonObject.length() >= 1) {
					if(jsonObject.has("counterQuantity")){
						this.counterQuantity = jsonObject.getString("counterQuantity");
					}
					if(jsonObject.has("detailAddress")){
						this.detailAddress = jsonObject.getString("detailAddress");
					}
					if(jsonObject.has("srCustomerId")){
						this.srCustomerId = jsonObject.getString("srCustomerId");
					}
					if(jsonObject.has("houseNum")){
						this.houseNum = jsonObject.getString("houseNum");
					}
					if(jsonObject.has("picId")){
						this.picId = jsonObject.getString("picId");
					}
					if(jsonObject.has("picUrl")){
						this.picUrl = jsonObject.getString("picUrl");
					}
					if(jsonObject.has("preUserCode")){
						this.preUserCode = jsonObject.getString("preUserCode");
					}
					if(jsonObject.has("preUserMobile")){
						this.preUserMobile = jsonObject.getString("preUserMobile");
					}
					if(jsonObject.has("preUserName")){
						this.preUserName = jsonObject.getString("preUserName");
					}
					if(jsonObject.has("preUserStatus")){
						// getInt also accepts a numeric string such as "2"; a value that is not a
						// number throws JSONException, which ends parsing, so the fields read
						// after it keep their defaults.
						this.preUserStatus = jsonObject.getInt("preUserStatus");
					}
					if(jsonObject.has("regionAddress")){
						this.regionAddress = jsonObject.getString("regionAddress");
					}
					if(jsonObject.has("regionCode")){
						this.regionCode = jsonObject.getString("regionCode");
					}
					if(jsonObject.has("signBuilding")){
						this.signBuilding = jsonObject.getString("signBuilding");
					}
					if(jsonObject.has("srMobile")){
						this.srMobile = jsonObject.getString("srMobile");
					}
					if(jsonObject.has("storeName")){
						this.storeName = jsonObject.getString("storeName");
					}
					if(jsonObject.has("storeType")){
						this.storeType = jsonObject.getString("storeType");
					}
				}
			} catch (JSONException e) {
				// On a parse error the object keeps whatever fields were set before the failure;
				// nothing is thrown to the caller.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Static and returns a new JSONObject; a field set to null through its setter is left out,
	 * while empty strings are written as "", so the constructor reads them back unchanged.
	 */
	public static JSONObject toJson(PreUserInfo preUserInfo){
		JSONObject jsonObject = new JSONObject();
		try{
			if(preUserInfo.srMobile != null){
				jsonObject.put("srMobile", preUserInfo.srMobile);
			}
			if(preUserInfo.srCustomerId != null){
				jsonObject.put("srCustomerId", preUserInfo.srCustomerId);
			}
			if(preUserInfo.srName != null){
				jsonObject.put("srName", preUserInfo.srName);
			}
			if(preUserInfo.preUserName != null){
				jsonObject.put("preUserName", preUserInfo.preUserName);
			}
			if(preUserInfo.preUserMobile != null){
				jsonObject.put("preUserMobile", preUserInfo.preUserMobile);
			}
			if(preUserInfo.preUserCode != null){
				jsonObject.put("preUserCode", preUserInfo.preUserCode);
			}
			if(preUserInfo.regionCode != null){
				jsonObject.put("regionCode", preUserInfo.regionCode);
			}
			if(preUserInfo.regionAddress != null){
				jsonObject.put("regionAddress", preUserInfo.regionAddress);
			}
			if(preUserInfo.detailAddress != null){
				jsonObject.put("detailAddress", preUserInfo.detailAddress);
			}
			if(preUserInfo.storeName != null){
				jsonObject.put("storeName", preUserInfo.storeName);
			}
			if(preUserInfo.storeType != null){
				jsonObject.put("storeType", preUserInfo.storeType);
			}
			if(preUserInfo.signBuilding != null){
				jsonObject.put("signBuilding", preUserInfo.signBuilding);
			}
			if(preUserInfo.houseNum != null){
				jsonObject.put("houseNum", preUserInfo.houseNum);
			}
			if(preUserInfo.counterQuantity != null){
				jsonObject.put("counterQuantity", preUserInfo.counterQuantity);
			}
			// Written unconditionally, so an object whose status was never set or parsed emits 0.
			jsonObject.put("preUserStatus", preUserInfo.preUserStatus);
			if(preUserInfo.picId != null){
				jsonObject.put("picId", preUserInfo.picId);
			}
			if(preUserInfo.picUrl != null){
				jsonObject.put("picUrl", preUserInfo.picUrl.toString());
			}
		}catch(JSONException e){
			// If a put fails, the returned object holds the keys added before the failure.
			e.printStackTrace();
		}
		return jsonObject;
	}

	public String getRegionAddress() {
		return regionAddress;
	}

	/**
	 * Setters accept null; toJson then omits that key, and parsing its output again gives back ""
	 * rather than null.
	 */
	public void setRegionAddress(String regionAddress) {
		this.regionAddress = regionAddress;
	}

	public String getPreUserCode() {
		return preUserCode;
	}

	public void setPreUserCode(String preUserCode) {
		this.preUserCode = preUserCode;
	}

	public String getPicUrl() {
		return picUrl;
	}
	
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	
	public String getPicId() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public int getPreUserStatus() {
		return preUserStatus;
	}

	/**
	 * No range check; any int set here is written by toJson as-is.
	 */
	public void setPreUserStatus(int preUserStatus) {
		this.preUserStatus = preUserStatus;
	}

	public String getSrCustomerId() {
		return srCustomerId;
	}

	public void setSrCustomerId(String srCustomerId) {
		this.srCustomerId = srCustomerId;
	}

	public String getPreUserName() {
		return preUserName;
	}

	public void setPreUserName(String preUserName) {
		this.preUserName = preUserName;
	}

	public String getSrName() {
		return srName;
	}

	/**
	 * This setter is the only way to give srName a value, because the JSON constructor does not
	 * read that key.
	 */
	public void setSrName(String srName) {
		this.srName = srName;
	}

	public String getPreUserMobile() {
		return preUserMobile;
	}

	public void setPreUserMobile(String preUserMobile) {
		this.preUserMobile = preUserMobile;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreType() {
		return storeType;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}

	public String getSignBuilding() {
		return signBuilding;
	}

	public void setSignBuilding(String signBuilding) {
		this.signBuilding = signBuilding;
	}
	
	public String getHouseNum() {
		return houseNum;
	}

	public void setHouseNum(String houseNum) {
		this.houseNum = houseNum;
	}

	public String getCounterQuantity() {
		return counterQuantity;
	}

	/**
	 * Kept as a string; toJson writes it as a JSON string, not a number.
	 */
	public void setCounterQuantity(String counterQuantity) {
		this.counterQuantity = counterQuantity;
	}

	public String getSrMobile() {
		return srMobile;
	}

	public void setSrMobile(String srMobile) {
		this.srMobile = srMobile;
	}
}
