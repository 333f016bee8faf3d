/*
 * Supplies protocol 751, whose request body is always the empty JSON object "{}" because it takes
 * nothing but the context; getProtocalType reports type 1.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;

import org.json.JSONObject;

public class WinProtocol751 extends WinProtocolBase {

    public WinProtocol751(Context context) {
        super(context);
        PROTOCOL_ID = 751;
    }


    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public String getRequestInfo() {
        // No keys are added, so nothing here can throw.
        JSONObject jsChannelList = new JSONObject();
        return jsChannelList.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
