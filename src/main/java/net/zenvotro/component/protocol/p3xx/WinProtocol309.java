/*
 * Asks for sport or diet recommendations for one category and weekday, and turns the reply's items
 * array into a list of Recommandation records. The category and weekday given to the constructor
 * go into the request and are also stamped on every parsed record, since the reply items do not
 * carry them. getResult exposes the same list that each onResult call clears and refills.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol309 extends WinProtocolBase {
    
    /**
     * Possible category values for the constructor; they are sent as given, without a check.
     */
    public static final int CATE_SPORT = 1;
    public static final int CATE_DIET = 2;
    
    private List<Recommandation> mRecommandationList = new ArrayList<Recommandation>();
    private int mCategory;
    private int mWeekDay;
    
    public WinProtocol309(Context context, int category, int weekday) {
        super(context);
        PROTOCOL_ID = 309;
        mCategory = category;
        mWeekDay = weekday;
    }

    @Override
    public void onResult(int type, Response response, String message) {
        // Clearing first means a failed call, an empty body or a missing items array leaves an
        // empty list rather than stale results.
        this.mRecommandationList.clear();
        // Parsing runs only when message is null, taken here as a successful call.
        if (null == message) {
            String data = response.mContent;
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject root = new JSONObject(data);
                    JSONArray jsa = root.optJSONArray("items");
                    if (null != jsa && jsa.length() > 0) {
                        int n = jsa.length();
                        for (int i = 0; i < n; i++) {
                            // getJSONObject throws if an element is not an object. Records added
                            // before that point stay in the list, so a bad element cuts the result
                            // short rather than emptying it.
                            JSONObject js = jsa.getJSONObject(i);
                            Recommandation re = new Recommandation();
                            re.mCategory = mCategory;
                            re.mWeekDay = mWeekDay;
                            re.mTimeType = js.optString("timetype");
                            re.mItemName = js.optString("itemname");
                            re.mAryBurd = js.optString("dietaryburd");
                            re.mArySeas = js.optString("dietaryseas");
                            re.mEnergy = js.optString("energy");
                            re.mTotalEnergy = js.optString("energyCount");
                            this.mRecommandationList.add(re);
                        }
                    }
                } catch(JSONException e) {
                    WinLog.e(e);
                }
            }
        }
    }

    @Override
    public String getRequestInfo() {
        JSONObject js = new JSONObject();
        try {
            js.put("categories", this.mCategory);
            // The weekday goes under the ctype key.
            js.put("ctype", this.mWeekDay);
        } catch(JSONException e) {
            WinLog.e(e);
        }
        return js.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }
    
    /**
     * Returns the live list, not a copy, so its contents change on the next onResult.
     */
    public List<Recommandation> getResult() {
        return this.mRecommandationList;
    }
    
    public static class Recommandation {
        public int mCategory;
        public int mWeekDay;
        public String mTimeType;
        public String mItemName;
        public String mTotalEnergy;
        public String mArySeas;
        public String mAryBurd;
        public String mEnergy;
    }

}
