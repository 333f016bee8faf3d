/*
 * Builds the protocol 757 request body: user id and barcode at the top level, plus a nested gps
 * object carrying longitude and latitude as strings; getProtocalType reports type 1.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol757 extends WinProtocolBase {
    private String mUserId;
    private String mBarCode;
    private double mLongtitude;
    private double mLatitude;

    /**
     * Takes latitude before longitude, the reverse of their order in the gps object, so callers
     * must pass them in that order.
     */
    public WinProtocol757(Context context, String userId, String barCode, double latitude,
            double longtitude) {
        super(context);
        PROTOCOL_ID = 757;
        mUserId = userId;
        mBarCode = barCode;
        mLatitude = latitude;
        mLongtitude = longtitude;
    }


    @Override
    public void onResult(int type, Response response, String message) {
    }

    @Override
    public String getRequestInfo() {
        JSONObject jsOrderCreate = new JSONObject();
        try {
            jsOrderCreate.put("userid", mUserId);
            jsOrderCreate.put("barcode", mBarCode);
            JSONObject jsGps = new JSONObject();
            // String.valueOf gives Java's double text, so 120.0 is sent as "120.0" and 30.5 as
            // "30.5".
            jsGps.put("longitude", String.valueOf(mLongtitude));
            jsGps.put("latitude", String.valueOf(mLatitude));
            jsOrderCreate.put("gps", jsGps);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return jsOrderCreate.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }
}
