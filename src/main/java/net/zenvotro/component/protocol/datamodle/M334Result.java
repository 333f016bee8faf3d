/*
 * Parses the detail record for a single app from a JSON string into string fields plus an optional
 * array of preview-picture addresses. It reads the same keys, in the same order, as the item class
 * nested in M332Result, but starts from raw text, and it has no icon Bitmap. Each key is read only
 * when present. A JSONException is logged and stops the remaining keys, so the object may be
 * partly filled. The string fields are exposed through getters and setters, and toString produces
 * a line-by-line dump.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M334Result {
	
	
	/**
	 * Key names match those of M332Result's nested item class, so both classes parse the same item
	 * shape.
	 */
	private static final String APPID = "appid";
	private static final String ORDER = "order";
	private static final String TITLE = "title";
	private static final String DESC = "desc";
	private static final String DEVELOPER = "developer";
	private static final String ICON = "icon";
	private static final String RANK = "rank";
	private static final String OFFICIAL_STORE = "official_store";
	private static final String OFFICIAL_STORE_IDENTIFIER = "official_store_identifier";
	private static final String PACKAGE_NAME = "package_name";
	private static final String DOWNLOAD_NUM = "download_num";
	private static final String APP_URL = "app_url";
	private static final String BOX_APP_URL = "box_app_url";
	private static final String LATESTVERSION = "latestversion";
	private static final String SIZE = "size";
	private static final String COMPATIBILITY = "compatibility";
	private static final String PREVIEWPICS = "previewpics";
	/**
	 * All fields start null and stay null for any key that is missing or comes after a parse
	 * error.
	 */
	private String mAppid;
	private String mOrder;
	private String mTitle;
	private String mDesc;
	private String mDeveloper;
	private String mIcon;
	private String mRank;
	private String mOfficial_store;
	private String mOfficial_store_identifier;
	private String mPackage_name;
	private String mDownload_num;
	private String mApp_url;
	private String mBox_app_url;
	private String mLatestversion;
	private String mSize;
	private String mCompatibility;
	private String[] mPreviewpics;
	
	/**
	 * Keys are read in a fixed order: appid, order, title, icon, desc, developer, rank, the two
	 * store fields, download_num, the two URLs, package_name, latestversion, size, compatibility
	 * and previewpics. If, say, "rank" holds something getString rejects, the later keys such as
	 * package_name stay null. Text that is not a JSON object fails at the JSONObject constructor
	 * and leaves every field null.
	 */
	public M334Result(String j) {
		try {
			JSONObject obj = new JSONObject(j);
			if(obj.has(APPID)){
				mAppid = obj.getString(APPID);
			}
			if(obj.has(ORDER)){
				mOrder = obj.getString(ORDER);
			}
			if(obj.has(TITLE)){
				mTitle = obj.getString(TITLE);
			}
			if(obj.has(ICON)){
				mIcon = obj.getString(ICON);
			}
			if(obj.has(DESC)){
				mDesc = obj.getString(DESC);
			}
			if(obj.has(DEVELOPER)){
				mDeveloper = obj.getString(DEVELOPER);
			}
			if(obj.has(RANK)){
				mRank = obj.getString(RANK);
			}
			if(obj.has(OFFICIAL_STORE)){
				mOfficial_store = obj.getString(OFFICIAL_STORE);
			}
			if(obj.has(OFFICIAL_STORE_IDENTIFIER)){
				mOfficial_store_identifier = obj.getString(OFFICIAL_STORE_IDENTIFIER);
			}
			if(obj.has(DOWNLOAD_NUM)){
				mDownload_num = obj.getString(DOWNLOAD_NUM);
			}
			if(obj.has(APP_URL)){
				mApp_url = obj.getString(APP_URL);
			}
			if(obj.has(BOX_APP_URL)){
				mBox_app_url = obj.getString(BOX_APP_URL);
			} 
			if(obj.has(PACKAGE_NAME)){
				mPackage_name = obj.getString(PACKAGE_NAME);
			}
			if(obj.has(LATESTVERSION)){
				mLatestversion = obj.getString(LATESTVERSION);
			}
			if(obj.has(SIZE)){
				mSize = obj.getString(SIZE);
			}
			if(obj.has(COMPATIBILITY)){
				mCompatibility = obj.getString(COMPATIBILITY);
			}
			// The preview array is read last, so any earlier parse error leaves mPreviewpics null.
			if(obj.has(PREVIEWPICS)){
				
				// A value that is not an array makes getJSONArray throw; the error is logged and
				// mPreviewpics stays null.
				JSONArray picsArray = obj.getJSONArray(PREVIEWPICS);
				// An empty array leaves mPreviewpics null rather than creating a zero-length
				// array. For example, [] gives null and ["x"] gives an array of length 1, so
				// callers must null-check before indexing.
				if(picsArray.length() > 0){
					mPreviewpics = new String[picsArray.length()];
					// Elements are copied in array order, so index i here matches position i in
					// the JSON.
					for(int i=0;i<picsArray.length();i++){
						mPreviewpics[i] = picsArray.getString(i);
					}
				}
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}
	public String getmAppid() {
		return mAppid;
	}
	public void setmAppid(String mAppid) {
		this.mAppid = mAppid;
	}
	public String getmOrder() {
		return mOrder;
	}
	public void setmOrder(String mOrder) {
		this.mOrder = mOrder;
	}
	public String getmTitle() {
		return mTitle;
	}
	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	public String getmIcon() {
		return mIcon;
	}
	public void setmIcon(String mIcon) {
		this.mIcon = mIcon;
	}
	public String getmDesc() {
		return mDesc;
	}
	public void setmDesc(String mDesc) {
		this.mDesc = mDesc;
	}
	public String getmDeveloper() {
		return mDeveloper;
	}
	public void setmDeveloper(String mDeveloper) {
		this.mDeveloper = mDeveloper;
	}
	public String getmRank() {
		return mRank;
	}
	public void setmRank(String mRank) {
		this.mRank = mRank;
	}
	public String getmOfficial_store() {
		return mOfficial_store;
	}
	public void setmOfficial_store(String mOfficial_store) {
		this.mOfficial_store = mOfficial_store;
	}
	public String getmOfficial_store_identifier() {
		return mOfficial_store_identifier;
	}
	public void setmOfficial_store_identifier(String mOfficial_store_identifier) {
		this.mOfficial_store_identifier = mOfficial_store_identifier;
	}
	public String getmDownload_num() {
		return mDownload_num;
	}
	public void setmDownload_num(String mDownload_num) {
		this.mDownload_num = mDownload_num;
	}
	public String getmApp_url() {
		return mApp_url;
	}
	public void setmApp_url(String mApp_url) {
		this.mApp_url = mApp_url;
	}
	public String getmBox_app_url() {
		return mBox_app_url;
	}
	public void setmBox_app_url(String mBox_app_url) {
		this.mBox_app_url = mBox_app_url;
	}
	public String getmPackage_name() {
		return mPackage_name;
	}
	public void setmPackage_name(String mPackage_name) {
		this.mPackage_name = mPackage_name;
	}
	public String getmLatestversion() {
		return mLatestversion;
	}
	public void setmLatestversion(String mLatestversion) {
		this.mLatestversion = mLatestversion;
	}
	public String getmSize() {
		return mSize;
	}
	public void setmSize(String mSize) {
		this.mSize = mSize;
	}
	public String getmCompatibility() {
		return mCompatibility;
	}
	public void setmCompatibility(String mCompatibility) {
		this.mCompatibility = mCompatibility;
	}
	/**
	 * Returns the stored array itself, not a copy, so writes into it change this object's state.
	 */
	public String[] getmPreviewpics() {
		return mPreviewpics;
	}
	public void setmPreviewpics(String[] mPreviewpics) {
		this.mPreviewpics = mPreviewpics;
	}
	/**
	 * Builds a multi-line dump with one "key = value" line per field; null fields appear as the
	 * text "null". Preview entries are appended as previewpics0, previewpics1 and so on, only when
	 * the array exists and has elements.
	 */
	@Override
	public String toString() {
		 StringBuffer temp = new StringBuffer();     
           temp.append("appid = " + getmAppid() + "\n");     
           temp.append("order = " + getmOrder()+ "\n");     
           temp.append("title = " + getmTitle() + "\n");
           temp.append("Icon = " + getmIcon() + "\n");
           temp.append("desc = " + getmDesc()+ "\n");     
           temp.append("developer = " + getmDeveloper() + "\n");
           temp.append("rank = " + getmRank() + "\n");
           temp.append("official_store = " + getmOfficial_store()+ "\n");     
           temp.append("official_store_identifier = " + getmOfficial_store_identifier() + "\n");
           temp.append("download_num = " + getmDownload_num()+ "\n");     
           temp.append("app_url = " + getmApp_url() + "\n");
           temp.append("box_app_url = " + getmBox_app_url() + "\n");
           temp.append("package_name = " + getmPackage_name()+ "\n");     
           temp.append("latestversion = " + getmLatestversion() + "\n");
           temp.append("size = " + getmSize()+ "\n");     
           temp.append("compatibility = " + getmCompatibility() + "\n");
           if(getmPreviewpics() != null && getmPreviewpics().length >0){
        	   for(int i = 0;i<getmPreviewpics().length;i++){
        		 temp.append("previewpics"+ i+" = " + getmPreviewpics()[i] + "\n");
        	   }
           }
           return temp.toString();
	}
	
	

}
