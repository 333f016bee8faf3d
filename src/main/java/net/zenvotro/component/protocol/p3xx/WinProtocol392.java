/*
 * Requests share content for a share type and a content type under protocol 392. On success it
 * builds a G392ShareModel from the response content, which getShareModel returns. The model stays
 * null until a response with error 0 arrives.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.parser.model.G392ShareModel;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol392 extends WinProtocolBase {

    private G392ShareModel mShareModel;
    private String mShareType;
    private String mContentType;

    public WinProtocol392(Context context, String sharetype, String contentype) {
        super(context);

        this.PROTOCOL_ID = 392;
        this.mShareType = sharetype;
        this.mContentType = contentype;
    }

    @Override
    public void onResult(int type, Response response,
            String message) {
        if (response.mError == 0) {
            // A new model is created on each success, so a model obtained earlier is not changed
            // by later responses.
            this.mShareModel = new G392ShareModel();
            this.mShareModel.instance(response.mContent);
        }
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();

        try {
            // The key names are written inline here rather than held in constants.
            json.put("sharetype", this.mShareType);
            json.put("contenttype", this.mContentType);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    public G392ShareModel getShareModel() {

        return this.mShareModel;
    }
}
