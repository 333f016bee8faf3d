/*
 * Parses a login response JSON into strings for token, timestamp, timeout, ids, names, a tag and
 * city codes, plus a boolean bind flag. Unlike the numbered models it calls no base parse and has
 * no mType check, so any non-null text is read.
 */
package net.zenvotro.winbase.parser.model;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 *
 * login response data
 *
 *
 */
public class LoginModel extends BaseModel {
    
    private static final String TAG = LoginModel.class.getSimpleName();
    // token
    public String mToken;
    // timestamp
    public String mTimeStamp;
    // timeout
    public String mTimeout;
    //bind or not
    public boolean mBind = false;

    public String mBaid;
    public String mBaname;
    public String mContactId;

    public String mTag;
    /**
     * Kept as one raw string; no splitting of the codes happens here.
     */
    public String mCityCodes;
    
    public static final String STOKEN = "token";
    public static final String STIMESTAMP = "timestamp";
    public static final String STIMEOUT = "timeout";
    public static final String SBIND = "bind";
    public static final String BAID = "baid";
    public static final String BANAME = "baname";
    public static final String CONTACTID = "contact_id";
    public static final String STAG = "tag";
    public static final String CITY_CODES = "city_codes";

    public void instance(String contentFlow) {
        if (contentFlow != null) {
            JSONObject json = null;
            try {
                json = new JSONObject(contentFlow);
                if (json.has(STOKEN)) {
                    mToken = json.getString(STOKEN);
                }

                if (json.has(STIMESTAMP)) {
                    mTimeStamp = json.getString(STIMESTAMP);
                }

                if (json.has(STIMEOUT)) {
                    mTimeout = json.getString(STIMEOUT);
                }

                if (json.has(SBIND)) {
                    // Only the exact text 1 sets true; values such as 0, true or 1 with spaces set
                    // false, and an absent key keeps the current value, false on a new object.
                    mBind = "1".equals(json.getString(SBIND));
                }

                if (json.has(BAID)) {
                    mBaid = json.getString(BAID);
                }

                if (json.has(BANAME)) {
                    mBaname = json.getString(BANAME);
                }

                if (json.has(CONTACTID)) {
                    mContactId = json.getString(CONTACTID);
                }

                if (json.has(STAG)) {
                    mTag = json.getString(STAG);
                }

                if (json.has(CITY_CODES)) {
                    mCityCodes = json.getString(CITY_CODES);
                }

            } catch (Exception e) {
                // Errors are logged and swallowed, so a caller sees partly filled fields rather
                // than an exception.
                WinLog.e(e);
            }
        }
    }
}
