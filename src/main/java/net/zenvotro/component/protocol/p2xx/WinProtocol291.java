/*
 * Builds a paged protocol 291 request from a user id, a page number and a page size, using the
 * public key constants below as field names.
 */
package net.zenvotro.component.protocol.p2xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol291 extends WinProtocolBase {

    private String mUserId;
    private int mPage;
    private int mPageSize;

    public static final String USERID = "usrid";
    public static final String PAGE = "page";
    public static final String PAGESIZE = "pagesize";

    public WinProtocol291(Context context, String userId, int page, int pagesize) {
        super(context);
        PROTOCOL_ID = 291;
        mUserId = userId;
        mPage = page;
        mPageSize = pagesize;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(USERID, mUserId);
            // page and pageSize are sent as JSON numbers exactly as given; no range is checked, so
            // zero or negative values reach the server unchanged.
            obj.put(PAGE, mPage);
            obj.put(PAGESIZE, mPageSize);
        } catch (Exception e) {
            WinLog.e(e);
        }


        return obj.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }
}
