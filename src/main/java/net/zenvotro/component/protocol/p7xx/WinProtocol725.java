/*
 * Builds the protocol-725 body from a product type, a product number and a customer ID fixed at
 * construction. The three values are written under the keys type, customer and productno. Any
 * value passed as null is left out, because org.json's put removes keys whose value is null.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol725 extends WinProtocolBase
{

    //ヾ＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿ヾ
    //◣                                                              ◢
    //◣                        変数宣言                              ◢
    //◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣
    private String mType;
    private String mProductno;
    private String mCusId;

    private static final String TYPE = "type";
    private static final String CUSTOMER = "customer";
    private static final String PRODUCTNO = "productno";

    //ヾ＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿ヾ
    //◣                                                              ◢
    //◣                        公開メソッド定義                        ◢
    //◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣

    public WinProtocol725(Context context, String productType, String productno, String cusId) {
        super(context);
        PROTOCOL_ID = 725;
        // productType feeds the "type" key and cusId feeds the "customer" key. The constructor's
        // argument order is type, product number, customer.
        this.mType = productType;
        this.mProductno = productno;
        this.mCusId = cusId;

    }


    //ヾ＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿ヾ
    //◣                                                              ◢
    //◣                    オーバライド抽象メソッド定義               ◢
    //◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣
    
    public void onResult(int type, Response response, String message)
    {

    }
    
    public String getRequestInfo() {
        JSONObject job = new JSONObject();
        try {
			// The body is rebuilt from the stored fields on every call, so repeated calls return
			// the same text.
			job.put(TYPE, mType);
			job.put(CUSTOMER, mCusId);
			job.put(PRODUCTNO, mProductno);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return job.toString();
    }

    public int getProtocalType() {
        return 1;
    }
}
