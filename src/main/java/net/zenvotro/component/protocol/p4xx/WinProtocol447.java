/*
 * Uploads one image file with its topic, coordinates, place, description, sap code, user id and
 * type names. sendRequest reads the file at getUploadFile into bytes and posts them to the upload
 * URL with the JSON from getRequestInfo. The JSON names the file by its last path segment only.
 * addType has to run before sendRequest for the type names to be sent; otherwise an empty string
 * goes. onResult keeps nothing from the response.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;

import net.zenvotro.component.protocol.datamodle.UploadImageZipDes;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 *
 *	上传图片文件及其位置、描述信息
 *
 */
public class WinProtocol447 extends WinProtocolBase{
	/** 主题id */
	public static final String 		TOPICID			= "topicid";
	/**  纬度*/
	public static final String 		LATTITUDE		= "lattitude";
	/**  经度*/
	public static final String 		LONGITUDE		= "longitude";
	/**  位置*/
	public static final String 		PLACE			= "place";
	/**  描述*/
	public static final String 		DESCRIPTION		= "description";
	/** 用户id */
	public static final String 		USER			= "userid";
	/** 上传图片文件 */
	public static final String 		UPLOAD_FILE		= "uploadFile";
	/**
	 * sap代码
	 */
	public static final String SAPCODE = "sapcode";
	/** 类型 */
	public static final String 		TYPENAME		= "typenames";


	/**
	 * Must be non-null before sendRequest or getRequestInfo, since both call its getters.
	 */
	private UploadImageZipDes mUploadImageZipDes;
	private String mUserId = "";
	/**
	 * Sent as "typenames"; stays "" unless addType runs before the request is built.
	 */
	private String mType = "";

	public WinProtocol447(Context context,String userId, UploadImageZipDes uploadImageZipDes) {
		super(context);
		this.mUserId = userId;
		this.mUploadImageZipDes = uploadImageZipDes;
		PROTOCOL_ID = 447;
	}

	/**
	 * Only the last call before sendRequest counts, because getRequestInfo reads the field when
	 * the request is sent.
	 */
	public void addType(String strType){
		this.mType = strType;
	}

	@Override
	public int getProtocalType() {
		return 0;
	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(TOPICID, mUploadImageZipDes.getTopicid());
			obj.put(LATTITUDE, mUploadImageZipDes.getLattitude());
			obj.put(LONGITUDE, mUploadImageZipDes.getLongitude());
			obj.put(PLACE, mUploadImageZipDes.getPlace());
			obj.put(DESCRIPTION, mUploadImageZipDes.getDescription());
			obj.put(USER, mUserId);
			obj.put(SAPCODE, mUploadImageZipDes.getSapcode());
			// For "/sdcard/img/p.zip", "uploadFile" is sent as "p.zip"; an empty path sends "".
			String filename = this.getFileName(mUploadImageZipDes.getUploadFile());
			obj.put(UPLOAD_FILE, filename);
			obj.put(TYPENAME, mType);
		} catch (Exception e) {
			// A failed put stops the remaining fields, but the partial JSON is still returned and
			// sent.
			WinLog.e(e);
		}
		WinLog.t(obj.toString());
		return obj.toString();
	}

	@Override
	public void onResult(int type, Response response,
			String message) {
		if(response.mError == 0) {
		}
	}

	/**
	 * Reads the whole file into one array. Returns null if the file is over Integer.MAX_VALUE
	 * bytes or on any exception, such as a missing file.
	 */
	private byte[] getContent(String filePath){
		File file = new File(filePath);
		long fileSize = file.length();
		if (fileSize > Integer.MAX_VALUE) {
			WinLog.t(WinProtocolBase.TAG,"file too big...");
			return null;
		}
		// Writes to standard output, not through WinLog.
		System.out.println("kaishi");
		FileInputStream fi = null;
		try {
			fi = new FileInputStream(file);
			byte[] buffer = new byte[(int) fileSize];
			int offset = 0;
			int numRead = 0;
			// Loops because read can return fewer bytes than requested, until the buffer is full
			// or read gives -1 at end of file.
			while (offset < buffer.length
					&& (numRead = fi.read(buffer, offset, buffer.length
							- offset)) >= 0) {
				offset += numRead;
			}
			// 检查是否所有数据均被读取
			if (offset != buffer.length) {
				// After a short read the buffer is still returned, with its unfilled tail left as
				// zeros.
				WinLog.t(WinProtocolBase.TAG,"Could not completely read file "
						+ file.getName());
			}
			System.out.println("jiesu"+buffer.length);
			return buffer;
		} catch (Exception e) {
			WinLog.e(e);
			return null;
		} finally {
			// Closes the stream on both the normal and the exception path.
			UtilsClose.close(fi);
		}
	}

	@Override
	public void sendRequest() {
		String uploadurl = this.mNaviHelper.getUploadUrl();
		String fullpath = mUploadImageZipDes.getUploadFile();
		byte[] crashcontent = null;
		// An empty path sends null content and still posts the JSON.
		if (!TextUtils.isEmpty(fullpath)) {
			crashcontent = getContent(fullpath);
		}
		this.mParserManager.postInfo(mReqCode, PROTOCOL_ID, uploadurl, this.getRequestInfo(), crashcontent,
				true);
	}

	public String getFileName(String fullpath){
		if (TextUtils.isEmpty(fullpath)){
			return "";
		} else {
			return fullpath.substring(fullpath.lastIndexOf("/")+1, fullpath.length());
		}
	}
}
