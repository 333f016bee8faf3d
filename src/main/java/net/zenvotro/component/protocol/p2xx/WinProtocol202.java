/*
 * Protocol 202 request that sends a customer id and fills an M202Result and a gift list from the
 * reply's JSON content. Callers read getResult and getGifts after onResult has run. The result
 * object exists from construction, while the gift list stays null until a reply parses.
 */
package net.zenvotro.component.protocol.p2xx;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import net.zenvotro.component.protocol.datamodle.M202Result;
import net.zenvotro.component.protocol.datamodle.Mgfit;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol202 extends WinProtocolBase
{
    private String mUserId;
    private M202Result mResult;
    private List<Mgfit.Extension> mGifts;

    public WinProtocol202(Context context, String userid)
    {
        super(context);
        // Created up front, so getResult never returns null, even if no usable reply arrives.
        mResult = new M202Result();

        // PROTOCOL_ID is inherited from WinProtocolBase and must be set after super so this
        // request is identified as 202.
        PROTOCOL_ID = 202;
        mUserId = userid;
    }

    public M202Result getResult()
    {
        return mResult;
    }

    public List<Mgfit.Extension> getGifts() {
        return mGifts;
    }

    @Override
    public void onResult(int type, Response response, String message)
    {
        // A null reply, a non-zero error, or empty content skips parsing and keeps earlier values.
        if (response == null || response.mError != 0 || TextUtils.isEmpty(response.mContent)) {
            return;
        }

        try {
            // The same content is parsed twice: once into mResult through Json.from, then again as
            // a JSONObject for Mgfit.
            Json.from(response.mContent, mResult);
            JSONObject jsonObject = new JSONObject(response.mContent);
            Mgfit mgfit = new Mgfit(jsonObject);
            mGifts = mgfit.getChilds();
        } catch (Exception e) {
            // Any exception is logged; if Json.from had already succeeded, mResult stays filled
            // while mGifts keeps its previous value.
            WinLog.e(e);
        }
    }

    @Override
    public String getRequestInfo()
    {
        JSONObject obj = new JSONObject();
        try
        {
            // The key here is customerId, not the userid used by several other protocols in this
            // package.
            obj.put("customerId", mUserId);
        }
        catch (JSONException e)
        {
            WinLog.e(e);
        }

        return obj.toString();
    }

    @Override
    public int getProtocalType()
    {
        return 1;
    }
}
