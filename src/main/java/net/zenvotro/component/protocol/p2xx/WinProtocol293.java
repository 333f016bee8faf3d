/*
 * Requests a customer's drug entries for an upload date and drug type under protocol 293, and
 * turns the reply's "items" array into DrugItem objects. The constructor stores the three query
 * values, getRequestInfo sends them, and onResult fills mResult, which getResult exposes after the
 * reply has been handled.
 */
package net.zenvotro.component.protocol.p2xx;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.datamodle.DrugItem;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol293 extends WinProtocolBase {

    private static final String TAG = WinProtocol293.class.getSimpleName();

    /**
     * Only the first entry is compared against mType, to choose the drug type code of each parsed
     * item.
     */
    private static final String [] DRUG_TYPES = {"降糖药", "胰岛素"};

    /**
     * Appended to by onResult and never cleared, so a second handled reply adds its items after
     * the first; getResult returns this same list, empty until a reply succeeds.
     */
    private List<DrugItem> mResult = new ArrayList<DrugItem>();

    private String mTime;
    private String mType;
    private String mUid;

    public WinProtocol293(Context context, String time, String type, String uid) {
        super(context);
        PROTOCOL_ID = 293;
        mTime = time;
        mType = type;
        mUid = uid;
    }
    public List<DrugItem> getResult() {
        return mResult;
    }

    @Override
    public void onResult(int type, Response response, String message) {
        // Parses only when there is no message, a response is present and its error code is 0;
        // otherwise mResult stays as it was.
        if(message == null && response != null && response.mError == 0) {
            String content = response.mContent;
            try {
                JSONObject j = new JSONObject(content);
                JSONArray jsa = j.optJSONArray("items");
                if(jsa != null && jsa.length() > 0) {
                    int n = jsa.length();
                    for(int i = 0; i < n; i++) {
                        // getJSONObject throws for an element that is not an object, which ends
                        // the loop; items added before it remain in mResult.
                        j = jsa.getJSONObject(i);
                        DrugItem item = new DrugItem();
                        item.mPillName = j.optString("pillname");
                        item.mPillNum = j.optString("pillnum");
                        item.mTimeType = j.optString("timetype");
                        // Missing string fields become empty strings and a missing index becomes
                        // 0.
                        item.mIndex = j.optInt("index");
                        item.mDeleteFlag = 0;
                        item.mUpLoad = 1;
                        // mType equal to DRUG_TYPES[0] gives "0"; any other value, including null
                        // or DRUG_TYPES[1], gives "1".
                        if (TextUtils.equals(DRUG_TYPES[0], mType)) {
                            item.mDrugType = "0";
                        } else {
                            item.mDrugType = "1";
                        }
                        mResult.add(item);
                    }
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
    }

    @Override
    public String getRequestInfo() {

        JSONObject js = new JSONObject();
        try {
            js.put("uploaddate", mTime);
            js.put("drugtype", mType);
            js.put("customerid", mUid);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return js.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }
}
