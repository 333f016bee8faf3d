/*
 * Uploads an article for protocol 457. The JSON request holds the user id, tag, title, contents
 * array and upload file name, while the raw file bytes go out separately through getPostFile.
 * setArticleType is optional and must be called before getRequestInfo for "articleType" to be
 * included.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class WinProtocol457 extends WinProtocolBase {


	private static final String UPLOADFILE = "uploadFile";
	private String tag;
	private String title;
	private String userid;
	private String mUploadFileName;
	private byte[] mFileByte;
	private JSONArray contents;

	/**
	 * Stays null unless setArticleType is called, and a null value means the "articleType" key is
	 * left out.
	 */
	private String mArticleType;
	
	public WinProtocol457(Context context,String userid,String tag,String title,JSONArray contents,String uploadFileName, byte[] fileByte) {
		super(context);
		this.userid = userid;
		this.tag = tag;
		this.title = title;
		this.contents = contents;
		this.mUploadFileName = uploadFileName;
		this.mFileByte = fileByte;
		PROTOCOL_ID = 457;
	}

	/**
	 * 设置发送的文章类型
	 * @param aType
	 */
	public void setArticleType(String aType) {
	    mArticleType = aType;
	}
	
	@Override
	public void onResult(int type, Response response, String message) {

		return;
	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("userid", this.userid);
			obj.put("tag", this.tag);
			obj.put("title", this.title);
			obj.put("contents", this.contents);
			obj.put(UPLOADFILE, this.mUploadFileName);
			// Only a non-null type is written, so requests built without setArticleType carry no
			// "articleType" key.
			if (null != mArticleType) {
                obj.put("articleType", this.mArticleType);
            }
		} catch (Exception e) {
			WinLog.e(e);
		}
		return obj.toString();
	}
	
	@Override
	public byte[] getPostFile() {
		// Returns the array passed to the constructor itself, not a copy.
		return mFileByte;
	}

	@Override
	public int getProtocalType() {
		return 0;
	}
}
