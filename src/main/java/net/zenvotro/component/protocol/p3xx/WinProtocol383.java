/*
 * Requests one page of calendar entries for a user and a ctype under protocol 383. On success it
 * wraps the response content in a Calendars object, which getCalendars returns. The boolean passed
 * to the constructor is never sent; it is only handed to Calendars when the response is parsed.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.component.protocol.datamodle.Calendars;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol383 extends WinProtocolBase {

    public static final String CTYPE = "ctype";
    public static final String USR = "usr";
    public static final String PAGE = "page";

    private Calendars mCalendars;
    private String mCtype;
    private String mUser;
    private String mPage;
    /**
     * Used only to parse the response; it is not part of the request body.
     */
    private boolean mIsPfizerVaccin;

    public WinProtocol383(Context context, String usr, String ctype, int page, boolean isPfizerVaccin) {
        super(context);

        this.PROTOCOL_ID = 383;
        this.mUser = usr;
        this.mCtype = ctype;
        // The page is stored as text, so page 3 is sent as "3".
        this.mPage = String.valueOf(page);
        this.mIsPfizerVaccin = isPfizerVaccin;
    }

    @Override
    public String getRequestInfo() {

        JSONObject object = new JSONObject();
        try {
            object.put(CTYPE, this.mCtype);
            object.put(USR, this.mUser);
            object.put(PAGE,this.mPage);
        } catch (Exception e) {
            WinLog.e(e);
        }

        return object.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {
        if(response.mError == 0){
            // Replaced only on error 0. Before the first success getCalendars returns null, and
            // after a failure it returns the older result.
            this.mCalendars = new Calendars(response.mContent, mIsPfizerVaccin);
        }
    }

    public Calendars getCalendars(){
        return this.mCalendars;
    }

    @Override
    public int getProtocalType() {
        return 1;
    }
}
