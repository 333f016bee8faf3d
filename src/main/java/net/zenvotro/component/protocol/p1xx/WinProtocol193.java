/*
 * Builds the protocol 193 request from a user id, a target type and the group string from WinBase,
 * which is read fresh on each build. Values come from the three-argument constructor or the
 * setters, and the reply is ignored.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol193 extends WinProtocolBase {
    /** 目标类型 */
    public static final String TARGETTYPE = "targettype";
    /** 用户ID */
    public static final String USERID = "userid";
    /** 厅店标识字符串*/
    public static final String GRP = "grp";
    
    private String mTargetType;
    private String mUserId;

    /**
     * 构造函数
     * @param context
     */
    public WinProtocol193(Context context) {
        super(context);
        PROTOCOL_ID = 193;
    }
    
    /**
     * 构造函数
     * @param context context
     * @param strTargetType strTargetType
     * @param strUserId strUserId
     */
    public WinProtocol193(Context context, String strTargetType, String strUserId) {
        // this(context) sets PROTOCOL_ID to 193 before the two values are stored.
        this(context);
        mTargetType = strTargetType;
        mUserId = strUserId;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try {
            // A null user id or target type leaves that key out, and empty strings are sent as
            // they are.
            obj.put(USERID, mUserId);
            obj.put(TARGETTYPE, mTargetType);
            // Unlike the ids, the group string is not held in a field, so changes to it between
            // builds show up in the next body.
            obj.put(GRP, WinBase.getGroupString());
        } catch (Exception e) {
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
