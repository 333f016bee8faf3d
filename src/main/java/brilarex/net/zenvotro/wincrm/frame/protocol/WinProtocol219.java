/*
 * Fetches a user's salesperson summary and keeps the raw reply so it can be shown again before a
 * new one arrives. The summary holds a count, an active count and an average order per
 * salesperson, each with a rate. onResult parses a good reply with parseResult into mQueryResult
 * and stores the unparsed content through WinBaseShared under KEY_RESULT plus the user id. The
 * static getLastResult reads that stored text back and parses it the same way, and all values are
 * kept as strings.
 */
package brilarex.net.zenvotro.wincrm.frame.protocol;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol219 extends WinProtocolBase {

    private Model219 mQueryResult;

    private String mUserId;

    /**
     * Joined with the user id to form the storage key, so user "u7" gives "protocol219u7" and each
     * user has a separate cached reply.
     */
    private static final String KEY_RESULT = "protocol219";

    public WinProtocol219(Context context, String usrId) {
        super(context);
        PROTOCOL_ID = 219;
        mUserId = usrId;
    }

    /**
     * Returns null when nothing is stored for this user, when the stored text is empty, or when it
     * cannot be parsed or has no results object.
     */
    public static Model219 getLastResult(Context context, String usrId) {
        String content = WinBaseShared.getShared(context, KEY_RESULT + usrId);
        Model219 model = null;

        if (!TextUtils.isEmpty(content)) {
            model = parseResult(content);
        }

        return model;
    }

    /**
     * Shared by the live and cached paths so both read a reply the same way. A JSON error is
     * logged and yields null.
     */
    private static Model219 parseResult(String content) {
        Model219 model = null;

        try {
            JSONObject js = new JSONObject(content);
            js = js.optJSONObject("results");

            if (js != null) {
                model = new Model219();

                model.salerCount = js.optString("salerCount");
                model.salerCountRate = js.optString("salerCountRate");

                model.activeSalerCount = js.optString("activeSalerCount");
                model.activeSalerCountRate = js.optString("activeSalerCountRate");

                model.avgSalerOrder = js.optString("avgSalerOrder");
                model.avgSalerOrderRate = js.optString("avgSalerOrderRate");

            }
        } catch (JSONException e) {
            WinLog.e(e);
        }

        return model;
    }

    public Model219 getResult() {
        return mQueryResult;
    }

    @Override
    public void onResult(int type, Response response, String message) {

        if (response != null && response.mError == 0) {
            String content = response.mContent;
            mQueryResult = parseResult(content);
            // The raw content is stored even when parseResult returned null, so a later
            // getLastResult parses it again and also gets null.
            WinBaseShared.setShared(mContext, KEY_RESULT + mUserId, content);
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

    public static class Model219 {
        public String salerCount;

        public String salerCountRate;

        public String activeSalerCount;

        public String activeSalerCountRate;

        public String avgSalerOrder;

        public String avgSalerOrderRate;

        /**
         * Puts each field on its own CRLF-separated line after its name; null fields print as
         * "null".
         */
        @Override
        public String toString() {
            String s = "salerCount:" + salerCount;
            s += "\r\nsalerCountRate" + salerCountRate;
            s += "\r\nactiveSalerCount" + activeSalerCount;
            s += "\r\nactiveSalerCountRate" + activeSalerCountRate;
            s += "\r\navgSalerOrder" + avgSalerOrder;
            s += "\r\navgSalerOrderRate" + avgSalerOrderRate;

            return s;

        }
    }

}
