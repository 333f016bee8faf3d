/*
 * Parses a JSON text for content type 392 into four optional strings: app key, app secret, url and
 * content. After the base parse, fields are read only when the text is non-null and the inherited
 * mType is nonzero.
 */
package net.zenvotro.winbase.parser.model;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 分享附加内容
 */
public class G392ShareModel extends BaseModel {
    
    private static final String TAG = G392ShareModel.class.getSimpleName(); 

    public String mAppKey;
    public String mAppSecret;
    public String mUrl;
    public String mContent;
    
    public static final String SAPPKEY = "appkey";
    public static final String SAPPSECRET = "appsecret";
    public static final String SURL = "url";
    public static final String SCONTENT = "content";
    
    public void instance(String contentFlow) {
        super.instance(contentFlow, 392);
        // Each key is copied only if present, so an absent key leaves its field as it was;
        // malformed text or a failing read is logged and skips the reads after it, keeping fields
        // already set.
        if (contentFlow != null && mType != 0) {
            JSONObject json = null;
            try {
                json = new JSONObject(contentFlow);
                if (json.has(SAPPKEY)) {
                    mAppKey = json.getString(SAPPKEY);
                }
                
                if (json.has(SAPPSECRET)) {
                    mAppSecret = json.getString(SAPPSECRET);
                }
                
                if (json.has(SURL)) {
                    mUrl = json.getString(SURL);
                }
                
                if (json.has(SCONTENT)) {
                    mContent = json.getString(SCONTENT);
                }
                
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

}
