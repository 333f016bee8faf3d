/*
 * Parses one action entry, a JSON object, into public fields that callers read directly, and
 * classifies its page type. instance(String) reads each known key only when it is present, so
 * absent keys keep the field defaults, and then stamps a due time and a hash of the input text. It
 * sets mType itself from "type" without BaseModel's type check, so any type value is accepted. A
 * JSON error is logged and ends the parse, and fields set before it keep their values.
 */
package net.zenvotro.winbase.parser.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import net.zenvotro.winbase.utils.UtilsCrypto;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class ActionItemModel extends BaseModel {
    private static final String TAG = ActionItemModel.class.getSimpleName();
    
    public static final String SACTIONID = "actionid";
    public static final String SDELAY = "delay";
    public static final String SSTARTTIME = "starttime";
    public static final String SPERIOD = "period";
    public static final String SEXTRAS = "extras";
    public static final String SMSG = "msg";
    public static final String SPAGE = "page";
    private static final String SPAGETYPE = "pagetype";
    
    public static final String DEFAULT_ACTIONID = "0";

	public String mActionId = DEFAULT_ACTIONID;
	public String mMsg;
	public long mDelay;
	public long mPeroid;
	public String mStartTime = null;
	public HashMap<String, String> mExtras = new HashMap<String, String>();
	public String mStringExtras = "";
	public int mExe = 0;
	public String mPage = "0";
	public String mPageType = "";
	public String mActionDate;
	public long mTimeStamp;
	public String mExpiryDate;
	public String mReplaceTxt;
	public int mPriority;
	public long mRowId = 0;
	public String mHashCode = null;

    public String toString() {
    	String str = "";

    	str += "actionId:" + mActionId + "\r\n";
    	str += "delay" +  mDelay + "\r\n";
    	str += "starttime" + mStartTime + "\r\n";
    	str += "period" + mPeroid + "\r\n";
    	str += "extras:" + mStringExtras + "\r\n";
    	str += "exe"+ mExe + "\r\n";
    	str += "msg"+ mMsg + "\r\n";
    	str += "page"+ mPage + "\r\n";
    	str += "pageType"+ mPageType + "\r\n";
    	str += "priority" + mPriority + "\r\n";
    	str += "expireDate" + mExpiryDate + "\r\n";
    	str += "replace" + mReplaceTxt + "\r\n";
    	str += "actionDate" + mActionDate + "\r\n";
    	str += "timestamp" + mTimeStamp + "\r\n";
    	str += "rowid" + mRowId + "\r\n";
    	str += "hashcode" + mHashCode + "\r\n";
    	
    	return str;
    }
    
    public boolean isPageTypeNOAction() {
    	return "-1".equals(mPageType);
    }
    
    public boolean isPageTypeWeb() {
    	return "0".equals(mPageType);
    }
    
    /**
     * An absent or empty page type counts as an app page, so JSON without pagetype (mPageType
     * becomes "") is treated like pagetype "1".
     */
    public boolean isPageTypeAppPage() {
    	return TextUtils.isEmpty(mPageType) || "1".equals(mPageType); 
    }
    
    public boolean isPageTypeContent() {
    	return "2".equals(mPageType);
    }
	
    public void instance(String str) {

        try {
            JSONObject json = new JSONObject(str);
            if (json.has(STYPE)) {
                mType = json.getInt(STYPE);
            }
            if (json.has(SACTIONID)) {
            	mActionId = json.getString(SACTIONID);
            }
            if (json.has(SDELAY)) {
            	mDelay = json.getLong(SDELAY);
            }
            if (json.has(SSTARTTIME)) {
            	mStartTime = json.optString(SSTARTTIME);
            }
            
            // The emptiness check keeps getLong from throwing on "period": "" and aborting the
            // rest of the parse; an empty period leaves mPeroid at 0.
            if (json.has(SPERIOD) && !TextUtils.isEmpty(json.getString(SPERIOD))) {
            	mPeroid = json.getLong(SPERIOD);
            }
            // extras must be a JSON object. Its text goes to mStringExtras and each value is
            // stored as a string, so {"a":1} gives mExtras a → "1". A non-object extras throws
            // here and leaves msg, page, pagetype, timestamp and hash unset.
            if (json.has(SEXTRAS) && !TextUtils.isEmpty(json.getString(SEXTRAS))) {
            	JSONObject extrasJson = json.getJSONObject(SEXTRAS);
            	mStringExtras = extrasJson.toString();
                Iterator extrasIter = extrasJson.keys();
                while(extrasIter.hasNext()) {
                    String key = (String)extrasIter.next();
                    mExtras.put(key, extrasJson.getString(key));
                }
            }
            if (json.has(SMSG)) {
            	mMsg = json.getString(SMSG);
            }
            if (json.has(SPAGE)) {
            	mPage = json.getString(SPAGE);
            }
            mPageType = json.optString(SPAGETYPE, "");
            // delay is counted in seconds: a delay of 30 puts mTimeStamp 30000 ms after the moment
            // of parsing.
            mTimeStamp = System.currentTimeMillis() + mDelay * 1000;
            // Hashes the exact text passed in, not a re-serialized form of it.
            mHashCode = UtilsCrypto.hashString(str);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }
}
