/*
 * Builds the paged list request 781, filtered by area and city name. All four values, page and
 * page size included, are taken and sent as strings, so the caller does any number formatting.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol781 extends WinProtocolBase {

    private String area;
    private String cityName;
    private String page;
    private String pagesize;

    /**
     * page and pagesize are not checked. Whatever strings are given, such as "1" and "20", are
     * sent unchanged.
     */
    public WinProtocol781(Context context, String area, String cityName, String page, String pagesize) {
        super(context);
        this.PROTOCOL_ID = 781;
        this.area = area;
        this.cityName = cityName;
        this.page = page;
        this.pagesize = pagesize;

    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("area", area);
            json.put("cityName", cityName);
            json.put("page", page);
            json.put("pagesize", pagesize);

        } catch (JSONException e) {
            // Logs only the exception message, under the inherited TAG, and still returns whatever
            // was put before the failure.
            WinLog.e(TAG, e.getMessage());
        }
        return json.toString();
    }

}
