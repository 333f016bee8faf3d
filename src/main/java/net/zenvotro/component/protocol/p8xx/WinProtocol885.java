/*
 * Turns a Request885 into protocol 885's JSON body and exposes its byte array through getPostFile.
 * getRequestInfo copies each non-empty string under a key with the same name as the field, and it
 * always writes uploadFileName. Both getRequestInfo and getPostFile dereference request. It must
 * therefore have been supplied through the two-argument constructor before either of them runs.
 */
package net.zenvotro.component.protocol.p8xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol885 extends WinProtocolBase {

    private Request885 request;

    /**
     * Leaves request null, and this class has no setter for it.
     */
    public WinProtocol885(Context context) {
        super(context);
        this.PROTOCOL_ID = 885;
    }


    public WinProtocol885(Context context, Request885 request) {
        super(context);
        this.PROTOCOL_ID = 885;
        this.request = request;
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();

        try
        {
            // Values are read from the request at call time. Null or empty strings are left out
            // instead of being sent as "".
            if (!TextUtils.isEmpty(request.getLongitude()))
                json.put("longitude", request.getLongitude());
            if (!TextUtils.isEmpty(request.getLatitude()))
                json.put("latitude", request.getLatitude());
            if (!TextUtils.isEmpty(request.getMobile()))
                json.put("mobile", request.getMobile());
            if (!TextUtils.isEmpty(request.getCustomerId()))
                json.put("customerId", request.getCustomerId());
            if (!TextUtils.isEmpty(request.getPoiCode()))
                json.put("poiCode",request.getPoiCode());
            if (!TextUtils.isEmpty(request.getAddress()))
                json.put("address",request.getAddress());
            if (!TextUtils.isEmpty(request.getType())) {
                json.put("type", request.getType());
            }
            if (!TextUtils.isEmpty(request.getErrId())) {
                json.put("errId", request.getErrId());
            }

            // Written without the emptiness check used for the keys above.
            json.put("uploadFileName", request.getUploadFileName());
        }
        catch (JSONException e)
        {
            WinLog.e(e);
        }

        return json.toString();
    }

    @Override
    public int getProtocalType() {
        // Returns 0, like the other protocols here that supply a file through getPostFile.
        return 0;
    }

    @Override
    public byte[] getPostFile() {

        // Hands back the Request885 array as it is, without copying.
        return request.getFileByte();
    }
}
