/*
 * Loads the detail view of one dealer for a user and period. The view holds a name, image and
 * address, plus three name/value lists for service level, sales counts and order turnover.
 * getRequestInfo sends the user id, dealer id, time type and date range. onResult parses a good
 * reply into the reused DistDetail that getResult returns, adding the sales counts into
 * totalnumber and the turnover values into totalamount. getValue builds every list entry, which is
 * why the values reach those sums without separators.
 */
package brilarex.net.zenvotro.wincrm.frame.protocol;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol214 extends WinProtocolBase {
    private String mDealerId;

    private String mTimeType;

    private String mStartDate;

    private String mEndDate;

    private String mUserId;

    /**
     * Null until the first good reply; after that the same object is refilled by each reply.
     */
    private DistDetail mDistDetail;

    public WinProtocol214(Context context, String usrId, String distId) {
        super(context);
        mUserId = usrId;
        mDealerId = distId;
        PROTOCOL_ID = 214;
    }

    public DistDetail getResult() {
        return mDistDetail;
    }

    public void setTimeType(String type) {
        mTimeType = type;
    }

    public void setDate(String start, String end) {
        mStartDate = start;
        mEndDate = end;
    }

    @Override
    public void onResult(int type, Response response, String message) {

        if (response != null && response.mError == 0) {
            try {
                JSONObject js = new JSONObject(response.mContent);
                js = js.optJSONObject("results");
                if (mDistDetail == null) {
                    // DistDetail is reused, so totalnumber and totalamount are reset to 0 below
                    // on each call.
                    mDistDetail = new DistDetail();
                }
                mDistDetail.totalnumber = 0;
                mDistDetail.totalamount = 0;
                mDistDetail.name = js.optString("dealerName");
                mDistDetail.image = js.optString("imageUrl");
                mDistDetail.dealerAddress = js.optString("dealerAddress");
                JSONArray jsaService = js.optJSONArray("serviceLevel");
                // Each of the three lists is replaced only when its array has entries. An empty or
                // missing array leaves the list from an earlier reply, or null if there was none.
                if (jsaService != null && jsaService.length() > 0) {
                    mDistDetail.serviceLevel = new ArrayList<Value>();
                    int n = jsaService.length();
                    for (int i = 0; i < n; i++) {
                        JSONObject jsi = jsaService.getJSONObject(i);
                        Value value = getValue(jsi);
                        mDistDetail.serviceLevel.add(value);
                    }
                }
                JSONArray jsaSN = js.optJSONArray("salesCountsList");
                if (jsaSN != null && jsaSN.length() > 0) {
                    mDistDetail.salesNumber = new ArrayList<Value>();
                    int n = jsaSN.length();
                    for (int i = 0; i < n; i++) {
                        JSONObject jsi = jsaSN.getJSONObject(i);
                        Value value = getValue(jsi);
                        mDistDetail.salesNumber.add(value);
                        // Integer.valueOf throws NumberFormatException on an empty or non-integer
                        // value, which is caught and logged below. Commas are
                        // stripped first, so "1,234" adds 1234.
                        mDistDetail.totalnumber = mDistDetail.totalnumber + Integer.valueOf(value.value);
                    }
                }
                JSONArray jsaSA = js.optJSONArray("orderTurnoverList");
                if (jsaSA != null && jsaSA.length() > 0) {
                    mDistDetail.salesAmount = new ArrayList<Value>();
                    int n = jsaSA.length();
                    for (int i = 0; i < n; i++) {
                        JSONObject jsi = jsaSA.getJSONObject(i);
                        Value value = getValue(jsi);
                        mDistDetail.salesAmount.add(value);
                        // Float.valueOf parses the comma-free turnover, so "1,200.5" and "99.5"
                        // add up to 1300.0. Being a float, the sum can lose precision over large
                        // or many values.
                        mDistDetail.totalamount = mDistDetail.totalamount + Float.valueOf(value.value);
                    }
                }
            } catch (JSONException e) {
                WinLog.e(e);
            } catch (NumberFormatException e) {
                WinLog.e(e);
            }
        }
    }

    @Override
    public String getRequestInfo() {
        JSONObject js = new JSONObject();

        try {
            js.put("userid", mUserId);
            js.put("dealerId", mDealerId);
            js.put("timeType", mTimeType);
            js.put("startDate", mStartDate);
            js.put("endDate", mEndDate);
        } catch (JSONException e) {
            WinLog.e(e);
        }

        return js.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    /**
     * Used for all three lists. A missing name or value becomes an empty string, and every comma
     * in the value is removed, so "1,234,567" becomes "1234567".
     */
    private Value getValue(JSONObject js) {
        Value value = new Value();
        value.name = js.optString("name");
        value.value = js.optString("value");
        value.value = value.value.replaceAll("\\,", "");
        return value;
    }

    public static class DistDetail {
        public String name;

        public String image;

        public String dealerAddress;

        public List<Value> serviceLevel;

        public List<Value> salesNumber;

        public List<Value> salesAmount;

        /**
         * Sums of the parsed sales-count and turnover values; they are 0 when those lists are
         * empty or missing.
         */
        public int totalnumber = 0;

        public float totalamount = 0;
    }

    public static class Value {
        public String name;

        public String value;
    }
}
