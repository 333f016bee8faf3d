/*
 * Builds the upload body for protocol 493 from a list of DrugItem records and a user id. Records
 * are added with either addRecord overload. getRequestInfo then writes header fields taken from
 * the first record plus today's date, followed by a drugs array with one object per record.
 * onResult takes no action.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.datamodle.DrugItem;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 药品管家 记录上传
 * {
 *   "drugtype": "",
 *   "timetype": "",
 *   "index": "",
 *   "customerid":111,
 *   "uploaddate": "",
 *   "drugs":[
 *		{
 *			"customerid":111,
 *			"pillname": "",
 *			"pillnum": "",
 *			"timetype": "",
 *			"index":"",
 *			"uploaddate": "", 
 *			"isdelete": ""
 *		},
 *		{
 *     
 *    }]
 * }
 *
 */
public class WinProtocol493 extends WinProtocolBase {
    private static final String TAG = WinProtocol493.class.getSimpleName();

    /**
     * These are two labels picked by index, so the first record's mDrugType, parsed as an integer,
     * must be 0 or 1.
     */
    private static final String[] DRUG_TYPES = {"降糖药", "胰岛素"};

    private List<DrugItem> mItems = new ArrayList<DrugItem>();
    private String muid;

    public WinProtocol493(Context context, String uid) {
        super(context);
        PROTOCOL_ID = 493;
        muid = uid;
    }
    
    public void addRecord(DrugItem property) {
        mItems.add(property);
    }
    
    public void addRecord(List<DrugItem> property) {
        mItems.addAll(property);
    }
    
    @Override
    public void onResult(int type, Response response, String message) {
        if(null == message && null != response && response.mError == 0) {
        }
    }
 
    @Override
    public String getRequestInfo() {
        JSONObject js = new JSONObject();
        int i;

        // With no records the body is just {}, and no header fields are read.
        if(mItems.size() <= 0) {
            return js.toString();
        }

        try{
            // Only the first record sets drugtype, timetype and index for the whole request.
            // Records that differ in these fields still go out under the first one's values.
            i = Integer.parseInt(mItems.get(0).mDrugType);
            js.put("drugtype", DRUG_TYPES[i].toString());
            js.put("timetype", mItems.get(0).mTimeType);
            // The header index comes from mIntegerTimeType, while each drug's index below comes
            // from mIndex.
            js.put("index", mItems.get(0).mIntegerTimeType);
            js.put("customerid", muid);
            // The header uploaddate is the current date as yyyy-MM-dd, not any record's own
            // mUpLoadDate.
            js.put("uploaddate", UtilsDate.getCurrDate("yyyy-MM-dd"));

            {
                JSONArray jsa = new JSONArray();
                JSONObject j = null;
                for(DrugItem item : mItems) {
                    j = new JSONObject();
                    j.put("customerid", muid);
                    j.put("pillname", item.mPillName);
                    j.put("pillnum", item.mPillNum);
                    j.put("timetype", item.mTimeType);
                    // index and isdelete are sent as strings through String.valueOf, so a value of
                    // 1 becomes "1".
                    j.put("index", String.valueOf(item.mIndex).toString());
                    j.put("uploaddate", item.mUpLoadDate);
                    j.put("isdelete", String.valueOf(item.mDeleteFlag).toString());
                    jsa.put(j);
                }

                js.put("drugs", jsa);
            }

        } catch (JSONException e) {
            WinLog.e(e);
        }

        return js.toString();
    }

    @Override
    public int getProtocalType() {
        return 0;
    }

}
