/*
 * Builds the JSON request body for protocol 118 from a password and a customer ID, written under
 * "pwd" and "customerId", and ignores the reply in onResult.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 
 *             通信协议 #118 发票抬头请求 
 * 
 */
public class WinProtocol118 extends WinProtocolBase {

    
    ///「密码」字段名称
    public static final String PWD = "pwd";
    
    ///「用户ID」字段名称
    public static final String CUSTOMERID = "customerId";

    private String mPassword;

    private String mCustomId;
    /**
     * 构造器
     * 
     * @param context
     *            为request 获取运行环境
     * @param password
     *            密码
     * @param customid
     *            用户名
     */
    public WinProtocol118(Context context, String password, String customid) {
        // The constructor takes the password before the customer ID; both are Strings, so a
        // reversed call compiles and sends each value under the other key.
        super(context);

        PROTOCOL_ID = 118;

        mPassword = password;

        mCustomId = customid;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();

        // Null arguments drop their keys; exceptions are logged and the partial body is returned.
        try {
            obj.put(PWD, mPassword);

            obj.put(CUSTOMERID, mCustomId);
        } catch (Exception e) {
            WinLog.e(e);
        }

        return obj.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {
    }
    
    @Override
    public int getProtocalType() {
        return 1;
    }
}
