/*
 * Builds the JSON body for protocol 158, user registration. Three constructors fill different
 * subsets of fields. The short form takes phone, invite code and coordinates, and two store forms
 * take name, store and location data, the longer one adding customerid. getRequestInfo writes
 * every key each time, org.json drops the fields the chosen constructor left null, and the device
 * id is looked up from the stored Context at that moment.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.mobileinfo.HardwareInfo;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册用户接口
 * 
 */
public class WinProtocol158 extends WinProtocolBase {

	// 用户手机号
	private String mPhoneNum;
	// 用户昵称
	private String nickname;
	// 所属门店名称
	private String storename;
	// 所属门店id
	private String storeid;
	// 门店坐标地址
	private String address;
	// 门店具体地址
	private String addressdetail;
	// 经度
	private String longitude;
	// 纬度
	private String latitude;
	// 邀请码
	private String mInvitecode;
	// 经营者身份
	private String customerid;

	private static final String NICKNAME = "nickname";
	private static final String MOBILE = "mobile";
	private static final String STORENAME = "storename";
	private static final String ADDRESS = "address";
	private static final String ADDRESSDETAIL = "addressdetail";
	private static final String LONGITUDE = "longitude";
	private static final String LATITUDE = "latitude";
	private static final String INVITECODE = "invitecode";
	private static final String SENDNUM = "sendnum";
	private static final String DEVICEID = "deviceid";
	private static final String POI = "poi";
	private static final String P = "p";
	private static final String CUSTOMERID = "customerid";
	private static final String STOREID = "storeid";

	private String mPoi;
	/**
	 * Kept only so that getRequestInfo can pass it to HardwareInfo.getIMEI.
	 */
	private Context mCt;

	/**
	 * 
	 * @param ct
	 * @param phoneNum
	 *            用户手机号
	 * @param inviteCode
	 *            邀请码
	 * @param poi
	 *            地址坐标
	 */
	public WinProtocol158(Context ct, String phoneNum, String inviteCode,
			String poi) {
		super(ct);
		PROTOCOL_ID = 158;
		this.mPhoneNum = phoneNum;
		this.mInvitecode = inviteCode;
		this.mPoi = poi;
		// This form leaves nickname, the store and location fields, and customerid null. The body
		// then carries only mobile, sendnum, invitecode, poi and p, plus deviceid when getIMEI
		// returns a value.
		this.mCt = ct;
	}

	/**
	 * 
	 * @param ct
	 * @param nickname
	 *            真实姓名
	 * @param phoneNum
	 *            用户手机号
	 * @param storename
	 *            所属门店名称
	 * @param storeid
	 *            所属门店id
	 * @param address
	 *            门店坐标地址
	 * @param addressdetail
	 *            门店具体地址
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 */
	public WinProtocol158(Context ct, String nickname, String phoneNum,
			String storename, String storeid, String address,
			String addressdetail, String longitude, String latitude) {
		super(ct);
		PROTOCOL_ID = 158;
		this.nickname = nickname;
		this.mPhoneNum = phoneNum;
		this.storename = storename;
		this.storeid = storeid;
		this.address = address;
		this.addressdetail = addressdetail;
		this.longitude = longitude;
		this.latitude = latitude;
		// mInvitecode, mPoi and customerid stay null here, so invitecode, poi and customerid are
		// absent from the body.
		this.mCt = ct;
	}

	/**
	 * 
	 * @param ct
	 * @param nickname
	 *            真实姓名
	 * @param phoneNum
	 *            用户手机号
	 * @param storename
	 *            所属门店名称
	 * @param storeid
	 *            所属门店id
	 * @param address
	 *            门店坐标地址
	 * @param addressdetail
	 *            门店具体地址
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 * @param customerid
	 *            身份
	 */
	public WinProtocol158(Context ct, String nickname, String phoneNum,
			String storename, String storeid, String address,
			String addressdetail, String longitude, String latitude,
			String customerid) {
		super(ct);
		PROTOCOL_ID = 158;
		this.nickname = nickname;
		this.mPhoneNum = phoneNum;
		this.storename = storename;
		this.storeid = storeid;
		this.address = address;
		this.addressdetail = addressdetail;
		this.longitude = longitude;
		this.latitude = latitude;
		this.customerid = customerid;
		// Same as the previous constructor plus customerid, and invitecode and poi are still left
		// out.
		this.mCt = ct;
	}

	@Override
	public void onResult(int type, Response response, String message) {

	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(NICKNAME, nickname);
			obj.put(MOBILE, mPhoneNum);
			obj.put(STORENAME, storename);
			obj.put(STOREID, storeid);
			obj.put(ADDRESS, address);
			obj.put(ADDRESSDETAIL, addressdetail);
			obj.put(LONGITUDE, longitude);
			obj.put(LATITUDE, latitude);
			obj.put(INVITECODE, mInvitecode);
			// The phone number is sent twice, under "mobile" and again under "sendnum".
			obj.put(SENDNUM, mPhoneNum);
			// Looked up on every call rather than stored in a field.
			obj.put(DEVICEID, HardwareInfo.getIMEI(mCt));
			obj.put(POI, mPoi);
			// The platform marker is fixed to "Android" whichever constructor was used.
			obj.put(P, "Android");
			obj.put(CUSTOMERID, customerid);
		} catch (JSONException e) {
			// Only JSONException is caught, so any other exception raised while building the body
			// propagates to the caller.
			WinLog.e(e);
		}
		return obj.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

}
