/*
 * Builds the JSON request body for protocol 745 from a user id and the paging values captured at
 * construction; getRequestInfo serializes them and getProtocalType reports type 1.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol745 extends WinProtocolBase{
    private String mUserId;
    private int mPageNo;
    private int mPageSize;

    public WinProtocol745(Context context, String userid, int pageno, int pageSize) {
        super(context);
        PROTOCOL_ID = 745;
        this.mUserId = userid;
        this.mPageNo = pageno;
        this.mPageSize = pageSize;
    }


    @Override
    public void onResult(int type, Response response, String message) {
    }

    @Override
    public String getRequestInfo() {
        JSONObject jsChannelList = new JSONObject();
        try {
            jsChannelList.put("customer", mUserId);
            // Page size and page number go out as decimal strings rather than JSON numbers, so a
            // page number of 2 is sent as "2".
            jsChannelList.put("pageSize", Integer.toString(mPageSize));
            jsChannelList.put("currentPageNo", Integer.toString(mPageNo));
        } catch (JSONException e) {
            // A failed put is only logged, and whatever was added before it is still serialized
            // below.
            WinLog.e(e);
        }
        return jsChannelList.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
