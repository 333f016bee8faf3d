/*
 * Uploads one of four kinds of client report: app info, box info, device info or download info.
 * The constructor stores all four holders. getRequestInfo writes the fields of only the first
 * non-null one, checked in the order app, box, device, download, and tags them with a SUBTYPE
 * code. Every request also gets a timestamp-based log file name and time. sendRequest posts that
 * JSON both as the request info and, as bytes, as the upload content. onResult reads only the
 * error code and keeps nothing from the response.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import java.util.Arrays;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 *	上传应用、盒子、设备或下载信息
 *
 */
public class WinProtocol446 extends WinProtocolBase{
	/**
	 * Only one of these four is sent; when several are non-null, the earlier one in
	 * getRequestInfo's else-if chain wins and the rest are ignored.
	 */
	private AppInfo mAppInfo = null;
	private BoxInfo mBoxInfo = null;
	private DeviceInfo mdDeviceInfo = null;
	private AppDownlaod mAppDownlaod = null;

	/** 错误码 */
	public static final int ERR_CODE 				= 4466;
	/** 盒子信息 */
	private static final String JSONSBOX			= "4461";
	/** 设备信息 */
	private static final String JSONSDEVICE			= "4462";
	/** APP信息 */
	private static final String JSONSAPP			= "4463";
	/** APP下载信息 */
	private static final String JSONSDOWNLOAD		= "4464";
	/** 上传类型 */
	private static final String SUBTYPE 			= "subtype";
	/** 上传日志文件名 */
	private static final String UPLOADFILE 			= "uploadFile";
	private static final String UPLOADFILEDATA		= "uploadFileData";
	private static final String UPLOADFILENAME		= "uploadFileName";

	private static final String NAVIFILEINFO 		= "naviFileInfo";
	private static final String JSONSTROF398		= "jsonStrOf398";
	/** 盒子类型 */
	private static final String BOXTYPE 			= "boxType";
	/** ssid */
	private static final String SSID 				= "ssid";
	private static final String REMINDSPACE 		= "remindSpace";
	private static final String REMINDTIME 			= "remindTime";
	private static final String SYNC302RESULT 		= "sync302Result";
	/** APP下载信息 */
	private static final String ARRDOWNLOADRESOURCE = "arrDownloadResource";
	private static final String IDENTITY 			= "identity";
	private static final String LANG 				= "lang";
	/** 设备IP地址 */
	private static final String IPADDRESS 			= "ipAddress";
	private static final String DEVICETYPE 			= "deviceType";
	private static final String OSVersion 			= "OSVersion";
	private static final String APNSTOKEN 			= "apnsToken";
	private static final String APPVERSION 			= "appVersion";
	private static final String NAVIURL 			= "naviURL";
	private static final String PLATFORM 			= "platform";
	private static final String GROUP 				= "group";
	private static final String SRC 				= "src";
	private static final String CURRENTACCOUNT 		= "currentAccount";
	private static final String LASTCRASHVIEW 		= "lastCrashView";
	private static final String LASTCRASHLOG 		= "lastCrashLog";
	private static final String SVNVERSION 			= "svnVersion";


	public WinProtocol446(Context context, AppInfo appInfo, BoxInfo boxInfo, DeviceInfo deviceInfo, AppDownlaod appDownlaod) {
		super(context);
		mAppInfo = appInfo;
		mBoxInfo = boxInfo;
		mdDeviceInfo = deviceInfo;
		mAppDownlaod = appDownlaod;
		PROTOCOL_ID = 446;
	}

	@Override
	public void onResult(int type, Response response,
			String message) {
		// A code-0 response needs no handling, and no field is updated on any code.
		if(response.mError != 0) {
			if(response.mError == ERR_CODE) {
			}
		}
	}

