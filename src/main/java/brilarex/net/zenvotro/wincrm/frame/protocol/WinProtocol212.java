/*
 * Requests per-date order counts and turnover for a user, filtered by a time type, a date range
 * and an area code. getRequestInfo packs those values into a JSON body, and onResult turns the
 * dealBody array of a successful reply into the DistOrderItem rows that getResult returns. The
 * setters only store values and getRequestInfo reads them when it is called, so they must be set
 * before the body is built.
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

public class WinProtocol212 extends WinProtocolBase {

    private String mUserId;

    private List<DistOrderItem> mDistOrderList;

    private String mTimeType;

    private String mStartTime;

    private String mEndTime;

    private String mAreaCode;

    public WinProtocol212(Context context, String usrId) {
        super(context);
        mUserId = usrId;
        PROTOCOL_ID = 212;
    }

    /**
     * Returns the same list object across replies, so a caller holding it sees it cleared and
     * refilled by the next reply. It is null until a reply first carries rows.
     */
    public List<DistOrderItem> getResult() {
        return mDistOrderList;
    }

    public void setTimeType(String type) {
        mTimeType = type;
    }

    public void setTime(String start, String end) {
        mStartTime = start;
        mEndTime = end;
    }

    public void setAreaCode(String code) {
        mAreaCode = code;
    }

    @Override
    public void onResult(int type, Response response, String message) {

        if (response != null && response.mError == 0) {
            try {
                JSONObject js = new JSONObject(response.mContent);

                js = js.optJSONObject("results");
                JSONArray jsa = js.getJSONArray("dealBody");
                // Clearing happens before the row check, so a reply with an empty dealBody leaves
                // an empty list rather than the old rows.
                if (mDistOrderList != null) {
                    mDistOrderList.clear();
                }
                if (jsa != null && jsa.length() > 0) {

                    // The list is created once and emptied on each reply, so it holds only the
                    // rows of the latest reply.
                    if (mDistOrderList == null) {
                        mDistOrderList = new ArrayList<DistOrderItem>();
                    }

                    int n = jsa.length();
                    for (int i = 0; i < n; i++) {
                        JSONObject ji = jsa.getJSONObject(i);
                        DistOrderItem item = new DistOrderItem();
                        item.date = ji.optString("date");
                        item.orders = ji.optInt("orderCount");
                        // optLong keeps only the whole part of turnover, so 12.9 becomes 12. A
                        // missing field gives 0, and orderCount behaves the same way through
                        // optInt.
                        item.amount = ji.optLong("turnover");
                        mDistOrderList.add(item);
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

        // Filters never set stay null, and org.json's put drops a key whose value is null, so
        // those filters are left out of the body.
        try {
            js.put("userid", mUserId);
            js.put("timeType", mTimeType);
            js.put("startDate", mStartTime);
            js.put("endDate", mEndTime);
            js.put("areaCode", mAreaCode);
        } catch (JSONException e) {
            WinLog.e(e);
        }

        return js.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    public static class DistOrderItem {
        public String date;
        public int orders;
        public long amount;
    }
}
