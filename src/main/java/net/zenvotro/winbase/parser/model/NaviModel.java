/*
 * Parses a navigation JSON into configuration strings such as platform, version, endpoint values,
 * timeouts, encode and salt settings, sync switches and distribution settings, plus a numeric
 * dver. It stands alone rather than extending BaseModel, reads any non-null text, and toString
 * prints the fields one per line.
 */
package net.zenvotro.winbase.parser.model;

import android.text.TextUtils;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 *
 * navigation data type
 *
 *
 */
public class NaviModel {

    private static final String TAG = NaviModel.class.getSimpleName();
    
    /**
     * platform
     */
    public String mPlatform;
    /**
     * version
     */
    public String mVer;
    /**
     * login
     */
    public String mLogin;
    /**
     * message
     */
    public String mMessage;
    /**
     * query
     */
    public String mQuery;
    /**
     * upload
     */
    public String mUpload;
    /**
     * long timeout, second
     */
    public String mLongTimeout = String.valueOf(Long.MAX_VALUE);
    /**
     * short timeout, second
     */
    public String mShortTimeout = "3600";
    /**
     * id
     */
    public String mId;
    /**
     * url
     */
    public String mUrl;
    /**
     * encode
     */
    public String mEncode;
    /**
     * salt
     */
    public String mSalt;
    /**
     * sync switch
     */
    public String mSync;
    /**
     * need to syn msr or not
     */
    public String mSmsr;
    /**
     * distributed login type
     */
    public String mLoginType = "1";
    /**
     * distributed url
     */
    public String mSubUrls = null;
    /**
     * 分发引擎因子
     */
    public String mDistFac;
    
    /**
     * Filled from the nsmsr key; unlike smsr it is stored untrimmed.
     */
    public String mNsmsr;
    
    /**
     * Filled from the navSquare key, the one camel-case key in this set.
     */
    public String mSquare;
    
    /**
     * version number
     */
    public long mDver = -1;
    
    public static final String SPLATFORM = "platform";
    public static final String SVERSION = "ver";
    public static final String SLOGIN = "login";
    public static final String SMESSAGE = "message";
    public static final String SQUERY = "query";
    public static final String SUPLOAD = "upload";
    public static final String SLONG_TIME_OUT = "longtimeout";
    public static final String SSHORT_TIME_OUT = "shorttimeout";
    /**
     * The id key carries a leading underscore, unlike the other keys.
     */
    public static final String SID = "_id";
    public static final String SURL = "url";
    public static final String SENCODE = "encode";
    public static final String SSALT = "salt";
    public static final String SSYNC = "sync";//是否同步开关
    public static final String SMSR = "smsr";//是否同步msr的开关
    public static final String SLOGINTYPE = "logintype";
    public static final String SSUBURLS = "suburls";
    public static final String SDISTFAC = "distfac";
    public static final String SSQUARE = "navSquare";
    public static final String SDVER = "dver";
    public static final String SNSMSR = "nsmsr";
        
    @Override
    public String toString() {
        String re = "";
        re += "platform: " + mPlatform + "\n";
        re += "ver: " + mVer + "\n";
        re += "login: " + mLogin + "\n";
        re += "message: " + mMessage + "\n";
        re += "query: " + mQuery + "\n";
        re += "upload: " + mUpload + "\n";
        re += "longtimeout: " + mLongTimeout + "\n";
        re += "shorttimeout: " + mShortTimeout + "\n";
        re += "encode: " + mEncode + "\n";
        re += "salt: " + mSalt + "\n";
        re += "sync: " + mSync + "\n";//是否需要同步轮询的开关
        re += "smsr: " + mSmsr + "\n";
        re += "logintype: " + mLoginType + "\n";
        re += "suburls: " + mSubUrls + "\n";
        re += "distfac: " + mDistFac + "\n";
        re += "dver: " + mDver + "\n";
        re += "nsmsr: " + mNsmsr + "\n";
        re += "navSquare: " + mSquare + "\n";
        return re;
    }

    /**
     * Copies each present key into its field; absent keys keep the field's current value, which on
     * a new object is the declared default for the timeouts, login type and dver and null
     * otherwise.
     */
    public void instance(String contentFlow) {
        if (contentFlow != null) {
            JSONObject json = null;
            try {
                json = new JSONObject(contentFlow);
                if (json.has(SID)) {
                    mId = json.getString(SID);
                }

                if (json.has(SURL)) {
                    mUrl = json.getString(SURL);
                }

                if (json.has(SPLATFORM)) {
                    mPlatform = json.getString(SPLATFORM);
                }

                if (json.has(SVERSION)) {
                    mVer = json.getString(SVERSION);
                }

                if (json.has(SLOGIN)) {
                    mLogin = json.getString(SLOGIN);
                }

                if (json.has(SMESSAGE)) {
                    mMessage = json.getString(SMESSAGE);
                }

                if (json.has(SQUERY)) {
                    mQuery = json.getString(SQUERY);
                }

                if (json.has(SUPLOAD)) {
                    mUpload = json.getString(SUPLOAD);
                }

                // Replaces the default, Long.MAX_VALUE as text, only when the key is present; the
                // value stays a string with no check that it is numeric.
                if (json.has(SLONG_TIME_OUT)) {
                    mLongTimeout = json.getString(SLONG_TIME_OUT);
                }
                // Same rule for the short timeout, whose default is 3600.
                if (json.has(SSHORT_TIME_OUT)) {
                    mShortTimeout = json.getString(SSHORT_TIME_OUT);
                }
                if (json.has(SENCODE)) {
                    mEncode = json.getString(SENCODE);
                }
                if (json.has(SSALT)) {
                    mSalt = json.getString(SSALT);
                }
                //判断是否要同步轮询
                if (json.has(SSYNC)) {
                    mSync = json.getString(SSYNC);
                    }
                
                if (json.has(SMSR)) {
                    // Only smsr, logintype, suburls and distfac are trimmed, so " 1 " becomes "1"
                    // for them while other keys keep surrounding spaces.
                    mSmsr = json.getString(SMSR).trim();
                    }
                
                // A missing logintype keeps the default 1.
                if (json.has(SLOGINTYPE)) {
                    mLoginType = json.getString(SLOGINTYPE).trim();
                }
                
                if (json.has(SSUBURLS)) {
                    mSubUrls = json.getString(SSUBURLS).trim();
                }
                
                if (json.has(SDISTFAC)) {
                    mDistFac = json.getString(SDISTFAC).trim();
                }
                
                if (json.has(SSQUARE)) {
                    mSquare = json.getString(SSQUARE);
                }
                
                if (json.has(SDVER)) {
                    String jsonStr =  json.getString(SDVER);
                    // Accepts only a non-empty all-digit string, so "42" sets mDver to 42 while
                    // "", "-3" or "4.2" leave it at -1.
                    if (!TextUtils.isEmpty(jsonStr) && TextUtils.isDigitsOnly(jsonStr)) {
                        // Integer.valueOf limits the value to int range: a longer digit string
                        // such as 3000000000 throws NumberFormatException, caught below, which
                        // also skips the nsmsr read after it.
                        mDver = Integer.valueOf(jsonStr);
                    }
                }
                
                if (json.has(SNSMSR)) {
                    mNsmsr = json.getString(SNSMSR);
                }
                
            } catch (RuntimeException e) {
                // The first handler catches runtime errors such as that number overflow, and the
                // second catches JSONException from malformed text; both only log, leaving earlier
                // fields set.
                WinLog.e(e);
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }
}
