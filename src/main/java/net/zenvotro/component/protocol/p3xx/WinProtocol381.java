/*
 * Sends protocol 381 with a single treecode value as a JSON string. onResult is empty, so nothing
 * from the response is kept.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol381 extends WinProtocolBase {

    private String mTreecode;
    public static final String TREECODE = "treecode";

    public WinProtocol381(Context context, String treecode) {
        super(context);

        this.PROTOCOL_ID = 381;
        this.mTreecode = treecode;
    }

    @Override
    public String getRequestInfo() {

        JSONObject object = new JSONObject();
        try {
            // Exceptions are only logged, so the caller still gets a string, possibly "{}".
            object.put(TREECODE, this.mTreecode);
        } catch (Exception e) {
            WinLog.e(e);
        }

        return object.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {
    }

    @Override
    public int getProtocalType() {
        return 1;
    }
}
