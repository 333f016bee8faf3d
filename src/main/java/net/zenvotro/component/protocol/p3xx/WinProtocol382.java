/*
 * Requests protocol 382 for one item by id and owner. On success it builds a CalendarItemDetail
 * from the response content, and getCalendarItemDetail returns that. The detail is null until a
 * response with error 0 arrives. A later failed response leaves the earlier detail in place.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.component.protocol.datamodle.CalendarItemDetail;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol382 extends WinProtocolBase {

    public static final String ID = "id";
    public static final String OWNER = "owner";

    private String mId;
    private String mOwner;
    private CalendarItemDetail mDetail;

    public WinProtocol382(Context context, String id, String owner) {
        super(context);

        this.PROTOCOL_ID = 382;
        this.mId = id;
        this.mOwner = owner;
    }

    @Override
    public String getRequestInfo() {

        JSONObject object = new JSONObject();
        try {
            // A null id or owner is left out of the body, because put removes keys whose value is
            // null.
            object.put(ID, this.mId);
            object.put(OWNER, this.mOwner);
        } catch (Exception e) {
            WinLog.e(e);
        }

        return object.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {
        // Only error 0 replaces mDetail. Any other code leaves it unchanged.
        if(response.mError == 0){
            this.mDetail = new CalendarItemDetail(response.mContent);
        }
    }

    public CalendarItemDetail getCalendarItemDetail(){
        return this.mDetail;
    }

    @Override
    public int getProtocalType() {
        return 1;
    }
}
