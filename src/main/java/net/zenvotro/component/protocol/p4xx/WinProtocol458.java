/*
 * Builds the protocol 458 request from four values given to the constructor: applicant id, receive
 * id, POI code and role code. Each is written under a camel-case key that matches its field name,
 * given as a literal string rather than a constant. Replies are ignored and the type is 0.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol458  extends WinProtocolBase{
    
    private String applicantId;
    private String receiveId;
    private String poiCode;
    private String roleCode;
    
    public WinProtocol458(Context context, String applicantId, String receiveId, String poiCode, String roleCode) {
        super(context);
        this.applicantId = applicantId;
        this.receiveId = receiveId;
        this.poiCode = poiCode;
        this.roleCode = roleCode;
        this.PROTOCOL_ID = 458;
    }

    @Override
    public void onResult(int type, Response response, String message) {
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("applicantId", this.applicantId);
            obj.put("receiveId", this.receiveId);
            obj.put("poiCode", this.poiCode);
            obj.put("roleCode", this.roleCode);
        } catch (Exception e) {
            // Logs only the exception message under the inherited TAG, not the stack trace; the
            // partly filled object is still returned.
            WinLog.e(TAG, e.getMessage());
        }
        return obj.toString();
    }

    @Override
    public int getProtocalType() {
        return 0;
    }

}
