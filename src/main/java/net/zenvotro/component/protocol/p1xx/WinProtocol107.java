/*
 * Builds the JSON request body for protocol 107, which carries a customer ID, the current
 * password, the new password and an optional role code. A constructor stores the values,
 * getRequestInfo writes them into one JSON object string, and onResult ignores the reply. The
 * four-argument constructor passes a null role code. JSONObject.put removes a key whose value is
 * null, so "roleCode" is then left out of the body.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 
 *             通信协议 #107 修改密码 
 * 
 */
public class WinProtocol107 extends WinProtocolBase {
    ///「密码」字段名称
    public static final String PWD = "pwd";

    ///「新密码」字段名称
    public static final String NEWPWD = "newPwd";

    ///「用户ID」字段名称
    public static final String CUSTOMERID = "customerId";
    
    private String mPassword;

    private String mCustomId;

    private String mNewPassword;

    private String roleCode;
    
    /**
     * 构造器
     * 
     * @param context
     *            为request 获取运行环境
     * @param customid
     *            用户名
     * @param password
     *            旧密码
     * @param newpwd
     *            新密码
     */
    public WinProtocol107(Context context, String customid, String password, String newpwd, String roleCode) {
        super(context);

        PROTOCOL_ID = 107;

        mPassword = password;

        mCustomId = customid;

        mNewPassword = newpwd;

        this.roleCode = roleCode;
    }

    /**
     * 构造器
     * 
     * @param context
     *            为request 获取运行环境
     * @param customid
     *            用户名
     * @param password
     *            旧密码
     * @param newpwd
     *            新密码
     */
    public WinProtocol107(Context context, String customid, String password, String newpwd) {
        // Passing null here means the body holds at most "pwd", "newPwd" and "customerId".
        this(context, customid, password, newpwd, null);
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();

        // If a put throws, the exception is logged and the object built so far is still returned
        // as a string, so the caller gets a partial body rather than an error.
        try {
            obj.put(PWD, mPassword);

            obj.put(NEWPWD, mNewPassword);

            obj.put(CUSTOMERID, mCustomId);
            
            // A null role code removes this key rather than sending a JSON null.
            obj.put("roleCode", roleCode);
        } catch (Exception e) {
            WinLog.e(e);
        }

        return obj.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {}
    
    /**
     * Returns the new password exactly as it was given to the constructor; nothing in this class
     * changes it.
     */
    public String getHashedNewPassword() {
        return mNewPassword;
    }
    
    @Override
    public int getProtocalType() {
        return 1;
    }
}
