/*
 * Builds the JSON request body for protocol 194 from a user id, a target type and a target id. A
 * caller either passes all three to the four-argument constructor or uses the context-only
 * constructor and then the setters. getRequestInfo reads the three fields as they stand when it is
 * called, so setters take effect only if they run before it.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol194 extends WinProtocolBase
{
    
    public static final String USERID = "userid";
    public static final String TARGETTYPE = "targettype";
    public static final String TARGETID = "targetid";
    public static final String ITEMS = "items";
    
    private String mTargetType;
    private String mTargetId;
    private String mUserId;
    
    public WinProtocol194(Context context){
        super(context);
        // Set after the base constructor returns; the four-argument constructor chains through
        // here, so the id is in place before its fields are filled.
        PROTOCOL_ID = 194;
    }
    
    public WinProtocol194(Context context,String targettype,String targetid,String userid){
        this(context);
        mTargetType = targettype;
        mTargetId = targetid;
        mUserId = userid;
    }

    @Override
    public String getRequestInfo() {
        // A field that is still null produces no key at all, because org.json's put removes the
        // mapping for a null value rather than writing JSON null.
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
