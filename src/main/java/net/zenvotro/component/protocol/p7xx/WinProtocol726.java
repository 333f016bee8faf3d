/*
 * Builds the protocol-726 body, which holds only the customer ID given to the constructor under
 * the key customer. When that ID is null, put drops the key and getRequestInfo returns "{}".
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol726 extends WinProtocolBase
{

    //ヾ＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿ヾ
    //◣                                                              ◢
    //◣                        変数宣言                              ◢
    //◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣
    private String mCusId;

    /**
     * WinProtocol725, WinProtocol731 and WinProtocol743 send the customer ID under this same key
     * name.
     */
    private static final String CUSTOMER = "customer";

    //ヾ＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿ヾ
    //◣                                                              ◢
    //◣                        公開メソッド定義                        ◢
    //◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣

    public WinProtocol726(Context context, String customer) {
        super(context);
        PROTOCOL_ID = 726;
	    this.mCusId = customer;
	}


	//ヾ＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿ヾ
    //◣                                                              ◢
    //◣                    オーバライド抽象メソッド定義               ◢
    //◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣

    public void onResult(int type, Response response, String message)
    {

    }

	 public String getRequestInfo() {
		 JSONObject job = new JSONObject();
	     try {
			 // A new object is created on every call, so nothing from an earlier request carries
			 // over.
			 job.put(CUSTOMER, mCusId);
	     } catch (JSONException e) {
	      WinLog.e(e);
	     }
	        
	     return job.toString();
	 }

	 public int getProtocalType() {
	     return 1;
	 }
}
