/*
 * Sends protocol 894 a JSON body holding the usr, pwd and cityId values under keys with the same
 * names. It does not parse the reply.
 */
package net.zenvotro.component.protocol.p8xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
*
 * < 办事处登陆 />
 * 
 */
public class WinProtocol894 extends WinProtocolBase {
    
    private String mUsr;
    private String mPwd;
    private String mCityId;
    
    public WinProtocol894(Context context , String usr, String pwd, String cityId) {
        super(context);
        this.mUsr = usr;
        this.mPwd = pwd;
        this.mCityId = cityId;
        this.PROTOCOL_ID = 894;
    }
    
    @Override
    public void onResult(int type, Response response, String message) {
        // The App layer parses the data in the Response
    }
    
    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // There is no emptiness check, so empty strings go out as "". A null value makes
            // JSONObject.put drop that key.
            json.put("usr", mUsr);
            json.put("pwd", mPwd);
            json.put("cityId", mCityId);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json.toString();
    }
    
    @Override
    public int getProtocalType() {
        // Returns 1, like the other protocols here that post no file.
        return 1;
    }

}
