/*
 * Builds the protocol 755 request body with one key, cateType, holding the integer given to the
 * constructor; getProtocalType reports type 1.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol755 extends WinProtocolBase {
	private int mCateType;
	public WinProtocol755(Context context, int cateType) {
        super(context);
        PROTOCOL_ID = 755;
        this.mCateType = cateType;
    }


    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public String getRequestInfo() {
        JSONObject jsChannelList = new JSONObject();
        try {
        	// Sent as a decimal string, so a category type of 3 becomes "3" rather than the number
        	// 3.
        	jsChannelList.put("cateType", Integer.toString(mCateType));
        } catch (JSONException e) {
            // Any error is logged, and the object built so far is still returned.
            WinLog.e(e);
        }
        return jsChannelList.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }
}
