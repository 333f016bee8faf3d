/*
 * Builds and posts the protocol 756 request: a user id plus one JSON entry per M764Response in the
 * list. Values shared by the whole request are written once at the top level while the first entry
 * is handled. sendRequest posts the body through mParserManager.postInfo to the URL from
 * mNaviHelper.getUploadUrl(), and getProtocalType reports type 0.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import java.util.List;

import net.zenvotro.component.protocol.p7xx.model.M764Response;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class WinProtocol756 extends WinProtocolBase {

    private String mUserId;

    private List<M764Response> mList;

    private String mProdId;

    private String mDealerId;

    public static final String USER = "userid";
    
    public static final String PRICE_TYPE_LIST = "pricetypeList";
    
    public static final String PROD_ID = "prodId";
    
    public static final String DEALERID = "dealerId";

    public static final String DEALERPRODCODE = "dealerProdCode";

    public static final String ISNEW = "isNew";
    
    /**
     * Per-entry key "id"; it is distinct from PROD_ID, the top-level "prodId" that comes from the
     * constructor.
     */
    public static final String PRODID = "id";

    public static final String PRODNAME = "name";

    /**
     * Key for each entry's isCommonChannelFlag value.
     */
    public static final String PRODUNITNAME = "isCommonChannelFlag";

    public static final String PRODUNITPRICE = "price";

    public static final String STOCKSTATUS = "stockStatus";

    public static final String ISSELECTED = "isSelected";

    public WinProtocol756(Context context, String userid, List<M764Response> list ,String prodId , String dealerId) {
        super(context);
        mUserId = userid;
        mList = list;
        mProdId = prodId;
        mDealerId = dealerId;
        PROTOCOL_ID = 756;
    }

    @Override
    public int getProtocalType() {
        return 0;
    }


    @Override
    public String getRequestInfo() {
        JSONObject jsData = new JSONObject();
        try {
            jsData.put(USER, mUserId);
            JSONArray arr = new JSONArray();
            M764Response unity = null;
            JSONObject unitdata = null;
            // An empty list leaves pricetypeList as [] and omits every top-level key set in the i
            // == 0 block. A null list throws inside the try, is caught below, and only userid
            // reaches the body.
            for (int i = 0; i < mList.size(); i++) {
                unitdata = new JSONObject();
                unity = mList.get(i);
                unitdata.put(PRODID, unity.getId());
                unitdata.put(PRODNAME, unity.getName());
                unitdata.put(PRODUNITNAME, unity.getIsCommonChannelFlag());
                unitdata.put(PRODUNITPRICE, unity.getPrice());
                // Only the first entry supplies dealerProdCode, isSelected and stockStatus for the
                // whole request; those values on later entries are ignored.
                if (i == 0) {
                    jsData.put(DEALERPRODCODE, unity.getDealerProdCode());
                    jsData.put(ISSELECTED, unity.getIsSelected());
                    jsData.put(PROD_ID, mProdId);
                    jsData.put(DEALERID,mDealerId);
                    jsData.put(STOCKSTATUS, unity.getStockstatus());
                }
                arr.put(unitdata);
            }
            jsData.put(ISNEW, "1");
            jsData.put(PRICE_TYPE_LIST, arr);
        } catch (Exception e) {
            WinLog.e(e);
        }
        WinLog.t(jsData.toString());
        return jsData.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {
        if (response.mError == 0) {

        }

    }

    @Override
    public void sendRequest() {
        // The body is built by getRequestInfo at send time and is posted with a null byte array
        // and the flag true.
        String uploadurl = mNaviHelper.getUploadUrl();
        byte[] crashcontent = null;
        mParserManager.postInfo(mReqCode, PROTOCOL_ID, uploadurl, getRequestInfo(), crashcontent, true);

    }

}
