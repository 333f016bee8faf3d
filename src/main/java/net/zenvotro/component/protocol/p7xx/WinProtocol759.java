/*
 * Builds the protocol 759 request body from a user id, an isSale string and a list of product ids,
 * with each id wrapped as its own object in productUnitList. Both constructors fill the same three
 * fields, one from arguments and one from an M759Request. getProtocalType reports type 0.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import java.util.List;

import net.zenvotro.component.protocol.p7xx.model.M759Request;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol759 extends WinProtocolBase {

    private List<String> mProdList;

    private String mIsSale;

    private String mUserId;

    public WinProtocol759(Context context, String userId, String isSale, List<String> prodList) {
        super(context);

        PROTOCOL_ID = 759;

        mUserId = userId;

        mIsSale = isSale;

        mProdList = prodList;
    }

    /**
     * Reads the three values from m759Request here, so it must be non-null; the request object
     * itself is not stored.
     */
    public WinProtocol759(Context context, M759Request m759Request) {
        super(context);
        PROTOCOL_ID = 759;
        mUserId = m759Request.getUserId();
        mIsSale = m759Request.getIsSale();
        mProdList = m759Request.getProdList();

    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public String getRequestInfo() {
        JSONObject jsReqInfo = new JSONObject();
        try {
            jsReqInfo.put("userid", mUserId);
            jsReqInfo.put("isSale", mIsSale);
            JSONArray arrProdList = new JSONArray();
            // A null list still yields an empty productUnitList array; ids ["A","B"] become
            // [{"prodId":"A"},{"prodId":"B"}].
            if (mProdList != null) {
                for (String prodId : mProdList) {
                    JSONObject jsProd = new JSONObject();
                    jsProd.put("prodId", prodId);
                    arrProdList.put(jsProd);
                }
            }
            jsReqInfo.put("productUnitList", arrProdList);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return jsReqInfo.toString();
    }

    @Override
    public int getProtocalType() {
        return 0;
    }
}
