/*
 * Sends id, type and userid as a JSON request under protocol 428. When the reply arrives, onResult
 * logs a fixed message chosen by the reply's error code. The four public ERR_ constants let other
 * code compare against the same codes that onResult switches on. Setters may replace the three
 * fields before getRequestInfo builds the request.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol428 extends WinProtocolBase
{
    private static final String ID = "id";
    private static final String TYPE = "type";
    private static final String USERID = "userid";

    /**
     * These values are the case labels in onResult, so changing one changes which reply code gets
     * which log message.
     */
    public static final int ERR_42801 = 42801;
    public static final int ERR_42802 = 42802;
    public static final int ERR_42803 = 42803;
    public static final int ERR_42804 = 42804;

    private String mID;
    private String mType;
    private String mUserid;
    
    public WinProtocol428(Context cxt) 
    {
        super(cxt);
        this.PROTOCOL_ID = 428;
    }
    
    /**
     * Chains to the one-argument constructor, so PROTOCOL_ID is 428 before the fields are set.
     */
    public WinProtocol428(Context cxt, String id, String type, String userid)
    {
        this(cxt);
        this.mID = id;
        this.mType = type;
        this.mUserid = userid;
    }

	@Override
	public int getProtocalType() 
	{
	    return 0;
	}

	@Override
	public String getRequestInfo() 
	{
	    JSONObject json = new JSONObject();
	    try
	    {
	        json.put(ID, mID);
            json.put(TYPE, mType);
            json.put(USERID, mUserid);
	    }
	    catch(Exception e)
	    {
	        // A failed put is only logged, and the partly filled JSON is still returned.
	        WinLog.e(e);
	    }
	    return json.toString();
	}

	@Override
	public void onResult(int type, Response response, String message) 
	{
	    // response is dereferenced without a check, so callers must never pass a null Response.
	    // Codes not listed fall to default and are ignored.
	    switch(response.mError)
	    {
	    // Zero is treated as success; the outcome is only logged and nothing is stored.
	    case 0:
	        WinLog.t("success");
	        break;
	   // network error
	    case ERR_42801:
	        WinLog.t("network error");
	        break;
	   // operate once per one day
	    case ERR_42802:
	        WinLog.t("once per day");
	        break;
	   // operate once per person
	    case ERR_42803:
	        WinLog.t("once per person");
	        break;
	   // anonymoue denied
	    case ERR_42804:
	        WinLog.t("anonymoue denied");
	        break;
	    default:
	        break;
	    }
	}
	
    public void setID(String id)
    {
        mID = id;
    }

    public void setType(String type)
    {
        mType = type;
    }

    public void setUserid(String userid)
    {
        mUserid = userid;
    }
}
