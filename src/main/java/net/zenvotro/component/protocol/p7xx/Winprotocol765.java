/*
 * Sends a list of M765Prod records as request 765. getRequestInfo converts the whole list with
 * Json.to into a JSON array placed under "records".
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import java.util.List;

import net.zenvotro.component.protocol.p7xx.model.M765Prod;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Winprotocol765 extends WinProtocolBase {

    /**
     * Kept by reference, so items added to the list before getRequestInfo runs are included.
     */
    private List<M765Prod> mReq;

    public Winprotocol765(Context context, List<M765Prod> req) {
        super(context);

        PROTOCOL_ID = 765;
        mReq = req;
    }

    @Override
    public int getProtocalType() {
        return 0;
    }

    @Override
	public void onResult(int type, Response response,
                         String message) {

	}

	@Override
	public String getRequestInfo() {
		JSONObject item = new JSONObject();
		// The conversion and the put sit in separate try blocks. If Json.to throws, array stays
		// null, the put then removes "records", and the body is "{}" instead of the method
		// failing.
		JSONArray array = null;
		try {
			array = Json.to(mReq);
		} catch (Exception e) {
			WinLog.e(e);
		}
		try {
			item.put("records", array);
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return item.toString();
	}

}
