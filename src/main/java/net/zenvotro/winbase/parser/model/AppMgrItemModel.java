/*
 * Holds one app-manager entry (version, id, url, info, thumb) read from JSON. The string overload
 * parses the text and delegates to the JSONObject overload, which copies each key only if it is
 * present; a null object leaves all fields null.
 */
package net.zenvotro.winbase.parser.model;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AppMgrItemModel {
    private static final String TAG = AppMgrItemModel.class.getSimpleName();
    
    public static final String SVERSION = "version";
    public static final String SINFO = "info";
    public static final String SID = "id";
    public static final String SURL = "url";
    public static final String STHUMB = "thumb";
    
    public String mVersion;
    public String mId;
    public String mUrl;
    public String mInfo;
    public String mThumb;
    
    public AppMgrItemModel() {
    }
    
    public void instance(String str) {
        try {
            JSONObject json = new JSONObject(str);
            // A parse failure of the text is logged here, and every field stays null.
            instance(json);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }
    
    public void instance(JSONObject json) {
        try {
            if(json != null) {
                if (json.has(SVERSION)) {
                    mVersion = json.getString(SVERSION);
                }
                if (json.has(SID)) {
                    mId = json.getString(SID);
                }
                if (json.has(SURL)) {
                    mUrl = json.getString(SURL);
                }
                if (json.has(SINFO)) {
                    mInfo = json.getString(SINFO);
                }
                if (json.has(STHUMB)) {
                    mThumb = json.getString(STHUMB);
                }
            }
        } catch (JSONException e) {
            // A JSONException stops the copy, so keys after the failing one stay unset.
            WinLog.e(e);
        }
    }

}
