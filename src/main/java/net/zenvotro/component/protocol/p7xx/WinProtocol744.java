/*
 * Builds the protocol-744 body from a customer ID, an ID sent as exchangeSysNo and an SMS code,
 * all fixed at construction. Each is written as a string under its key, and a null one is left out
 * of the body.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol744 extends WinProtocolBase
{
    //===============================================================================
    //                    变量定义
    //===============================================================================
	private String mUserId;
	private String mSysNo;
	private String smsCode;

    //===============================================================================
    //                    公开方法声明
    //===============================================================================
    public WinProtocol744(Context context, String userId, String prodId, String code)
    {
        super(context);
        PROTOCOL_ID = 744;
        mUserId = userId;
        // The prodId argument is stored here and sent under the key exchangeSysNo.
        mSysNo = prodId;
        smsCode = code;
    }

    //===============================================================================
    //                    父类/接口定义的方法的实现
    //===============================================================================
    @Override
    public void onResult(int type, Response response, String message) {

    }

    //===============================================================================
    //                    重载系统方法声明
    //===============================================================================
    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("customer", mUserId);
            json.put("exchangeSysNo", mSysNo);
            // smsCode is sent exactly as given; no format or length check happens here.
            json.put("smsCode", smsCode);
        } catch (JSONException ex) {
            WinLog.e(ex);
        }

        return json.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
