/*
 * Builds the body for protocol 499, a single request id that serves several operations selected by
 * a target string. Each constructor sets PROTOCOL_ID and some of the fields, and the setters fill
 * the rest for targets that need them. getRequestInfo branches on mTarget and writes only that
 * operation's keys. onResult does nothing with the reply.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Winprotocol499 extends WinProtocolBase {

	private String mTarget;
	private String mCustomerId;
	private String mKey;
	private String mValue;
	private String mVideoId;
	private String mRemoteIp;
	private String mCheckType;
	private String mPoiCode;
	private String retailCusustomerId;
	private String brandCode;
	private String brandStoreCode;
	private String storeId;
	private String orgId;
	private String priceType;

	public String getmCustomerId() {
		return mCustomerId;
	}

	public void setmCustomerId(String mCustomerId) {
		this.mCustomerId = mCustomerId;
	}

	/**
	 * mVideoId is read only by the VIDEO_SHARE_LOG branch, together with mRemoteIp.
	 */
	public void setmVideoId(String mVideoId) {
		this.mVideoId = mVideoId;
	}

	public String getmCheckType() {
		return mCheckType;
	}

	/**
	 * mCheckType and mPoiCode are read only by the CRM_STORE_CHECK branch of getRequestInfo.
	 */
	public void setmCheckType(String mCheckType) {
		this.mCheckType = mCheckType;
	}

	public String getmPoiCode() {
		return mPoiCode;
	}

	public void setmPoiCode(String mPoiCode) {
		this.mPoiCode = mPoiCode;
	}

	public void setmRemoteIp(String mRemoteIp) {
		this.mRemoteIp = mRemoteIp;
	}

	/**
	 * brandCode, retailCusustomerId and brandStoreCode are read only by the CRM_BRAND_STORE_CODE
	 * branch.
	 */
	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public void setRetailCusustomerId(String retailCusustomerId) {
		this.retailCusustomerId = retailCusustomerId;
	}

	public void setBrandStoreCode(String brandStoreCode) {
		this.brandStoreCode = brandStoreCode;
	}

	/**
	 * 条码回收修改价格信息(门店)
	 * 
	 * @param context
	 */
	public Winprotocol499(Context context, String storeId, String orgId,
			String priceType, String CustomerId) {
		super(context);
		PROTOCOL_ID = 499;
		mCustomerId = CustomerId;
		this.storeId = storeId;
		this.orgId = orgId;
		this.priceType = priceType;
	}

	public Winprotocol499(Context context, String storeId, String orgId,
			String priceType) {
		super(context);
		PROTOCOL_ID = 499;
		// This is the same as the four-argument form but leaves mCustomerId null unless
		// setmCustomerId is called, so the price-type body then has no customer_id key.
		this.priceType = priceType;
		this.storeId = storeId;
		this.orgId = orgId;
	}

	/**
	 * 会员设置（通用协议）
	 * 
	 * @param context
	 */
	public Winprotocol499(Context context, String target, String customerId,
			String key, String value, String uid) {
		super(context);
		PROTOCOL_ID = 499;
		// mKey and mValue mean different things per target: key and value for CUSTOMER_SETTING,
		// password and indentity for CUSTOMER_IDENTITY.
		mTarget = target;
		mCustomerId = customerId;
		mKey = key;
		mValue = value;
	}

	/**
	 * 通用协议
	 * 
	 * @param context
	 */
	public Winprotocol499(Context context, String target) {
		super(context);
		PROTOCOL_ID = 499;
		// Only the target is set here. The matching setters must supply the other fields before
		// getRequestInfo runs, or their keys are left out.
		mTarget = target;
	}

	@Override
	public void onResult(int type, Response response, String message) {

	}

	@Override
	public int getProtocalType() {
		return 1;
	}

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		try {

			if (mTarget == null) {
				// A null target, as the store and price constructors leave it, selects the
				// price-type update, which writes the fixed target "updatepriceType".
				json.put("target", "updatepriceType");
				json.put("customer_id", mCustomerId);
				// Concatenating with "" turns a null storeId, orgId or priceType into the text
				// "null" instead of dropping the key.
				json.put("STORE_ID", "" + storeId);
				json.put("ORG_ID", "" + orgId);
				json.put("PRICE_TYPE", "" + priceType);
			} else if (mTarget.equals("CUSTOMER_SETTING")) {
				// 会员设置接口(通用协议)
				json.put("target", mTarget);
				json.put("customer_id", mCustomerId);
				json.put("key", mKey);
				json.put("value", mValue);
			} else if (mTarget.equals("CUSTOMER_IDENTITY")) {
				// 用户密码是否有效（通用协议）
				json.put("target", mTarget);
				json.put("customer_id", mCustomerId);
				json.put("password", mKey);
				json.put("indentity", mValue);
			} else if (mTarget.equals("VIDEO_SHARE_LOG")) {
				json.put("target", mTarget);
				json.put("customer_id", mCustomerId);
				json.put("videoId", mVideoId);
				json.put("remoteIp", mRemoteIp);
			} else if (mTarget.equals("CRM_STORE_CHECK")) {
				json.put("target", mTarget);
				json.put("customer_id", mCustomerId);
				json.put("poi_code", mPoiCode);
				json.put("check_type", mCheckType);
			} else if (mTarget.equals("CRM_BRAND_STORE_CODE")) {
				json.put("target", mTarget);
				json.put("brandCode", brandCode);
				json.put("customer_id", mCustomerId);
				json.put("retailCustomerId", retailCusustomerId);
				json.put("brandStoreCode", brandStoreCode);
			}

		} catch (JSONException e) {
			WinLog.e(e);
		}
		// A target matching none of the branches returns {}.
		return json.toString();
	}

}
