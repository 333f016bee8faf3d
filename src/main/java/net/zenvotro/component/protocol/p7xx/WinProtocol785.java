/*
 * Builds request 785, whose body is an object holding only the user id under "userid".
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol785 extends WinProtocolBase {


    /**
     * Public key name for the user id, lower-case "userid".
     */
    public static final String USERID = "userid";
    private String userid;


    /**
     * For example, userid "42" yields {"userid":"42"}. A null userid gives the same "{}" as the
     * one-argument constructor.
     */
    public WinProtocol785(Context context, String userid) {
        super(context);
        PROTOCOL_ID=785;
        this.userid = userid;
    }


    /**
     * This constructor sets PROTOCOL_ID but not the user id. The body it builds is "{}".
     */
    public WinProtocol785(Context context) {
        super(context);
        PROTOCOL_ID=785;
    }


    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try {
            // Uses the USERID constant rather than a literal, so the key changes in one place.
            obj.put(USERID,userid);
        }catch (Exception e){
            WinLog.e(e);
        }
        return obj.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }
}
