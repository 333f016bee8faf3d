/*
 * Parses a type 398 download list: header fields category, truncate and totalRecord, plus a
 * download array. instance builds one DownloadItemModel per array entry, while
 * instanceWithoutItems reads only the header and the array length into mSize.
 */
package net.zenvotro.winbase.parser.model;

import java.util.ArrayList;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class G398DownloadModel extends BaseModel {

    private static final String TAG = G398DownloadModel.class.getSimpleName(); 

    /**
     * Set to the download array length only when the array is non-empty; an empty or missing array
     * leaves the earlier value, 0 on a new object.
     */
    public int mSize = 0;
    public String mCategory;
    public long mTruncate;
    public int mTotalRecord;
    /**
     * Filled only by instance and never cleared, so calling it twice appends a second copy of each
     * item.
     */
    public ArrayList<DownloadItemModel> mModels = new ArrayList<DownloadItemModel>();
    
    private static final String SCATEGORY = "category";
    private static final String STRUNCATE = "truncate";
    private static final String STOTALRECORD = "totalRecord";
    private static final String SDOWNLOAD = "download";
    
    /**
     * 分次下载辅助字段，只解析头部的字段
     */
    public void instanceWithoutItems(String contentFlow) {
        // No base parse is called here, so this test uses whatever mType the object already holds.
        if (contentFlow != null && mType != 0) {
            JSONObject json = null;
            try {
                json = new JSONObject(contentFlow);
                if (json.has(SCATEGORY)) {
                    mCategory = json.getString(SCATEGORY);
                }
                
                if (json.has(STRUNCATE)) {
                    mTruncate = json.getLong(STRUNCATE);
                }
                
                if (json.has(STOTALRECORD)) {
                    mTotalRecord = json.getInt(STOTALRECORD);
                }
                
                if (json.has(SDOWNLOAD)) {
                    JSONArray arr = json.getJSONArray(SDOWNLOAD);
                    if (arr != null && arr.length() > 0) {
                        mSize = arr.length();
                    }
                }
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }
    
    public void instance(String contentFlow) {
        super.instance(contentFlow, 398);
        if ((contentFlow != null) && (mType != 0)) {
            JSONObject json = null;
            try {
                json = new JSONObject(contentFlow);
                // Category is read before the array because each item below is stamped with it.
                if (json.has(SCATEGORY)) {
                    mCategory = json.getString(SCATEGORY);
                }
                
                if (json.has(STRUNCATE)) {
                    mTruncate = json.getLong(STRUNCATE);
                }
                
                if (json.has(STOTALRECORD)) {
                    mTotalRecord = json.getInt(STOTALRECORD);
                }
                
                if (json.has(SDOWNLOAD)) {
                    JSONArray arr = json.getJSONArray(SDOWNLOAD);
                    if ((arr != null) && (arr.length() > 0)) {
                        mSize = arr.length();
                        int size = arr.length();
                        for (int i = 0; i < size; i++) {
                            // A non-object entry throws out of the loop, and items added before it
                            // stay in mModels; for three object entries, mSize is 3 and three
                            // models are added.
                            JSONObject js = arr.getJSONObject(i);
                            DownloadItemModel model = new DownloadItemModel();
                            model.instance(js.toString());
                            // Overrides any category the item parsed from its own JSON with the
                            // list's category.
                            model.mCategory = mCategory;
                            mModels.add(model);
                        }
                    }
                }
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

}
