/*
 * Parses an app-manager list of type 388: version, platform and category strings plus one
 * AppMgrItemModel per element of the items array. BaseModel checks the type first, and nothing
 * else is read unless it is 388. Items are appended to mItems in array order.
 */
package net.zenvotro.winbase.parser.model;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class G388AppsMgrModel extends BaseModel {
    private static final String TAG = G388AppsMgrModel.class.getSimpleName();

    public static final String SVER = "ver";
    public static final String SPLATFORM = "platform";
    public static final String SCATEGORY = "category";
    public static final String SITEMS = "items";
    
    public String mVersion;
    public String mPlatform;
    public String mCategory;
    public List<AppMgrItemModel> mItems = new ArrayList<AppMgrItemModel>();
    
    public void instance(String str) {
        super.instance(str, 388);
        
        if (str != null && mType != 0) {
            try {
                JSONObject js = new JSONObject(str);
                if (js.has(SVER)) {
                    mVersion = js.getString(SVER);
                }
                if (js.has(SPLATFORM)) {
                    mPlatform = js.getString(SPLATFORM);
                }
                if (js.has(SCATEGORY)) {
                    mCategory = js.getString(SCATEGORY);
                }
                
                if (js.has(SITEMS)) {
                    JSONArray jsa = js.getJSONArray(SITEMS);
                    if (jsa != null && jsa.length() > 0) {
                        int n = jsa.length();
                        for (int i = 0; i < n; i++) {
                            // getJSONObject throws for a non-object element, which ends the loop;
                            // items added before it stay in mItems.
                            JSONObject item = jsa.getJSONObject(i);
                            AppMgrItemModel model = new AppMgrItemModel();
                            // Passes the parsed object directly, so AppMgrItemModel skips its own
                            // string parse.
                            model.instance(item);
                            mItems.add(model);
                        }
                    }
                }
                
            } catch (Exception e) {
                WinLog.e(e);
            }
        }

    }

}
