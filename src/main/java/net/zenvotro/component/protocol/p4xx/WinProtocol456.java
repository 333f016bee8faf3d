/*
 * Sends protocol 456 with user, activity, store and dealer ids. Unlike most requests here it keeps
 * the reply. onResult saves the Response and, when the error is 0, parses its content as JSON to
 * pull out the "joinalertmessage" text. Callers read getResponse and getMessage after the result
 * arrives; both stay null until then.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol456 extends WinProtocolBase {

    private static final String DEALERID = "dealerid";

    private static final String USERID = "userid";

    private static final String ACVTID = "activitiesid";

    private static final String STORECODE = "storecode";

    private static final String MESSAGE = "joinalertmessage";

    private String mDealerId;

    private String mUserid;

    private String mAcvtId;

    private String mStoreCode;

    private String mMessage;

    /**
     * Replaced on every result, successful or not.
     */
    private Response mResponse;

    public WinProtocol456(Context context, String dealerId, String userid, String acvtid, String storecode) {

        super(context);

        this.mDealerId = dealerId;
        this.mUserid = userid;
        this.mAcvtId = acvtid;
        this.mStoreCode = storecode;

        PROTOCOL_ID = 456;
    }

    @Override
    public void onResult(int type, Response response, String message) {

        this.mResponse = response;

        // Only error 0 is parsed. On any other code mMessage keeps its earlier value, which is
        // null unless an earlier result set it.
        if (response.mError == 0) {
            try {
                JSONObject jobj = new JSONObject(response.mContent);
                // With a null fallback, optString leaves mMessage null when the key is absent.
                mMessage = jobj.optString(MESSAGE, null);
            } catch (JSONException e) {
                // If the content is not valid JSON, the error is logged and mMessage keeps its
                // earlier value.
                WinLog.e(e);
            }
        }
    }

    public String getMessage() {

        return mMessage;
    }

    public Response getResponse() {

        return mResponse;
    }

    @Override
    public String getRequestInfo() {

        JSONObject obj = new JSONObject();

        try {
            obj.put(USERID, this.mUserid);
            obj.put(ACVTID, this.mAcvtId);
            obj.put(STORECODE, this.mStoreCode);
            obj.put(DEALERID, this.mDealerId);
        } catch (Exception e) {
            WinLog.e(e);
        }

        return obj.toString();
    }

    @Override
    public int getProtocalType() {

        return 0;
    }
}
