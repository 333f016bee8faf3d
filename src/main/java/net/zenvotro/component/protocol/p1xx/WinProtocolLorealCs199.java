/*
 * Builds a paged request body under protocol id 199 from a user id, a page and a page size. All
 * three are set once in the constructor, and there are no setters. The JSON keys are written as
 * literals inside getRequestInfo rather than as constants.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocolLorealCs199 extends WinProtocolBase {
	
	private String userid;
	private String page;
	private String pagesize;

    public WinProtocolLorealCs199(Context context, String userid, String page, String pagesize) {
        super(context);

        PROTOCOL_ID = 199;
        this.userid = userid;
        this.page = page;
        this.pagesize = pagesize;
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public int getProtocalType() {
        return 1;
    }
    
    @Override
    public String getRequestInfo(){
    	// page and pagesize are sent as JSON strings, not numbers. For example, ("u1", "2", "20")
    	// gives {"userid":"u1","page":"2","pagesize":"20"}. A null argument drops its key.
    	JSONObject request = new JSONObject();
    	try {
    		request.put("userid", this.userid);
    		request.put("page", this.page);
    		request.put("pagesize", this.pagesize);
    	} catch (Exception e) {
            WinLog.e(e);
        }
    	return request.toString();
    }

}
