/*
 * Builds the JSON request body for protocol 119 from a password, a customer ID and an order ID,
 * and ignores the reply in onResult. The order ID goes under "orderID", with ID in capitals.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 
 *             通信协议 #119 取消订单 
 * 
 */
public class WinProtocol119 extends WinProtocolBase {
    ///「密码」字段名称
    public static final String PWD = "pwd";

    ///「用户ID」字段名称
    public static final String CUSTOMERID = "customerId";

    ///「订单编号」字段名称
    public static final String ORDERID = "orderID";
    
    private String mPassword;

    private String mCustomId;

    private String mOrderId;
    /**
     * 构造器
     * 
     * @param context
     *            为request 获取运行环境
     * @param password
     *            密码
     * @param customid
     *            用户名
     * @param orderId
     *            订单编号
     */
    public WinProtocol119(Context context, String password, String customid, String orderId) {
        // Argument order is password, customer ID, order ID. All three are Strings, so a
        // misordered call compiles and silently swaps keys.
        super(context);

        PROTOCOL_ID = 119;

        mPassword = password;

        mCustomId = customid;
        
        mOrderId = orderId;
    }
    
    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();

        // A null order ID removes "orderID" from the body; exceptions are logged and the partial
        // object is returned.
        try {
            obj.put(PWD, mPassword);

            obj.put(CUSTOMERID, mCustomId);
            
            obj.put(ORDERID, mOrderId);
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
