/*
 * Protocol 281 request carrying a province and city, plus a dealer name when built through the
 * four-argument constructor. Any reply is ignored.
 */
package net.zenvotro.component.protocol.p2xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol281 extends WinProtocolBase {
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String DEALERNAME = "dealername";

    private String mProvince;

    private String mCity;

    /**
     * Null means no dealer name is sent; the three-argument constructor leaves it null.
     */
    private String mDealerName = null;


    public WinProtocol281(Context context, String province, String city) {
        super(context);
        PROTOCOL_ID = 281;
        mProvince = province;
        mCity = city;
    }

    /**
     * Passing a null dealername here gives the same payload as the three-argument constructor.
     */
    public WinProtocol281(Context context, String province, String city, String dealername) {
        super(context);
        PROTOCOL_ID = 281;
        mProvince = province;
        mCity = city;
        mDealerName = dealername;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(PROVINCE, mProvince);
            obj.put(CITY, mCity);
            // Only null is skipped, so an empty dealer name is still sent as "dealername":"".
            if (mDealerName != null) {
                obj.put(DEALERNAME, mDealerName);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }

        return obj.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
