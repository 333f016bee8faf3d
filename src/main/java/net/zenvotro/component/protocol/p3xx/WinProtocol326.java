/*
 * Serializes one friend operation for protocol 326 from the constructor's values: user id, sender
 * id, group, operation code and message. The TYPE_ constants name operation codes 0 to 2, but the
 * passed value is not checked against them. The ERROR_ constants are exposed for callers to
 * compare result codes against.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * us_13_2_operate_social_group 裂变好友
 *
 */
public class WinProtocol326 extends WinProtocolBase {

    private String mUserId;
    private String mSenderId;
    private String mUserGrp;
    /**
     * Sent as a JSON number, while every other field goes out as a string.
     */
    private int mOperationType;
    private String mMsg;

    /**
     * Nothing in this class reads these codes.
     */
    public static final int ERROR_FRIENDS_EXCEED_LIMIT = 32601;
    public static final int ERROR_ALREADY_FRIENDS = 32605;

    public static final int TYPE_INVITE_FRIEND = 0;
    public static final int TYPE_APPLY_FRIEND_INVITE = 1;
    public static final int TYPE_REMOVE_FRIEND = 2;

    private static final String USERID = "userid";
    private static final String SENDERID = "senderid";
    private static final String USER_GRP = "user_grp";
    private static final String OPERATION = "operation";
    private static final String MSG = "msg";

    public WinProtocol326(Context context, String userId, String senderId,
                          String userGrp, int operationType, String msg) {
        super(context);
        mUserId = userId;
        mSenderId = senderId;
        mUserGrp = userGrp;
        mOperationType = operationType;
        mMsg = msg;
        PROTOCOL_ID = 326;
    }

    /**
     * This constructor sets PROTOCOL_ID but no field, so every key in the request is built from
     * defaults.
     */
    public WinProtocol326(Context context) {
        super(context);
        PROTOCOL_ID = 326;
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public String getRequestInfo() {
        // After the context-only constructor, every string field is null, so put drops those keys.
        // mOperationType defaults to 0, which is TYPE_INVITE_FRIEND, and it is always sent.
        JSONObject obj = new JSONObject();
        try {
            obj.put(SENDERID, mSenderId);
            obj.put(USERID, mUserId);
            obj.put(USER_GRP, mUserGrp);
            obj.put(OPERATION, mOperationType);
            obj.put(MSG, mMsg);
        } catch (Exception e) {
            WinLog.e(e);
        }

        return obj.toString();

    }

    @Override
    public int getProtocalType() {
        // Returns 1, like the other WinProtocolBase requests here.
        return 1;
    }
}
