/*
 * Builds the protocol 752 request body from four strings captured at construction: customer id,
 * password, mobile number and city. getRequestInfo maps them to the keys customer, pwd, mobile and
 * cityId, and getProtocalType reports type 1.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol752 extends WinProtocolBase {
	private String mCustId;
	private String mPwd;
	private String mMobile;
	private String mCity;
    
	/**
	 * The userid argument is stored as mCustId and sent under the key customer, while city is sent
	 * under cityId.
	 */
	public WinProtocol752(Context context, String userid, String pwd,
			String mobile, String city) {
        super(context);
        PROTOCOL_ID = 752;
        
        this.mCustId = userid;
        this.mPwd = pwd;
        this.mMobile = mobile;
        this.mCity = city;
    }


    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public String getRequestInfo() {
        JSONObject jsChannelList = new JSONObject();
        try {
        	jsChannelList.put("customer", mCustId);
        	jsChannelList.put("pwd", mPwd);
        	jsChannelList.put("mobile", mMobile);
        	jsChannelList.put("cityId", mCity);
        } catch (JSONException e) {
            // Logged only; the object is returned with whatever keys were already added.
            WinLog.e(e);
        }
        return jsChannelList.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
