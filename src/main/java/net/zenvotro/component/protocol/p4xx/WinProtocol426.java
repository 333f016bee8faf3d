/*
 * Sends six string fields (userid, targetid, targettype, votetype, comment and parentId) as one
 * JSON object under protocol 426. The two field constructors differ only in parentId. Both chain
 * to the one-argument constructor, so PROTOCOL_ID is set first. Setters may overwrite any field
 * before getRequestInfo reads them, and the reply is not read.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol426 extends WinProtocolBase{
    private static final String USERID = "userid";
    private static final String TARGETID = "targetid";
    private static final String TARGETTYPE = "targettype";
    private static final String VOTETYPE = "votetype";
    private static final String COMMENT = "comment";
    private static final String PARENTID = "parentId";

    private String userid;
    private String targetid;
    private String targettype;
    private String votetype;
    private String comment;
    private String parentId;

	public WinProtocol426(Context cxt) {
		super(cxt);
		this.PROTOCOL_ID = 426;
	}

    /**
     * Leaves parentId null. org.json then drops the parentId key instead of writing a null value,
     * so the request carries five keys.
     */
    public WinProtocol426(Context cxt,String userid, String targetid, String targettype,
                          String votetype, String comment) {
        this(cxt);
        this.userid = userid;
        this.targetid = targetid;
        this.targettype = targettype;
        this.votetype = votetype;
        this.comment = comment;
    }

    /**
     * Repeats the five assignments of the other constructor instead of chaining to it, so a new
     * field must be added to both.
     */
    public WinProtocol426(Context cxt, String userid, String targetid, String targettype,
                          String votetype, String comment,String parentId ) {
        this(cxt);
        this.userid = userid;
        this.targetid = targetid;
        this.targettype = targettype;
        this.votetype = votetype;
        this.comment = comment;
        this.parentId = parentId;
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
            json.put(VOTETYPE, votetype);
            json.put(COMMENT, comment);
            json.put(PARENTID, parentId);
		} catch (Exception e) {
			// Only logged; the partly filled JSON string is still returned.
			WinLog.e(e);
		}
		return json.toString();
	}

	/**
	 * Empty, so success and error codes in the reply go unchecked here.
	 */
	@Override
	public void onResult(int type, Response response,String message) {
		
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
	
	public void setVotetype(String votetype) {
		this.votetype = votetype;
	}
	
	public void setComment(String comment) {
		this.comment = comment;
	}
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
