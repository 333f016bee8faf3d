/*
 * Uploads one growth log, with its picture file as raw bytes. sendRequest reads the file at the
 * log's picture path with getContent. It passes those bytes, the JSON from getRequestInfo, the
 * upload URL from mNaviHelper and PROTOCOL_ID to mParserManager.postInfo. The JSON carries only
 * the file's last path segment, not the full path. onResult keeps the "id" from a code-0 response,
 * and getID returns it afterwards.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;

import net.zenvotro.component.protocol.datamodle.GrowthLog;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *	生长日志上传协议
 *
 */
public class WinProtocol441 extends WinProtocolBase{
	/** 日志时间  */
	public static final String 		RECORDTIME		= "recordtime";
	/** 日志内容 */
	public static final String 		CONTENT			= "content";
	/** 身高 */
	public static final String 		HEIGHT			= "height";
	/** 体重 */
	public static final String 		WEIGHT			= "weight";
	/** 上传图片描述 */
	public static final String 		IMAGE			= "imgdesp";
	/** 用户id */
	public static final String 		USER			= "user";
	/** 用户电话号码 */
	public static final String 		MOBILE			= "mobile";
	/** 孩子id */
	public static final String 		OWNER			= "owner";
	public static final String 		TITLE			= "title";
	/** 上传文件描述  */
	public static final String 		UPLOAD_FILE		= "uploadFile";
	/** 返回的日志id */
	public static final String 		ID				= "id";

	/**
	 * The log must be set before sendRequest, because sendRequest reads its picture path outside
	 * any try block.
	 */
	private GrowthLog mGrowthLog = null;
	private String mUid = "";
	/**
	 * Null until onResult parses a code-0 response that has an "id" key; a failed or id-less
	 * response leaves the earlier value.
	 */
	private String mId;
	private String mMobileNum = "";

	public WinProtocol441(Context context, String uid, String mobilenum, GrowthLog log) {
		super(context);
		mGrowthLog = log;
		mUid = uid;
		mMobileNum = mobilenum;
		PROTOCOL_ID = 441;
	}

	@Override
	public int getProtocalType() {
		return 0;
	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(RECORDTIME, mGrowthLog.getRecordTime());
			obj.put(CONTENT, mGrowthLog.getContent());
			obj.put(HEIGHT, mGrowthLog.getHeight());
			obj.put(WEIGHT, mGrowthLog.getWeight());
			// The same bare name goes under both IMAGE and UPLOAD_FILE; for "/sdcard/pics/a.jpg"
			// both keys get "a.jpg", and for an empty path both get "".
			String filename = this.getFileName(mGrowthLog.getPicUrl());
			obj.put(IMAGE, filename);
			obj.put(UPLOAD_FILE, filename);
			obj.put(USER, mUid);
			obj.put(MOBILE, mMobileNum);
			obj.put(OWNER, mGrowthLog.getChild());
		} catch (Exception e) {
			WinLog.e(e);
		}
		WinLog.t(obj.toString());
		return obj.toString();
	}

	@Override
	public void onResult(int type, Response response,
			String message) {
		if(response.mError == 0) {
			try {
				JSONObject j = new JSONObject(response.mContent);
				if(j.has("id")) {
					mId = j.getString("id");
				}
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
	}

	public String getID() {
		return mId;
	}

	/**
	 * Returns null for a file over Integer.MAX_VALUE bytes or on any exception, such as a missing
	 * file. A missing file reports length 0, then the FileInputStream constructor throws.
	 */
	private byte[] getContent(String filePath) {
		File file = new File(filePath);
		long fileSize = file.length();
		if (fileSize > Integer.MAX_VALUE) {
			WinLog.t(WinProtocolBase.TAG, "file too big...");
			return null;
		}
		FileInputStream fi = null;
		try {
			fi = new FileInputStream(file);
			byte[] buffer = new byte[(int) fileSize];
			int offset = 0;
			int numRead = 0;
			// read may return fewer bytes than asked, so the loop keeps going until the buffer is
			// full or read returns -1; a 10-byte file read as 6 then 4 ends with offset 10.
			while (offset < buffer.length
					&& (numRead = fi.read(buffer, offset, buffer.length
							- offset)) >= 0) {
				offset += numRead;
			}
			// 检查是否所有数据均被读取
			if (offset != buffer.length) {
				// A short read only logs; the buffer is still returned, with its unread tail left
				// as zeros.
				WinLog.t(WinProtocolBase.TAG,
						"Could not completely read file " + file.getName());
			}
			return buffer;
		} catch (Exception e) {
			WinLog.e(e);
			return null;
		} finally {
			UtilsClose.close(fi);
		}
	}

	@Override
	public void sendRequest() {
		String uploadurl = mNaviHelper.getUploadUrl();
		String fullpath = mGrowthLog.getPicUrl();
		byte[] crashcontent = null;
		// With no picture path no file is read, and null is sent as the byte content.
		if (!TextUtils.isEmpty(fullpath)) {
			crashcontent = getContent(fullpath);
		}
		this.mParserManager.postInfo(mReqCode, PROTOCOL_ID, uploadurl, this.getRequestInfo(), crashcontent,
				true);
	}

	public String getFileName(String fullpath) {
		if (TextUtils.isEmpty(fullpath)) {
			return "";
		} else {
			// With no '/', lastIndexOf gives -1, so the start index is 0 and the whole string is
			// returned.
			return fullpath.substring(fullpath.lastIndexOf("/")+1, fullpath.length());
		}
	}
}
