/*
 * Builds the JSON request body for protocol 109 for two kinds of call. One carries a customer ID,
 * a password and a client address object. The other carries a user ID, an area number, a shipping
 * method number and an operation type. Each constructor sets only its own group, and
 * getRequestInfo writes all seven keys. JSONObject.put removes a key on a null value, so the group
 * left unset is dropped. onResult ignores the reply.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 
 *             通信协议 #109 收货地址 
 * 
 */
public class WinProtocol109 extends WinProtocolBase {
    public static final String TAG = WinProtocol109.class.getSimpleName(); 
    
    ////「密码」字段名称
    public static final String PWD = "pwd";

    ////「用户ID」字段名称
    public static final String CUSTOMERID = "customerId";

    ////「当前移动客户端地址」字段名称
    public static final String ADDRESS = "address";

    ////「用户ID」字段名称
    public static final String USERID = "userid";

    ////「城市编号」字段名称
    public static final String AREASYSNO = "areaSysNo";

    ////「配送方式」字段名称
    public static final String SHIPSYSNO = "shipSysNo";

    ///「操作类型」字段名称(1:新增运送地址 2:更新运送地址 3:删除运送地址 4:更新运送方式)
    public static final String OPTYPE = "opType";
    private String mPassword;
    private String mCustomId;
    private String mUserId;
    private String mAreaSysNo;
    private String mShipSysNo;
    private String mOpType;
    /**
     * Sent as a nested JSON object under "address".
     */
    private JSONObject mAddress;
    /**
     * 构造器 验证客户端
     * 
     * @param context
     *            为request 获取运行环境
     * @param customid
     *            用户名
     * @param password
     *            密码
     * @param address
     *            客户地址
     */
    public WinProtocol109(Context context, String customid, String password, JSONObject address) {
        super(context);

        PROTOCOL_ID = 109;

        mPassword = password;

        mCustomId = customid;

        mAddress = address;
    }
    /**
     * 构造器 配送方式或者收货人地址删除（此时无需验证用户客户端）
     * 
     * @param context
     *            为request 获取运行环境
     * @param userid
     *            用户登录id
     * @param areaSysNo
     *            地址地区编号
     * @param shipSysNo
     *            运送方式编号
     * @param opType
     *         操作类型(1:新增运送地址 2:更新运送地址 3:删除运送地址 4:更新运送方式)
     */
    public WinProtocol109(Context context, String userid, String areaSysNo, String shipSysNo,int opType) {
        // Leaves the password, customer ID and address null, so none of those keys reach the body.
        super(context);

        PROTOCOL_ID = 109;

        mUserId = userid;

        mAreaSysNo = areaSysNo;

        mShipSysNo = shipSysNo;
        
        // Turns the int into its decimal string, for example 3 becomes "3", so opType is sent as a
        // JSON string rather than a number. The value is not range-checked.
        mOpType = opType+"";
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();

        // If a put throws, the exception is logged and the object built so far is returned.
        try {
            obj.put(PWD, mPassword);

            obj.put(CUSTOMERID, mCustomId);

            obj.put(ADDRESS, mAddress);
            
            // With the first constructor this field and the three after it are null and are
            // removed, so the body then holds only "pwd", "customerId" and "address".
            obj.put(USERID, mUserId);
            
            obj.put(AREASYSNO, mAreaSysNo);
            
            obj.put(SHIPSYSNO, mShipSysNo);
            
            obj.put(OPTYPE, mOpType);
        } catch (Exception e) {
            WinLog.e(e);
        }

        return obj.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {}
    @Override
    public int getProtocalType() {
        return 1;
    }
}
