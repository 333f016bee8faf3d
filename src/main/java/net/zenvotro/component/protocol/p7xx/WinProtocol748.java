/*
 * Builds the protocol 748 request body, a JSON object whose single key, sysno, comes from the
 * constructor argument; getProtocalType reports type 1.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol748 extends WinProtocolBase {
    private final static String TAG = WinProtocol748.class.getSimpleName();
    private String mSysno;

    public WinProtocol748(Context context, String sysno) {
        super(context);
        PROTOCOL_ID = 748;
        mSysno = sysno;
    }


    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public String getRequestInfo() {
        JSONObject jsChannelList = new JSONObject();
        try {
            // org.json removes the key when the value is null, so a null sysno yields the empty
            // object "{}".
            jsChannelList.put("sysno", mSysno);
        } catch (JSONException e) {
            // Errors are logged rather than thrown, and the partial object is still returned.
            WinLog.e(e);
        }
        return jsChannelList.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
