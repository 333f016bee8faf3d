/*
 * Fetches a dashboard summary for one user. getRequestInfo sends only the user id, and onResult
 * parses a successful reply into the DistDashData that getResult returns. The summary holds a
 * total, a rate string and one named list of service name/value pairs. mResult is created on the
 * first good reply and reused after that, so each later reply overwrites it in place.
 */
package brilarex.net.zenvotro.wincrm.frame.protocol;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol210 extends WinProtocolBase {

    /**
     * Null until onResult handles a reply whose error code is 0, so callers of getResult must
     * check for null.
     */
    private DistDashData mResult;

    private String mUserId;

    public WinProtocol210(Context context, String usrId) {
        super(context);
        mUserId = usrId;
        PROTOCOL_ID = 210;
    }

    public DistDashData getResult() {
        return mResult;
    }

    @Override
    public void onResult(int type, Response response, String message) {

        if (response != null && response.mError == 0) {

            try {
                JSONObject js = new JSONObject(response.mContent);

                if (mResult == null) {
                    mResult = new DistDashData();
                }
                // Fields missing from results fall back to org.json defaults: optInt gives 0 and
                // optString gives an empty string.
                js = js.optJSONObject("results");
                mResult.total = js.optInt("total");
                mResult.rate = js.optString("rate");

                String serviceName = js.optString("serviceName");
                JSONArray jss = js.getJSONArray("serviceList");

                // services is replaced only when the list has entries, so an empty serviceList
                // leaves the previous map in place. Example: serviceName "A" with two entries
                // gives services = {"A": [item0, item1]}, a map with that single key.
                if (jss != null && jss.length() > 0) {
                    mResult.services = new HashMap<>();
                    List<DistServiceItem> listServices = new ArrayList<DistServiceItem>();
                    int n = jss.length();
                    for (int i = 0; i < n; i++) {
                        JSONObject jsi = jss.getJSONObject(i);
                        DistServiceItem item = new DistServiceItem();
                        item.name = jsi.optString("name");
                        item.value = jsi.optString("value");
                        listServices.add(item);
                    }
                    mResult.services.put(serviceName, listServices);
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
            js.put("userid", mUserId);
        } catch (JSONException e) {
            WinLog.e(e);
        }

        return js.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    public static class DistDashData {
        public int total;
        public String rate;
        /**
         * onResult only ever assigns a new HashMap here, so services is never null.
         */
        public HashMap<String, List<DistServiceItem>> services = new HashMap<>();
    }

    public static class DistServiceItem {
        public String name;
        public String value;
    }
}
