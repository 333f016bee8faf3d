/*
 * Holds the message type shared by the parser models; instance(str, type) copies the JSON "type"
 * into mType only when it equals the expected value, so subclasses read mType != 0 as accepted.
 */
package net.zenvotro.winbase.parser.model;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class BaseModel {

    private static final String TAG = BaseModel.class.getSimpleName();
    
    public static final String STYPE = "type";
    public int mType = 0;

	public void instance(String str, int type) {
        if (str != null) {
            try {
                JSONObject json = new JSONObject(str);
                if (json.has(STYPE)) {
                    int t = json.getInt(STYPE);
                    if (type == t) {
                        mType = t;
                    } else {
                        // On a mismatch mType keeps its prior value, 0 for a fresh object.
                        return;
                    }
                }
            } catch (Exception e) {
                WinLog.e(e);
            }

        } else {
            return ;
        }
	}
}
