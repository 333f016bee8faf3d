/*
 * Builds the JSON request body for protocol 108 from one of two sources. One is a customer ID, a
 * password and a client address object. The other is an M108Request whose getters supply the user
 * ID, operation type, invoice number, mode, title, content, company and note. Each constructor
 * fills only its own fields, and getRequestInfo writes them all. JSONObject.put removes a key
 * whose value is null, so the unused group drops out of the body. onResult ignores the reply.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.component.protocol.datamodle.M108Request;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 *
 *             通信协议#108 发票抬头附属协议
 *
 */
public class WinProtocol108 extends WinProtocolBase {
    ///「密码」字段名称
    public static final String PWD = "pwd";

    ///「用户ID」字段名称
    public static final String CUSTOMERID = "customerId";

    ///「当前移动客户端地址」字段名称
    public static final String ADDRESS = "address";

    ///「操作类型」字段名称
    public static final String OPTYPE = "opType";

    ///「发票系统编号」字段名称
    public static final String INVOICESYSNO = "invoiceSysNo";

    ///「发票模式」字段名称
    public static final String MODE = "mode";

    ///「发票抬头」字段名称
    public static final String TITLE = "title";

    ///「发票内容」字段名称
    public static final String CONTENT = "content";

    ///「发票signCode字段」字段名称
    public static final String COMPANY = "company";

    ///「发票说明」字段名称
    public static final String NOTE = "note";
    

    /**
     * Key for the user ID read from M108Request; it is written only when that request object is
     * present.
     */
    public static final String USERID = "userid";
    private String mPassword;

    private String mCustomId;

    /**
     * Sent as a nested JSON object under "address", not as a string.
     */
    private JSONObject mAddress;
    
    private M108Request m108Request;

    /**
     *
     * @param context
     *            为request 获取运行环境
     * @param customid
     *            用户名
     * @param password
     *            密码
     * @param address
     *            客户端地址
     */
    public WinProtocol108(Context context, String customid, String password, JSONObject address) {
        super(context);

        PROTOCOL_ID = 108;

        mPassword = password;

        mCustomId = customid;

        mAddress = address;
    }
    
    /**
     * Leaves the password, customer ID and address null, so the body carries only the M108Request
     * values.
     */
    public WinProtocol108(Context context, M108Request m108Request) {
        super(context);
        
        PROTOCOL_ID = 108;
        
        this.m108Request = m108Request;
    }
    
    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();

        // If a put throws, the exception is logged and the partial object is still returned.
        try {
            obj.put(PWD, mPassword);

            obj.put(CUSTOMERID, mCustomId);

            obj.put(ADDRESS, mAddress);
            
            // The field is null when the first constructor was used, and this check then skips all
            // eight request keys. Getter results are sent as returned, so a getter that returns
            // null also drops its key.
            if (m108Request != null) {
                obj.put(USERID, m108Request.getUserid());
                // The value from getOnType goes under the "opType" key.
                obj.put(OPTYPE, m108Request.getOnType());
                obj.put(INVOICESYSNO, m108Request.getInvoiceSysNo());
                obj.put(MODE, m108Request.getMode());
                obj.put(TITLE, m108Request.getTitle());
                obj.put(CONTENT, m108Request.getContent());
                obj.put(COMPANY, m108Request.getCompany());
                obj.put(NOTE, m108Request.getNote());
            }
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
