/*
 * Describes one downloadable item parsed from a JSON object: identity, download url, thumbnails,
 * network and time-window limits, a replacement file name, encryption data and a validity date.
 * instance(String) reads the keys in a fixed order and sets a field only when its key is present,
 * leaving the defaults otherwise. Several steps derive values from mUrl, so the url key has to be
 * parsed before them. A JSON error is logged and ends the parse, keeping whatever was set before
 * it. isExpired compares the validity date with the current time.
 */
package net.zenvotro.winbase.parser.model;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadItemModel {
	private static final String TAG = DownloadItemModel.class.getSimpleName();

	public static final int DOWNLOAD_TYPE_IMM = 0;
	public static final int DOWNLOAD_TYPE_POLICY = 1;
	public static final int DOWNLOAD_TYPE_CONFIRM = 2;

	public static final int NETWORK_TYPE_ALL = 0;
	public static final int NETWORK_TYPE_WIFI = 1;
	public static final int NETWORK_TYPE_3G_WIFI = 2;

	public static final int FILE_NORMAL = 0;
	public static final int FILE_AES_ENCRYPTED = 1;

	public static final String SID = "id";
	public static final String STYPE = "type";
	public static final String SINFO = "info";
	public static final String SDESC = "desc";
	public static final String SVERSION = "version";
	public static final String SURL = "url";
	public static final String STHUMBNAIL = "thumbnail";
	public static final String SNW = "nw";
	public static final String SACTIVE = "time";
	public static final String SSTART = "start";
	public static final String SEND = "end";
	public static final String STWIN = "twin";
	public static final String SDST = "dst";
	public static final String SMD5 = "md5";

    public static final String SREPLACE = "replace";
    public static final String SENCRYPT = "encrypt";
    public static final String SSALT = "salt";
    public static final String SENCLEN = "length";
    public static final String STAG = "tag";
    public static final String SVENDOR = "vendor";
    public static final String SFT = "ft";
    public static final String SSIZE = "size";
    
    private static final String SLONGPRESS = "longpress";
	private static final String SVALIDITY = "validity";
	private static final String EFFECT = "effect";
    
	public String mReplace;
	public String mUnzipDir;
	public String mDst;
	public String mItemId;
	public String mMd5;
	public String mTag;
	public String mVendor;
	public int mSize;
	public String mSalt;
	public String mCategory;
	public long mDbId;
	public int mState;
	public int mEncLength;
	public String mValidity;
	public String mLongPress;





	/**
	 * Defaults to DOWNLOAD_TYPE_POLICY when the JSON has no type.
	 */
	public int mDownloadType = 1;
	/**
	 * 99 is kept unless the ft key is present, which triggers the file-type lookup in instance.
	 */
	public int mFileType = 99;
	public String mInfo;
	public String mDesc;
	public String mEffect;
	public int mVersion = 0;
	public String mUrl;
	public List<String> mThumbnails = new ArrayList<String>();
	public int mNw = NETWORK_TYPE_ALL;
	public long mActive = 0;
	/**
	 * mStart and mEnd stay -1 when no twin entry supplies them.
	 */
	public int mStart = -1;
	public int mEnd = -1;
	public long mTotal = 0;
	public long mComplete = 0;
	public long mProgress = 0;
	public int mEncrypted = FILE_NORMAL;


	public void instance(String str) {
		try {
			JSONObject js = new JSONObject(str);

			if (js.has(SID)) {
				mItemId = js.getString(SID);
			}
			
			if (js.has(STYPE)) {
				mDownloadType = js.getInt(STYPE);
			}

			if (js.has(SINFO)) {
				mInfo = js.getString(SINFO);
			}

			if (js.has(SDESC)) {
				mDesc = js.getString(SDESC);
			}

			if (js.has(SVERSION)) {
				mVersion = js.getInt(SVERSION);
			}

			if (js.has(SURL)) {
				mUrl = js.getString(SURL);
			}
		
			if (js.has(SFT)) {
				// The value of ft is never read; its presence alone makes the type be derived from
				// the url, which needs mUrl from the url key above.
				mFileType = FileHelper.getFileType(null, Uri.parse(mUrl));
			}
			
		    if (js.has(SMD5)) {
				mMd5 = js.getString(SMD5);
			}

			// thumbnail urls are relative to the directory of the download url
			if (js.has(STHUMBNAIL)) {
				JSONArray jsa = js.getJSONArray(STHUMBNAIL);

				String pathHEAD = "";
				if (mUrl.contains(File.separator)) {
					int index = mUrl.lastIndexOf(File.separator);
					pathHEAD = mUrl.substring(0, index);
				}

				if (jsa != null && jsa.length() > 0) {
					for (int i = 0; i < jsa.length(); i++) {
						// Each entry must be a JSON object; any other element makes the cast throw
						// and ends the parse.
						JSONObject jso = (JSONObject) jsa.get(i);
						if (jso != null && jso.has(SURL)) {
							String oneThumbnal = jso.getString(SURL);
							if (!TextUtils.isEmpty(oneThumbnal)) {
								mThumbnails.add(pathHEAD + File.separator + oneThumbnal);
							}
						}
					}
				}
			}

			if (js.has(SNW)) {
			    mNw = js.getInt(SNW);
			}

			if (js.has(SACTIVE)) {
			    mActive = UtilsDate.getLongFromyyyyMMddHHmmss(js.getString(SACTIVE));
			}

			if (js.has(STWIN)) {
				JSONArray jsa = js.getJSONArray(STWIN);
				if (jsa != null && jsa.length() > 0) {
					// Every entry overwrites mStart and mEnd, so with several windows the last
					// entry holding each key wins.
					for (int i = 0; i < jsa.length(); i++) {
						JSONObject jso = (JSONObject) jsa.get(i);
						if (jso != null && jso.has(SSTART))
						{
						    mStart = jso.getInt(SSTART);
						}
						if (jso != null && jso.has(SEND))
						{
						    mEnd = jso.getInt(SEND);
						}
					}
				}
			}

			if (js.has(SDST)) {
				mDst = js.getString(SDST);
			}
			
			if (js.has(SREPLACE)) {
				mReplace =  js.getString(SREPLACE);
				String extension = FileHelper.getExtensionFromUri(mUrl);
				// An empty replace becomes a random UUID name plus the url's extension; a name not
				// ending in that extension gets it appended, so cover becomes cover.jpg when the
				// url's extension is jpg.
				if(TextUtils.isEmpty(mReplace)) {
					mReplace = UUID.randomUUID() + "." + extension;
				} else if(!mReplace.endsWith(extension)) {
					mReplace =  mReplace + "." + extension;
				}
			} 
			
			if (js.has(SVENDOR)) {
				mVendor = js.getString(SVENDOR);
			}
			
			if (js.has(SENCRYPT)) {
				mEncrypted = js.getInt(SENCRYPT);
			}
			
			if (js.has(SSALT)) {
				mSalt = js.getString(SSALT);
			}
			
			if (js.has(SENCLEN)) {
				mEncLength = js.getInt(SENCLEN);
			}
			
			if (js.has(STAG)) {
				mTag = js.getString(STAG);
			}
			
			if(js.has(SSIZE)) {
				mSize = js.getInt(SSIZE);
			}
			
			if(js.has(SVALIDITY)) {
				mValidity = js.getString(SVALIDITY);
			}
			
			if (js.has(SLONGPRESS)) {
				mLongPress = js.getString(SLONGPRESS);
			}
			
			if (js.has(EFFECT)){
				mEffect = js.optString(EFFECT);
			}
			
		} catch (Exception e) {
			WinLog.e(e);
		}

	}


	public boolean isExpired() {
		long valid = validity2Long();
		// A blank or missing validity yields -1, so such an item never expires; otherwise it
		// counts as expired from the validity instant onward, that instant included.
		if(valid > 0) {
			Calendar now = Calendar.getInstance();
			long nowtime = now.getTimeInMillis();
			if(nowtime >= valid) {
				return true;
			}
		}
		return false;
	}
	
	private long validity2Long() {
		// Trims before both the blank test and the yyyyMMddHHmmss parse, so surrounding spaces are
		// tolerated.
		return (mValidity != null && !"".equals(mValidity.trim())) ?
				UtilsDate.getLongFromyyyyMMddHHmmss(mValidity.trim()) : -1;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("id:" + mItemId + "\n");
		builder.append("category:" + mCategory + "\n");
		builder.append("file type:" + mFileType + "\n");
		builder.append("Info:" + mInfo + "\n");
		builder.append("description: " + mDesc + "\n");
		builder.append("version: " + mVersion + "\n");
		builder.append("download url:" + mUrl + "\n");
		if (mThumbnails.size() > 0) {
			for (String thumbnail : mThumbnails) {
				builder.append("thumbnail:"+ thumbnail + "\n");
			}
		}
		
		builder.append("network type:"+ mNw + "\n");
		builder.append("active time:"+ UtilsDate.getyyyyMMddHHmmss(mActive) + "\n");
		builder.append("start time:"+ mStart + "\n");
		builder.append("end time:"+ mEnd + "\n");
		builder.append("destination:"+ mDst + "\n");
		builder.append("replace:"+ mReplace + "\n");
		builder.append("vendor:"+ mVendor + "\n");
		return builder.toString();
	}

}
