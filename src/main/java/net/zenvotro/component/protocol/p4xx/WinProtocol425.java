/*
 * Sends four string fields (userid, targetid, targettype and share_src) as one JSON object under
 * protocol 425. The fields are filled by the constructor arguments or by the setters, and
 * getRequestInfo reads them at call time. The reply is not read.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol425 extends WinProtocolBase{
    private static final String USERID = "userid";
    private static final String TARGETID = "targetid";
    private static final String TARGETTYPE = "targettype";
    private static final String SHARE_SRC = "share_src";

    private String userid;
    private String targetid;
    private String targettype;
    private String share_src;
	
	public WinProtocol425(Context cxt) {
		super(cxt);
		this.PROTOCOL_ID = 425;
	}

    /**
     * Chains to the one-argument constructor, so PROTOCOL_ID is 425 before the fields are set.
     */
    public WinProtocol425(Context cxt, String userid, String targetid, String targettype,String share_src) {
        this(cxt);
        this.userid = userid;
        this.targetid = targetid;
        this.targettype = targettype;
        this.share_src = share_src;
    }

	
	@Override
	public int getProtocalType() {
		return 0;
	}

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put(USERID, userid);
            json.put(TARGETID, targetid);
            json.put(TARGETTYPE, targettype);
            json.put(SHARE_SRC, share_src);
		} catch (Exception e) {
			// Only logged. The JSON built so far is still returned, so a failed put yields a
			// request with fewer keys.
			WinLog.e(e);
		}
		return json.toString();
	}

	/**
	 * Empty, so the reply for this protocol is dropped here.
	 */
	@Override
	public void onResult(int type, Response response, String message) {
		
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setTargetid(String targetid) {
		this.targetid = targetid;
	}
	
	public void setTargettype(String targettype) {
		this.targettype = targettype;
	}

    public void setShare_src(String share_src) {
        this.share_src = share_src;
    }
}
