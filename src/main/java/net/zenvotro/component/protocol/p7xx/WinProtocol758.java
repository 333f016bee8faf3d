/*
 * Builds the protocol 758 request body from an M758Request, or, when none was given, as a default
 * that holds only brandCode "0"; getProtocalType reports type 1.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.component.protocol.p7xx.model.M758Request;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol758 extends WinProtocolBase {
    public static final String USER_ID = "userid";
    public static final String BRAND_CODE = "brandCode";
    private M758Request m758Request;

    /**
     * Leaves m758Request null, which selects the default body in getRequestInfo.
     */
    public WinProtocol758(Context context) {
        super(context);
        PROTOCOL_ID = 758;
    }

    public WinProtocol758(Context context, M758Request m758Request) {
        super(context);
        PROTOCOL_ID = 758;
        this.m758Request = m758Request;
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public String getRequestInfo() {
        JSONObject jsChannelList = new JSONObject();
        try {
            // With a request, userid, brandCode and dealerid come from its getters. Without one,
            // only brandCode "0" is sent, so a context-only instance yields {"brandCode":"0"}.
            if (m758Request != null) {
            	jsChannelList.put(USER_ID, m758Request.getUserId());
            	jsChannelList.put(BRAND_CODE, m758Request.getBrandCode());
            	// The dealerid key is a literal, unlike the two constants above.
            	jsChannelList.put("dealerid", m758Request.getDealerid());
            } else {
                jsChannelList.put(BRAND_CODE, "0");
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return jsChannelList.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }
}
