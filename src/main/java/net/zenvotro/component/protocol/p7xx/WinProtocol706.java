/*
 * Sends a user id, page number, page size and range as the JSON body of protocol 706;
 * getProtocalType reports 1.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol706 extends WinProtocolBase {
    private int mPageNo, mPageSize;
    private String mUserId, mRange;

    private static final String TAG = WinProtocol706.class.getSimpleName();
    /**
     * Leaves both page values 0 and both strings null, so a request built this way sends only page
     * and pageSize.
     */
    public WinProtocol706(Context context) {
        super(context);
        PROTOCOL_ID = 706;
    }

    public WinProtocol706(Context context, String userId, int no, int pagesize, String range) {
        this(context);
        mUserId = userId;
        mPageNo = no;
        mPageSize = pagesize;
        mRange = range;
    }

    @Override
    public void onResult(int type, Response response, String message) {
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // A null mUserId or mRange leaves its key out, since org.json's put with null removes
            // the key. Page values are sent as strings.
            json.put( "userid", mUserId );
            json.put( "page", Integer.toString(mPageNo) );
            json.put( "pageSize", Integer.toString(mPageSize));

            json.put( "range", mRange);
        } catch (JSONException e) {
            WinLog.e(e);
        }

        return json.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }
}
