/*
 * Parses an update notice of type 301 into a list of ApkInFo entries, one per element of the info
 * array. instance first lets BaseModel check the type; mType stays 0 unless the JSON type is 301,
 * and then nothing more is read. Each entry's present keys are trimmed, logged with WinLog.t and
 * copied, while absent keys keep the ApkInFo defaults. Entries are appended in array order to
 * mApkInFos, which is never cleared, so repeated calls on one object accumulate.
 */
package net.zenvotro.winbase.parser.model;

import java.util.ArrayList;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class G301UpdateModel extends BaseModel {
	public final static String SURL = "url";
	public final static String SVERSION = "ver";
	public final static String INFO = "info";
	public final static String FORCE = "force";     //1:强制更新 0:非强制更新
	public final static String FORCEVER = "forcever";
	public final static String PACKAGENAME = "packagename";
	public final static String TIPS = "tips";
	public final static String FORCE_TRUE = "1";
	public final static String FORCE_FALSE = "0";
	public final static String SURLPATCH = "patchDownloadUrl";
    public final static String MD5 = "md5";
    public static final String SDOWNLOADTYPE = "dltype";

    public static final String DOWNLOAD_WIFI = "0";
    public static final String DOWNLOAD_ANY = "1";
    
	private static final String TAG = G301UpdateModel.class.getSimpleName();

	/**
	 * Defaults apply when a key is absent: not forced, force version 0.0.0, and Wi-Fi download
	 * type.
	 */
	public static class ApkInFo{
    	public String mVersion;
    	public String mUrl;
    	public String mUrlPatch;
    	public String mMD5;
    	public String mPackageName;
    	public String mTips;
    	public String mForce = FORCE_FALSE;
    	public String mForcever = "0.0.0";
    	public String mDownloadType = DOWNLOAD_WIFI;
	}

    public ArrayList<ApkInFo> mApkInFos = new ArrayList<ApkInFo>();

	public void instance(String str) {
        super.instance(str, 301);
		// mType != 0 here means BaseModel found type 301 in the text.
		if(str != null && mType != 0){
			try {
                JSONObject json = new JSONObject(str);
                WinLog.t(str);
                if (json.has(INFO)) {
                	JSONArray apkinfos = json.getJSONArray(INFO);
                	// A JSON error in one entry ends the loop; entries added before it stay in
                	// mApkInFos and the failing entry is dropped.
                	for(int i = 0; i < apkinfos.length(); i++){
	                	JSONObject jsonObject = apkinfos.getJSONObject(i);
	                	ApkInFo apkinfo = new ApkInFo();
	                    if (jsonObject.has(SVERSION)){
	                        apkinfo.mVersion = jsonObject.getString(SVERSION).trim();
                            WinLog.t(apkinfo.mVersion);
	                    }
	                    if (jsonObject.has(SURL)){
	                        apkinfo.mUrl = jsonObject.getString(SURL).trim();
                            WinLog.t(apkinfo.mUrl);
	                    }
	                    
	                    if (jsonObject.has(SURLPATCH)){
	                        apkinfo.mUrlPatch = jsonObject.getString(SURLPATCH).trim();
                            WinLog.t(apkinfo.mUrlPatch);
	                    }
	                    
	                    if (jsonObject.has(MD5)){
	                        apkinfo.mMD5 = jsonObject.getString(MD5).trim();
                            WinLog.t(apkinfo.mMD5);
	                    }
	                    if (jsonObject.has(PACKAGENAME)){
	                        apkinfo.mPackageName = jsonObject.getString(PACKAGENAME).trim();
                            WinLog.t(apkinfo.mPackageName);
	                    }
	                    if (jsonObject.has(TIPS)){
	                        apkinfo.mTips = jsonObject.getString(TIPS).trim();
                            WinLog.t(apkinfo.mTips);
	                    }
	                    if (jsonObject.has(FORCE)){
	                        apkinfo.mForce = jsonObject.getString(FORCE).trim();
                            WinLog.t(apkinfo.mForce);
	                    }
	                    if(jsonObject.has(FORCEVER)){
	                    	apkinfo.mForcever = jsonObject.getString(FORCEVER).trim();
	                    	WinLog.t(apkinfo.mForcever);
	                    }
                        if(jsonObject.has(SDOWNLOADTYPE)){
                            // optString falls back to DOWNLOAD_WIFI only when the value is null; a
                            // present value such as " 1 " is trimmed to "1" and kept.
                            apkinfo.mDownloadType = jsonObject.optString(SDOWNLOADTYPE, DOWNLOAD_WIFI).trim();
                            WinLog.t(apkinfo.mDownloadType);
                        }
	                    // An entry is added even when it has none of the known keys, holding only
	                    // defaults.
	                    mApkInFos.add(apkinfo);
                	}
                }
			}  catch (Exception e) {
                WinLog.e(e);
            }
		}
	}

}
