/*
 * Builds the JSON body for protocol 714 in one of two modes chosen after construction. The
 * constructor fixes the user ID. The caller then calls doQuery or doSave before getRequestInfo
 * reads the fields. A query body holds only opcode and userid, while a save body also carries
 * brandcode, dealerId and busCustomerId.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol714 extends WinProtocolBase
{
    //===============================================================================
    //                    变量定义
    //===============================================================================
	private static final String QUERY = "query";
	private static final String SAVE = "save";
	
	private String mUserId;
    private String mOpcode;
    private String mBrandCode;
    private String mDealerId;
    private String mBusCustomerID;

    /**
     * This value is sent only in save mode. It may be set before or after doSave, because
     * getRequestInfo reads it at build time.
     */
    public void setmBusCustomerID(String mBusCustomerID) {
		this.mBusCustomerID = mBusCustomerID;
	}

	//===============================================================================
    //                    公开方法声明
    //===============================================================================
    public WinProtocol714(Context context, String userId)
    {
        super(context);
        PROTOCOL_ID = 714;
        mUserId = userId;
    }

    public void doQuery()
    {
    	// Switches to query mode. Brand and dealer values from an earlier doSave are kept but no
    	// longer serialized.
    	mOpcode = QUERY;
    }

    public void doSave(String brandCode, String dealerId)
    {
    	mOpcode = SAVE;
    	mBrandCode = brandCode;
    	mDealerId = dealerId;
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
            // If neither doQuery nor doSave was called, mOpcode is null and put drops the key,
            // leaving only userid in the body.
            json.put("opcode", mOpcode);
            json.put("userid", mUserId);
            // Calling equals on the constant avoids a NullPointerException while mOpcode is still
            // null.
            if (SAVE.equals(mOpcode)) {
	            json.put("brandcode", mBrandCode);
	            json.put("dealerId", mDealerId);
	            json.put("busCustomerId", mBusCustomerID);
            }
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
