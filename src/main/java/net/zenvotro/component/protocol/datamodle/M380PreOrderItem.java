/*
 * One appointment record from the booking reply, mapped field by field with @JsonColumn. Several
 * fields read a JSON key that differs from the field name, and many are marked opt=true.
 */
package net.zenvotro.component.protocol.datamodle;

import android.annotation.SuppressLint;

import java.io.Serializable;

import net.zenvotro.winbase.json.JsonColumn;

/**
 * 预约响应
 */
public class M380PreOrderItem implements Serializable
{	
	private static final long serialVersionUID = -8007740511361647730L;
	/**
	 * The JSON key telephone fills myPhone, which starts as an empty string.
	 */
	@JsonColumn(value = "telephone")
	public String myPhone = "";
	
	/**
	 * The JSON key name fills myName, which starts as an empty string.
	 */
	@JsonColumn(value = "name", opt = true)
	public String myName = "";
	
	@JsonColumn
	public String code;
	
	/**
	 * Status codes read by the helpers below: "0" is the default, "1" means finished and "2" means
	 * cancelled.
	 */
	@JsonColumn(opt = true)
	public String status = "0";
	
	@JsonColumn
	public String appointSource;
	
	@JsonColumn
	public String customerId;
	@JsonColumn
	public String itemId;
	@JsonColumn
	public String date;
	@JsonColumn
	public String time;
	
	@JsonColumn(value = "baName", opt = true)
	public String baName;
	@JsonColumn(value = "baTelephone", opt = true)
	public String baTelephone;
	
	@JsonColumn(value = "poiName", opt = true)
	public String poiName;
	@JsonColumn(value = "poiId", opt = true)
	public String poiId;
	@JsonColumn(value = "poiAddress", opt = true)
	public String poiAddress;
	@JsonColumn(value = "poiTelephone", opt = true)
	public String poiTelephone;
	
	@JsonColumn(value = "modelCode", opt = true)
	public String modelCode;
	@JsonColumn(value = "modelId", opt = true)
	public String modelId;
	@JsonColumn(value = "modelName", opt = true)
	public String modelName;
	@JsonColumn(value = "content", opt = true)
	public String content;
	@JsonColumn(value = "remark", opt = true)
	public String remark;
	
	@JsonColumn(value = "baId", opt = true)
	public String baId;
	@JsonColumn(value = "avator", opt = true)
	public String avator;
	@JsonColumn(value = "appGender", opt = true)
	public String appGender;
	@JsonColumn(value = "appType", opt = true)
	public String appType;
	@JsonColumn(value = "appServiceType", opt = true)
	public String appServiceType;
	
	/**
	 * The literal is on the left of the comparison, so a null status gives false instead of
	 * throwing.
	 */
	public boolean isStatusFinish() {
		return "1".equals(status);
	}
	
	public boolean isStatusCancel() {
		return "2".equals(status);
	}
	
	@SuppressLint("SimpleDateFormat") public void checkTimeout() {
	}
}
