/*
 * Sends protocol 397 with an ip, a city id and a position, and ignores the response. The
 * coordinates are nested under gps, for example
 * {"ip":"...","gps":{"latitude":"31.2","longitude":"121.5"},"cityId":"..."}.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol397 extends WinProtocolBase {

    private String mIp;
    private String MCityId;
    private String mLatitude;
    private String mLongitude;

    public WinProtocol397(Context context, String ip, String cityid, String latitude,
                          String longitude) {
        super(context);

        this.PROTOCOL_ID = 397;
        this.mIp = ip;
        this.MCityId = cityid;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
    }

    @Override
    public void onResult(int type, Response response, String message) {
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        // Built separately and attached under gps once both coordinates are set.
        JSONObject jsongps = new JSONObject();


        try {
            json.put("ip", this.mIp);
            jsongps.put("latitude",this.mLatitude);
            jsongps.put("longitude",this.mLongitude);
            json.put("gps",jsongps);
            // If an earlier put throws, the keys after it are skipped, but the partial object is
            // still returned.
            json.put("cityId",this.MCityId);
        } catch (JSONException e) {

            WinLog.e(e);
        }

        return json.toString();
    }
}
