/*
 * Sends a content id, content text, customer id and a JSON array of votes under protocol 436.
 * getRequestInfo nests the array under the vote key. sendSyncRequest posts that same string
 * through mParserManager.blockPostInfo to the upload URL from mNaviHelper and returns the Response
 * to its caller. onResult only logs the message that ErrorInfoConstants gives for the error code.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class WinProtocol436 extends WinProtocolBase 
{
	
	public static final String CONTENTID="contentId";
	public static final String CONTENT="content";
    public static final String CUSTOMERID="customerId";
    public static final String VOTE="vote";
	private String mContentId;
	private String mContent;
    private String mCustomerId;
    private JSONArray mVote;
	/**
	 * This constructor sets PROTOCOL_ID to 436, like the five-argument one.
	 */
	public WinProtocol436(Context cxt) {
		super(cxt);
		this.PROTOCOL_ID = 436;
	}
	
	
	/**
	 * Calls super directly instead of chaining to the one-argument constructor. The id 436 is
	 * therefore set in two places, and both must change together.
	 */
	public WinProtocol436(Context cxt, String mContentId,
                          String mContent,String customerId,JSONArray vv) {
		super(cxt);
		this.PROTOCOL_ID = 436;
		this.mContentId = mContentId;
		this.mContent = mContent;
        this.mCustomerId=customerId;
        this.mVote =vv;
    }

    public String getMContentId() {
        return mContentId;
    }

    @Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put(CONTENTID, mContentId);
			json.put(CONTENT, mContent);
            json.put(CUSTOMERID, mCustomerId);
            // The JSONArray is stored as a nested array, not as a string; a null array drops the
            // vote key.
            json.put(VOTE,mVote);
        } catch (Exception e) {
			WinLog.e(e);
		}
		return json.toString();
	}
	  /**
	   * Passes the literal 436 rather than PROTOCOL_ID. This method itself never calls onResult,
	   * so the caller has to handle the returned Response.
	   */
	  public Response sendSyncRequest() {
	        Response rsp = mParserManager.blockPostInfo(mReqCode, 436, mNaviHelper.getUploadUrl(), getRequestInfo(), null);
	        
	        return rsp;
	    }
	@Override
	public void onResult(int type, Response response,String message) {
		// Only logs the message for the error code; response must be non-null.
		WinLog.t(TAG, ErrorInfoConstants.getErrMsg(response.mError));
	}

	@Override
	public int getProtocalType() {
		return 0;
	}
	

}
