/*
 * Turns an M770Request given at construction into the JSON body for protocol 770. getRequestInfo
 * delegates to m770Req2Json, which copies fourteen scalar fields under fixed keys. When the
 * request's brand list is not null, it also adds a selectdBrand array holding only the entries
 * whose isAdd flag is false. The empty onResult ignores replies, and getProtocalType reports 0.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.component.protocol.p7xx.model.M770Request;
import net.zenvotro.component.protocol.p7xx.model.SelectdBrand;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Winprotocol770 extends WinProtocolBase{

    /**
     * Keys used for each object inside the selectdBrand array.
     */
    public static final String BRANDCODE = "brandCode";
    public static final String BRANDNAME = "brandName";
    private M770Request mReq;

    public Winprotocol770(Context context, M770Request req) {
        super(context);
        PROTOCOL_ID= 770;
        mReq = req;
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    /**
     * r must not be null: the first field read would throw NullPointerException, which
     * getRequestInfo does not catch. JSON errors are thrown on so that getRequestInfo decides the
     * fallback.
     */
    private JSONObject m770Req2Json(M770Request r) throws JSONException{
        JSONObject item = new JSONObject();

        item.put("opType", r.opType);
        item.put("orgId", r.orgId);
        item.put("bid", r.bid);
        item.put("blankName", r.blankName);
        item.put("blankSmartName", r.blankSmartName);
        item.put("buserName", r.buserName);
        item.put("bussinessRegName", r.bussinessRegName);
        item.put("crcId", r.crcId);
        item.put("legalPerson", r.legalPerson);
        item.put("poiId", r.poiId);
        item.put("customerId", r.customerId);
        item.put("zhangHao", r.zhangHao);
        item.put("carPopulation", r.carPopulation);
        item.put("busAccessNameNum", r.busAccessNameNum);

        // A null list leaves the selectdBrand key out entirely. A non-null list always adds the
        // key, even if the array ends up empty.
        if(r.selectdBrand != null ){
            JSONArray selectdBrandArray = new JSONArray();

            for(int i = 0; i< r.selectdBrand.size(); i++){
                SelectdBrand unity = r.selectdBrand.get(i);
                boolean isAdd = unity.isAdd;
                JSONObject info = new JSONObject();

                info.put(BRANDCODE, unity.brandCode);
                info.put(BRANDNAME, unity.brandName);

                // Entries flagged isAdd are skipped. For example, brands [A with isAdd false, B
                // with isAdd true] give an array holding only A's code and name.
                if(!isAdd){
                    selectdBrandArray.put(info);
                }
            }

            item.put("selectdBrand", selectdBrandArray);
        }

        return item;
    }

    @Override
    public String getRequestInfo() {

        JSONObject json = new JSONObject();

        // json is replaced only on success, so a failed conversion returns the empty object
        // created above as "{}".
        try {
            json = m770Req2Json(mReq);
        } catch (JSONException e) {
            WinLog.e(e);
        }

        return json.toString();
    }


    @Override
    public int getProtocalType(){
        return 0;
    }
}
