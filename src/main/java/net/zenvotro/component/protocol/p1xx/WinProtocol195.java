/*
 * Builds the JSON request body for protocol 195 from a user id, a target type and a target id. The
 * keys are the same as protocol 194's; only PROTOCOL_ID differs. Fields come from the
 * four-argument constructor or from the setters, and getRequestInfo serializes whatever they hold
 * at that moment.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol195 extends WinProtocolBase
{
    public static final String USERID = "userid";
    public static final String TARGETTYPE = "targettype";
    public static final String TARGETID = "targetid";
    
    private String mTargetType;
    private String mTargetId;
    private String mUserId;
    
    public WinProtocol195(Context context){
        super(context);
        // Assigned after super(context); the longer constructor calls this one first, so the id is
        // set before the three fields.
        PROTOCOL_ID = 195;
    }
    
    public WinProtocol195(Context context,String targettype,String targetid,String userid){
        this(context);
        mTargetType = targettype;
        mTargetId = targetid;
        mUserId = userid;
    }

    @Override
    public String getRequestInfo() {
        // A null field is left out of the body, since put with a null value drops the key; with
        // nothing set the result is "{}".
        JSONObject request = new JSONObject();
        try {
            request.put(USERID, mUserId);
            request.put(TARGETTYPE, mTargetType);
            request.put(TARGETID, mTargetId);
        } catch (Exception e) {
            WinLog.e(e);
        }

        return request.toString();
    }
    
    public void setTargetType(String targetType){
        this.mTargetType = targetType;
    }
    
    public void setTargetId(String targetId){
        this.mTargetId = targetId;
    }
    
    public void setUserId(String userId){
        this.mUserId = userId;
    }

    @Override
    public void onResult(int type, Response response, String message) {
        
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
