/*
 * Builds the protocol 192 request naming a user, a target type and a target id. These are set by
 * the four-argument constructor or the setters before getRequestInfo runs, and the reply is
 * ignored by the empty onResult.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol192 extends WinProtocolBase {
    /** 目标类型 */
    public static final String TARGETTYPE = "targettype";
    /** 目标ID */
    public static final String TARGETID = "targetid";
    /** 用户ID */
    public static final String USERID = "userid";
    
    private String mTargetType;
    private String mTargetId;
    private String mUserId;

    /**
     * 构造函数
     * @param context
     */
    public WinProtocol192(Context context) {
        super(context);
        PROTOCOL_ID = 192;
    }
    
    /**
     * 构造函数
     * @param context context
     * @param strTargetType strTargetType
     * @param strTargetId strTargetId
     * @param strUserId strUserId
     */
    public WinProtocol192(Context context, String strTargetType, String strTargetId, String strUserId) {
        // Delegating to the one-argument constructor sets PROTOCOL_ID before the fields are
        // filled.
        this(context);
        mTargetType = strTargetType;
        mTargetId = strTargetId;
        mUserId = strUserId;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try {
            // All three values are put with no emptiness check: a null removes its key and an
            // empty string is sent as "". Example: user "u", type null and id "7" give a body with
            // only userid and targetid.
            obj.put(USERID, mUserId);
            obj.put(TARGETTYPE, mTargetType);
            obj.put(TARGETID, mTargetId);
        } catch (Exception e) {
            // A logged exception still returns whatever was added before it.
            WinLog.e(e);
        }

        return obj.toString();
    }

    /**
     * 设置targetType
     * @param strTargetType strTargetType
     */
    public void setTargetType(String strTargetType) {
        this.mTargetType = strTargetType;
    }

    /**
     * 设置targetId
     * @param strTargetId strTargetId
     */
    public void setTargetId(String strTargetId) {
        this.mTargetId = strTargetId;
    }

    /**
     * 设置userId
     * @param strUserId strUserId
     */
    public void setUserId(String strUserId) {
        this.mUserId = strUserId;
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
