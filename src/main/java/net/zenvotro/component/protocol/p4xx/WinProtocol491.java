/*
 * Builds the upload body for protocol 491 from a list of DietSportItem records and an operation
 * code. Callers create it with the operation and a user id, then add records with either addRecord
 * overload. getRequestInfo then turns the list into JSON: an add sends every record in full, while
 * a delete sends only the first record's uuid. onResult takes no action.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.datamodle.DietSportItem;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 爱运动、爱饮食 记录上传
 * {
 *   "otype":1,
 *   "items":[
 *		{
 *			"major": "",
 *			"ctype": "",
 *			"subtype": "",
 *			"amount":"",
 *			"uploaddate": "", 
 *			"uuid":"",
 *			"customerid":111
 *		},
 *		{
 *     
 *    }]
 * }
 *
 */
public class WinProtocol491 extends WinProtocolBase {
    private List<DietSportItem> mItems = new ArrayList<DietSportItem>();
    public static final int OPERATION_ADD = 1;
    public static final int OPERATION_DEL = 0;
    private String muid;
    /**
     * Any value other than OPERATION_ADD or OPERATION_DEL makes getRequestInfo return {}.
     */
    private int mOType = -1;

    /**
     * Reached only through the public constructor, which chains here to set PROTOCOL_ID before it
     * stores its own arguments.
     */
    private WinProtocol491(Context context) {
        super(context);
        PROTOCOL_ID = 491;
    }

    public WinProtocol491(Context context, int oType, String uid) {
        this(context);
        mOType = oType;
        muid = uid;
    }
    
    public void addRecord(DietSportItem property) {
        mItems.add(property);
    }
    
    public void addRecord(List<DietSportItem> property) {
        mItems.addAll(property);
    }
    
    @Override
    public void onResult(int type, Response response, String message) {
        if(message == null && response.mError == 0) {
        }
    }

    @Override
    public int getProtocalType() {
        return 0;
    }

    @Override
    public String getRequestInfo() {
        JSONObject js = new JSONObject();

        try{
            if(OPERATION_ADD == mOType) {
                js.put("otype", mOType);

                // With no records, an add still sends {"otype":1} without an items key.
                if(mItems.size() > 0) {
                    JSONArray jsa = new JSONArray();
                    JSONObject j = null;
                    for(DietSportItem item : mItems) {
                        j = new JSONObject();
                        j.put("major", item.mMajor);
                        // mCType indexes DietSportItem.CTYPES, so it must lie within that array.
                        // Each entry also carries the constructor's user id as customerid, so two
                        // records give an items array of two such objects.
                        j.put("ctype", DietSportItem.CTYPES[item.mCType]);
                        j.put("subtype", item.mName);
                        j.put("amount", item.mAmount);
                        j.put("uploaddate", item.mDate);
                        j.put("uuid", item.mUuid);
                        j.put("customerid", muid);
                        jsa.put(j);
                    }

                    js.put("items", jsa);
                }

            } else if(mOType == OPERATION_DEL && mItems.size() > 0) {
                // Reached only for a delete with at least one record. It sends
                // {"otype":0,"uuid":...} from the first record, and any later records are ignored.
                js.put("otype", mOType);
                js.put("uuid" , mItems.get(0).mUuid);
            }

        } catch (JSONException e) {
            WinLog.e(e);
        }

        return js.toString();
    }
}
