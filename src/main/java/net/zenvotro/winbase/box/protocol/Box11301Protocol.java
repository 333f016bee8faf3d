/*
 * Defines request type 11301 as a GET whose only payload is the shared fields the base class adds.
 * The reply fills in the box id, box type, Wi-Fi MAC, number and time. onResult runs on the base
 * class's dispatch thread after sendRequest. It writes the id and the number to shared storage
 * when they differ from the stored values, and it broadcasts the number when it is non-empty. The
 * time is read only when mBoxType is 2 after the boxtype field has been applied.
 */
package net.zenvotro.winbase.box.protocol;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Box11301Protocol extends BoxProtocolBase {
	public static final String SID = "id";
	public static final String SBOXTYPE = "boxtype";
	public static final String SMAC = "mac";
	public static final String SNUM = "num";
	public static final String STIME = "time";
	
	private int mBoxType = -1;
	/**
	 * MAC and number start from local values and are replaced only when a reply carries mac or
	 * num.
	 */
	private String mSelfWifiMac = WinBase.getWifiMac();
	/**
	 * Field initializers run after the BoxProtocolBase constructor, so mContext is already
	 * assigned here.
	 */
	private String mSelfNum = WinBaseShared.getShared(mContext, "self_num");
	private String mBoxIdString ;
	private long mTime = -1;
	public Box11301Protocol(Context context) {
		super(context);
	}

	@Override
	public void clearData() {
		// Only type and time are reset, so the id, MAC and number keep their earlier values
		// between requests.
		mBoxType = -1;
		mTime = -1;
	}
	
	public String getBoxIdString(){
		return mBoxIdString;
	}
	
	public int getBoxType(){
		return mBoxType;
	}
	
	public void setBoxType(int boxtype){
		mBoxType = boxtype;
	}
	
	public String getSelfWifiMac(){
		return	mSelfWifiMac;	
	}
	
	public String getSelfNum(){
		return mSelfNum;
	}
	
	public long getTime(){
		return mTime;
	}
	@Override
	public int getType() {
		return 11301;
	}

	@Override
	public String getRequestInfo() {
		return null;
	}

	@Override
	public int getRequestType() {
		return GET;
	}

	@Override
	public byte[] getFile() {
		return null;
	}

	@Override
	public void onResult(int type, int error, String result) {
		// error is RESULT_OK unless the reply's own "error" field, or a missing reply, set it
		// otherwise.
		if (null != result && RESULT_OK == error) {
			// 获取boxID
			
			try {
				JSONObject jsonObject = new JSONObject(result);
				
				if(jsonObject.has(SID)){
					mBoxIdString = jsonObject.getString(SID);
					String localBoxId = WinBaseShared.getShared(mContext, "box_id");
					// Shared storage is written only when the stored id is empty or differs from
					// the received one.
					if(TextUtils.isEmpty(localBoxId) || !localBoxId.equals(mBoxIdString)){
						WinBaseShared.setShared(mContext, "box_id", mBoxIdString);
					}
				}
				if(jsonObject.has(SBOXTYPE)){
					mBoxType = jsonObject.getInt(SBOXTYPE);
				}
				if(jsonObject.has(SMAC)){
					mSelfWifiMac = jsonObject.getString(SMAC);
				}
				if(jsonObject.has(SNUM)){
					mSelfNum = jsonObject.getString(SNUM);
					String localNumber = WinBaseShared.getShared(mContext, "self_num");
					if(TextUtils.isEmpty(localNumber) || !localNumber.equals(mSelfNum)){
						WinBaseShared.setShared(mContext, "self_num", mSelfNum);
					}
					if(!TextUtils.isEmpty(mSelfNum)){
						Intent intent = new Intent();
						intent.setAction("net.zenvotro.wincrm.ACTION_GET_PHONE_NUM");
						intent.putExtra("number", mSelfNum);
						mContext.sendBroadcast(intent);
					}
				}
				
				//如果盒子类型为盒子2.0时，为盒子提供时间同步API
				if(2 == mBoxType) {
					if(jsonObject.has(STIME)) {
						// optLong yields -1 when the value cannot be read as a long, the same as
						// the cleared state.
						mTime = jsonObject.optLong(STIME, -1);
					}
				}
			} catch (JSONException e) {
				WinLog.e(e);
			}
			
		}
		
	}

}
