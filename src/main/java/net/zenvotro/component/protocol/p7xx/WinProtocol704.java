/*
 * Turns an M704Request into the JSON body for protocol 704: four top-level fields, an isNew flag,
 * and a prodInfos array with one object per ProdReq. getRequestInfo delegates to m704Req2Json and
 * returns its result. getProtocalType reports 0, where the other protocols in this package report
 * 1.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.component.protocol.datamodle.ProdReq;
import net.zenvotro.component.protocol.p7xx.model.M704Request;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 购物车产品操作
 *
 */
public class WinProtocol704 extends WinProtocolBase{
    private M704Request mReq;

    private String mIsNew;
    public WinProtocol704(Context context, M704Request r, String isNew) {
        super(context);
        PROTOCOL_ID = 704;
        mReq = r;
        mIsNew = isNew;
    }



    @Override
    public void onResult(int type, Response response, String message) {
    }

    /**
     *
     * @Description 将M704Request 转换为 JSON
     *
     * @return JSONObject
     *
     * @throws JSONException
     */
    private JSONObject m704Req2Json(M704Request r) throws JSONException {

        JSONObject item = new JSONObject();

        item.put("isShow", r.getIsShow());
        item.put("carType", r.getCarType());
        item.put("opType", r.getOpType());
        item.put("custId", r.getCustId());

        JSONArray attr = new JSONArray();
        if (r.getProdInfos() != null) {
            for (ProdReq a: r.getProdInfos()) {
                JSONObject ajson = new JSONObject();
                ajson.put("prodId", a.getProdId());
                ajson.put("carId", a.getCarId());
                ajson.put("prodType", a.getProdType());
                ajson.put("prodCode", a.getProdCode());
                ajson.put("prodNum", a.getProdNum());
                ajson.put("isChoose", a.getIsChoose());
                
                // ownerId is sent under the key dealerId. These three optional keys are included
                // only when non-empty.
                if (!TextUtils.isEmpty(a.ownerId)){
                    ajson.put("dealerId", a.ownerId);
                }
                if (!TextUtils.isEmpty(a.unityName)){
                    ajson.put("unityName", a.unityName);
                }

                if (!TextUtils.isEmpty(a.unitycount)){
                    ajson.put("unitycount", a.unitycount);
                }
                attr.put(ajson);
            }
        }
        // Any non-empty mIsNew sends the literal "1", whatever its actual text; a null or empty
        // value omits the key.
        if(!TextUtils.isEmpty(mIsNew)) item.put("isNew", "1" );
        // prodInfos is always sent, as an empty array when getProdInfos returns null.
        item.put("prodInfos", attr);

        return item;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {

            // If m704Req2Json throws, this assignment never happens, and the empty object created
            // above is sent as {}. A null mReq throws NullPointerException, which is not caught.
            json = m704Req2Json(mReq);

        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json.toString();
    }
    @Override
    public int getProtocalType() {
        return 0;
    }


}
