/*
 * Parses one coupon usage record from a server JSON object into fields with getters and setters,
 * and the class can be Java-serialised. Values are read through the getString, getInt and
 * getJSONObject helpers of M7xxBaseResponse. A nested ruleInfo object is parsed into an
 * M743Response when present. state holds STATE_UNUSE or STATE_USED.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class M745Response extends M7xxBaseResponse implements Serializable{

	public static final int STATE_UNUSE = 0;
	public static final int STATE_USED = 1;
	
	private static final long serialVersionUID = 1L;
	
	private String code;
	
	private String customer;
	
	private String note;
	
	private String orderNo;
	
	private int payPoint;
	
	private String result;
	
	private String shopInfo;
	
	private int state;
	
	private String sysNo;
	
	private String useTime;
	
	private String changeTime;

	private M743Response ruleInfo;
	
	/**
	 * Several keys differ from the field names: code comes from "couponcode", customer from
	 * "customerSysNo", orderNo from "orderSerialNo" and changeTime from "createTime".
	 */
	public M745Response(JSONObject json) throws JSONException {

		this.code = getString(json,"couponcode");
		this.customer = getString(json,"customerSysNo");
		this.note = getString(json,"note");
		this.orderNo = getString(json,"orderSerialNo");
		// payPoint falls back to 0 when the value cannot be read.
		this.payPoint = getInt(json,"paypoint",0);
		this.result = getString(json,"result");
		this.shopInfo = getString(json,"shopInfo");
		this.state = getInt(json,"status",STATE_USED);	// 缺省为已使用
		this.sysNo = getString(json,"sysNo");
		this.useTime = getString(json,"useTime");
		this.changeTime = getString(json,"createTime");
		
		JSONObject js = getJSONObject(json,"ruleInfo");
		// ruleInfo stays null when the helper returns no object, so callers of getRuleInfo must
		// check for null.
		if (js != null) {
			this.ruleInfo = new M743Response(js);
		}
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getPayPoint() {
		return payPoint;
	}

	public void setPayPoint(int payPoint) {
		this.payPoint = payPoint;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getShopInfo() {
		return shopInfo;
	}

	public void setShopInfo(String shopInfo) {
		this.shopInfo = shopInfo;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getSysNo() {
		return sysNo;
	}

	public void setSysNo(String sysNo) {
		this.sysNo = sysNo;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public String getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(String changeTime) {
		this.changeTime = changeTime;
	}

	public M743Response getRuleInfo() {
		return ruleInfo;
	}

	public void setRuleInfo(M743Response ruleInfo) {
		this.ruleInfo = ruleInfo;
	}

	
}
