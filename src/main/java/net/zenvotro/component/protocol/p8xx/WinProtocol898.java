/*
 * Base class for protocol 898 requests. getRequestInfo writes opcode and userid, adds bstype when
 * isBusinessLicenses is true, and then calls the subclass's addArgs for its own keys. Subclasses
 * set mOpCode, bstype and isBusinessLicenses in their constructors after this constructor has run.
 * Those fields must hold their final values before getRequestInfo is called.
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
*
* 店面上传
 * 
 */
public abstract class WinProtocol898 extends WinProtocolBase {
    
    protected String mUserId;
    // 操作代码
    protected String mOpCode = OP_GET;
    /**
     * Sent only when isBusinessLicenses is true. Otherwise it is never read here.
     */
    protected String bstype;
    protected boolean isBusinessLicenses=false;

    //不可修改
    public static final String OP_GET = "getpicsbyuserid";
    public static final String OP_ADD = "addpics";

    public WinProtocol898(Context context, String userid, String opcode) {
        super(context);
        this.PROTOCOL_ID = 898;
        mUserId = userid;
        // Replaces the OP_GET initializer, so the op code sent is whatever the subclass passes up,
        // unless the subclass changes mOpCode later.
        mOpCode = opcode;
    }
    
    @Override
    public void onResult(int type, Response response, String message) {
        // Response解析，如果是自定义协议，App层自行解析
    }
    
    /**
     * Implementations put their own keys into the body. A JSONException thrown here is caught in
     * getRequestInfo.
     */
    protected abstract void addArgs(JSONObject json) throws JSONException;
    
    @Override
    public int getProtocalType() {
        // Returns 0 for every 898 request, including the ones that post no file.
        return 0;
    }
    
    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("opcode", mOpCode);
            json.put("userid", mUserId);
            if(isBusinessLicenses)
            {
                json.put("bstype",bstype);
            }
            // Runs last, so any key it writes replaces a same-named key put above. If it throws,
            // the keys written so far are still returned.
            addArgs(json);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        
        return json.toString();
    }

}