	@Override
	public void sendRequest() {
		String uploadurl = this.mNaviHelper.getUploadUrl();
		// getRequestInfo runs twice, once for the string and once for the bytes. Each run reads
		// the clock again, and getBytes uses the platform default charset.
		this.mParserManager.postInfo(mReqCode, PROTOCOL_ID, uploadurl, this.getRequestInfo(), this.getRequestInfo().getBytes(),
				true);
	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			// Any ':' in the formatted time becomes '_' in the file name. UPLOADFILEDATA below
			// reads the clock again and keeps the unreplaced text.
			String filename = UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()).replace(":", "_") + ".log";
			obj.put(UPLOADFILE, filename);
			obj.put(UPLOADFILEDATA, UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()));
			obj.put(UPLOADFILENAME, filename);
			// If all four holders are null, only the three file keys are sent, with no SUBTYPE.
			if (mAppInfo != null) {
				obj.put(SUBTYPE, JSONSAPP);
				// A getter that returns null leaves its key out, since JSONObject.put removes a
				// key for a null value.
				obj.put(APNSTOKEN, mAppInfo.getApnsToken());
				obj.put(APPVERSION, mAppInfo.getAppVersion());
				obj.put(SVNVERSION, mAppInfo.getSvnVersion());
				obj.put(NAVIURL, mAppInfo.getNaviURL());
				obj.put(PLATFORM, mAppInfo.getPlatform());
				obj.put(GROUP, mAppInfo.getGroup());
				obj.put(SRC, mAppInfo.getSrc());
				obj.put(CURRENTACCOUNT, mAppInfo.getCurrentAccount());
				obj.put(LASTCRASHVIEW, mAppInfo.getLastCrashView());
				// Always sent empty; the holder's lastCrashLog is never read here.
				obj.put(LASTCRASHLOG, "");
			} else if (mBoxInfo != null) {
				obj.put(SUBTYPE, JSONSBOX);
				obj.put(SSID, mBoxInfo.getSsid());
				obj.put(BOXTYPE, mBoxInfo.getBoxType());
				obj.put(REMINDTIME, mBoxInfo.getRemindTime());
				obj.put(NAVIFILEINFO, mBoxInfo.getNaviFileInfo());
				// The value is put as a String, so any JSON inside it is sent as an escaped
				// string, not a nested object.
				obj.put(JSONSTROF398, mBoxInfo.getJsonStrOf398());
			} else if (mdDeviceInfo != null) {
				obj.put(SUBTYPE, JSONSDEVICE);
				obj.put(IDENTITY, mdDeviceInfo.getIdentity());
				obj.put(LANG, mdDeviceInfo.getLang());
				obj.put(IPADDRESS, mdDeviceInfo.getIpAddress());
				obj.put(REMINDSPACE, mdDeviceInfo.getRemindSpace());
				obj.put(DEVICETYPE, mdDeviceInfo.getDeviceType());
				obj.put(OSVersion, mdDeviceInfo.getOSVersion());
			} else if (mAppDownlaod != null) {
				obj.put(SUBTYPE, JSONSDOWNLOAD);
				// This puts the array as a JSON array. A null array leaves the key out, because
				// JSONObject.put removes a key when the value is null.
				obj.put(ARRDOWNLOADRESOURCE, mAppDownlaod.getArrDownloadResource() == null ? null
						: new JSONArray(Arrays.asList(mAppDownlaod.getArrDownloadResource())));
				obj.put(SYNC302RESULT, mAppDownlaod.getSync302Result());
			}
		} catch (Exception e) {
			WinLog.e(e);
		}
		WinLog.t(obj.toString());
		return obj.toString();
	}

	@Override
	public int getProtocalType() {
		return 0;
	}

	/**
	 * Plain holder for the app subtype. Every field but lastCrashLog is copied into the request.
	 */
	public static class AppInfo {
		private String apnsToken;
		private String appVersion;
		private String svnVersion;
		private String naviURL;
		private String platform;
		private String group;
		private String src;
		private String currentAccount;
		private String lastCrashView;
		private String lastCrashLog;

		public String getApnsToken() {
			return apnsToken;
		}
		public void setApnsToken(String apnsToken) {
			this.apnsToken = apnsToken;
		}
		public String getAppVersion() {
			return appVersion;
		}
		public void setAppVersion(String appVersion) {
			this.appVersion = appVersion;
		}
		public String getSvnVersion() {
			return svnVersion;
		}
		public void setSvnVersion(String svnVersion) {
			this.svnVersion = svnVersion;
		}
		public String getNaviURL() {
			return naviURL;
		}
		public void setNaviURL(String naviURL) {
			this.naviURL = naviURL;
		}
		public String getPlatform() {
			return platform;
		}
		public void setPlatform(String platform) {
			this.platform = platform;
		}
		public String getGroup() {
			return group;
		}
		public void setGroup(String group) {
			this.group = group;
		}
		public String getSrc() {
			return src;
		}
		public void setSrc(String src) {
			this.src = src;
		}
		public String getCurrentAccount() {
			return currentAccount;
		}
		public void setCurrentAccount(String currentAccount) {
			this.currentAccount = currentAccount;
		}
		public String getLastCrashView() {
			return lastCrashView;
		}
		public void setLastCrashView(String lastCrashView) {
			this.lastCrashView = lastCrashView;
		}
		public String getLastCrashLog() {
			return lastCrashLog;
		}
		public void setLastCrashLog(String lastCrashLog) {
			this.lastCrashLog = lastCrashLog;
		}
	}

	/**
	 * Plain holder for the box subtype; all five fields are sent as strings.
	 */
	public static class BoxInfo {
		private String ssid;
		private String boxType;
		private String remindTime;
		private String naviFileInfo;
		private String jsonStrOf398;

		public String getSsid() {
			return ssid;
		}
		public void setSsid(String ssid) {
			this.ssid = ssid;
		}
		public String getBoxType() {
			return boxType;
		}
		public void setBoxType(String boxType) {
			this.boxType = boxType;
		}
		public String getRemindTime() {
			return remindTime;
		}
		public void setRemindTime(String remindTime) {
			this.remindTime = remindTime;
		}
		public String getNaviFileInfo() {
			return naviFileInfo;
		}
		public void setNaviFileInfo(String naviFileInfo) {
			this.naviFileInfo = naviFileInfo;
		}
		public String getJsonStrOf398() {
			return jsonStrOf398;
		}
		public void setJsonStrOf398(String jsonStrOf398) {
			this.jsonStrOf398 = jsonStrOf398;
		}
	}

	/**
	 * Plain holder for the device subtype; all six fields are sent under the keys of the same
	 * names.
	 */
	public static class DeviceInfo {
		private String identity;
		private String lang;
		private String ipAddress;
		private String remindSpace;
		private String deviceType;
		private String OSVersion;

		public String getIdentity() {
			return identity;
		}
		public void setIdentity(String identity) {
			this.identity = identity;
		}
		public String getLang() {
			return lang;
		}
		public void setLang(String lang) {
			this.lang = lang;
		}
		public String getIpAddress() {
			return ipAddress;
		}
		public void setIpAddress(String ipAddress) {
			this.ipAddress = ipAddress;
		}
		public String getRemindSpace() {
			return remindSpace;
		}
		public void setRemindSpace(String remindSpace) {
			this.remindSpace = remindSpace;
		}
		public String getDeviceType() {
			return deviceType;
		}
		public void setDeviceType(String deviceType) {
			this.deviceType = deviceType;
		}
		public String getOSVersion() {
			return OSVersion;
		}
		/**
		 * Writes the OSVersion field; the parameter name differs only in case.
		 */
		public void setOSVersion(String oSVersion) {
			OSVersion = oSVersion;
		}

	}

	/**
	 * Plain holder for the download subtype. The array is sent as a JSON array, and sync302Result
	 * as a string.
	 */
	public static class AppDownlaod {
		private String[] arrDownloadResource;
		private String sync302Result;

		public String[] getArrDownloadResource() {
			return arrDownloadResource;
		}
		public void setArrDownloadResource(String[] arrDownloadResource) {
			this.arrDownloadResource = arrDownloadResource;
		}
		public String getSync302Result() {
			return sync302Result;
		}
		public void setSync302Result(String sync302Result) {
			this.sync302Result = sync302Result;
		}

	}

}
