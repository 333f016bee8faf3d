/*
 * Builds the JSON request body for protocol 204 from five strings given to the constructor. It
 * also defines Result204, a nested type that Json.from fills from a response string holding a
 * session list and a serviceId. onResult ignores its arguments, so nothing in this class links the
 * request to Result204; any parsing through createFromJsonStr is left to the caller.
 */
package net.zenvotro.component.protocol;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol204 extends WinProtocolBase {
	public static final String TYPE = "type";
	public static final String GUESTID = "guestId";
	public static final String SESSIONID = "sessionId";
	public static final String SERVICEGRP = "serviceGrp";
	public static final String NAME = "name";
	
	private String mType;
	private String mGuestId;
	private String mSessionId;
	private String mServiceGrp;
	private String mName;
	
	/**
	 * Every field here carries opt=true. createFromJsonStr passes the whole string to Json.from
	 * and lets any exception reach the caller.
	 */
	public static class Result204 {
		@JsonColumn(opt=true)
		public List<Result204Session> session;
		@JsonColumn(opt=true)
		public String serviceId;
		
		public static Result204 createFromJsonStr(String str) throws Exception {
			return Json.from(str, Result204.class);
		}
		
		public static class Result204Session {
			@JsonColumn(opt=true)
			public String contact_name;
			@JsonColumn(opt=true)
			public String contact_id;
		}
	}
	
	public WinProtocol204(Context context, String type, String guestId, 
			String sessionId, String serviceGrp, String name) {
		super(context);
		// PROTOCOL_ID is a base-class field, set here so each instance reports 204.
		PROTOCOL_ID = 204;
		
		mType = type;
		mGuestId = guestId;
		mSessionId = sessionId;
		mServiceGrp = serviceGrp;
		mName = name;
	}
	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
    	try{			
    		// TextUtils.isEmpty is true for both null and "", so a blank argument is left out of
    		// the body rather than sent empty. With all five blank the body is "{}".
    		if (!TextUtils.isEmpty(mType)) {
    			obj.put(TYPE, mType);
    		}

    		if (!TextUtils.isEmpty(mGuestId)) {
    			obj.put(GUESTID, mGuestId);
    		}
    		
    		if (!TextUtils.isEmpty(mSessionId)) {
    			obj.put(SESSIONID, mSessionId);
    		}
    		
    		if (!TextUtils.isEmpty(mServiceGrp)) {
    			obj.put(SERVICEGRP, mServiceGrp);
    		}
    		
    		if (!TextUtils.isEmpty(mName)) {
    			obj.put(NAME, mName);
    		}
    		
    	} catch (Exception e) { WinLog.e(e);}
	    return obj.toString();
	}

	@Override
	public void onResult(int type, Response response, String message) {
	}


	@Override
	public int getProtocalType() {
		return 1;
	}

}
