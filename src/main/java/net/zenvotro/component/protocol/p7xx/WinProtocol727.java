/*
 * Defines protocol 727, whose request carries no parameters: getRequestInfo always returns the
 * text of an empty JSON object, "{}".
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;

import org.json.JSONObject;

public class WinProtocol727 extends WinProtocolBase
{

    //ヾ＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿ヾ
    //◣                                                              ◢
    //◣                        重载系统方法声明                        ◢
    //◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣◣

    public WinProtocol727(Context context) {
        super(context);
        PROTOCOL_ID = 727;
    }

    public void onResult(int type, Response response, String message)
    {
    }

    public String getRequestInfo() {
        // A fresh empty object is built on each call, so no state is kept between requests.
        JSONObject job = new JSONObject();
        return job.toString();
    }

    public int getProtocalType()
    {
        return 1;
    }

}
