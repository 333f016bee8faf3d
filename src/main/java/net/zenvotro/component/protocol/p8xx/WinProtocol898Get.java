/*
 * Reads protocol 898 using only the base keys. The op code defaults to OP_GET. The three-argument
 * constructor swaps in the given op code after super has run. The four-argument one also sets
 * bstype and turns on isBusinessLicenses, so the base sends bstype too.
 */
package net.zenvotro.component.protocol.p8xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;

import org.json.JSONObject;

/**
*
 * 获取图片
 * 
 */
public class WinProtocol898Get extends WinProtocol898 {
    
    public WinProtocol898Get(Context context, String userId) {
        super(context, userId, OP_GET);
        this.PROTOCOL_ID = 898;
        isBusinessLicenses=false;
    }

    public WinProtocol898Get(Context context, String userId,String OpCode) {
        super(context, userId, OP_GET);
        this.PROTOCOL_ID = 898;
        mOpCode = OpCode;
        isBusinessLicenses=false;
    }

    public WinProtocol898Get(Context context, String userId, String OpCode,String mBstype) {
        super(context, userId, OP_GET);
        this.PROTOCOL_ID = 898;
        mOpCode = OpCode;
        bstype=mBstype;
        isBusinessLicenses=true;
    }

    
    /**
     * Adds nothing, so the body holds only opcode, userid and the optional bstype.
     */
    @Override
    protected void addArgs(JSONObject json) {
    }
    
    @Override
    public void onResult(int type, Response response, String message) {
        // 自行解析Response，将payLoad解析为自定义格式
    }

    
}
