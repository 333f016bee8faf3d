/*
 * Parses a strategy message of type 302 into three groups of ActionItemModel taken from the get,
 * action and post arrays, plus an optional ws address. Each array element is re-serialized and
 * parsed by ActionItemModel, then filed in the matching SparseArray under that item's own type,
 * keeping array order within each type. BaseModel's check runs first, and nothing else is read
 * unless the message type is 302. The arrays are read in the order get, action, post; a JSON error
 * is logged and skips everything after it, including ws.
 */
package net.zenvotro.winbase.parser.model;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class G302StrategyModel extends BaseModel {
    
    private static final String TAG = G302StrategyModel.class.getSimpleName();

    public static final String SGET = "get";
    public static final String SACTION = "action";
    public static final String SPOST = "post";
    public static final String STIME = "time";
    public static final String SDISTFAC = "distfac";
    public static final String SWS = "ws";
    
    /**
     * Keyed by each item's own type, with items lacking a type key under 0. Example: get entries
     * with types 1, 2, 1 give {1: [first, third], 2: [second]}.
     */
    public SparseArray<List<ActionItemModel>> mGetItems = new SparseArray<List<ActionItemModel>> ();
    public SparseArray<List<ActionItemModel>> mActionItems = new SparseArray<List<ActionItemModel>> ();
    public SparseArray<List<ActionItemModel>> mPostItems = new SparseArray<List<ActionItemModel>> ();
    public String mWsUri;
    
    public void instance (String str) {
        super.instance(str, 302);
        
        if (str != null && mType != 0) {
            try {
                JSONObject js = new JSONObject(str);
                if (js.has (SGET)) {
                    JSONArray jsa = js.getJSONArray(SGET);
                    if (jsa != null && jsa.length() > 0) {
                        int n = jsa.length();
                        for (int i = 0; i < n; i++) {
                            JSONObject get = jsa.getJSONObject(i);
                            ActionItemModel model = new ActionItemModel ();
                            // The element is turned back into text before parsing, so the item's
                            // mHashCode covers this re-serialized form rather than the matching
                            // substring of the original message.
                            model.instance(get.toString());
                            
                            // The first item of a type creates its list; later items of that type
                            // are appended to the existing list.
                            if (mGetItems.get(model.mType) == null) {
                                ArrayList<ActionItemModel> list = new ArrayList<ActionItemModel>();
                                list.add(model);
                                mGetItems.put(model.mType, list);
                            } else {
                                List<ActionItemModel> ls = mGetItems.get(model.mType);
                                ls.add(model);
                                mGetItems.put(model.mType, ls);
                            }
                        } 
                    }
                }
                if (js.has(SACTION)) {
                    JSONArray jsa = js.getJSONArray(SACTION);
                    if (jsa != null && jsa.length() > 0) {
                        int n = jsa.length();
                        for (int i = 0; i < n; i++) {
                            JSONObject get = jsa.getJSONObject(i);
                            ActionItemModel model = new ActionItemModel ();
                            model.instance(get.toString());
                            if (mActionItems.get(model.mType) == null) {
                                ArrayList<ActionItemModel> list = new ArrayList<ActionItemModel>();
                                list.add(model);
                                mActionItems.put(model.mType, list);
                            } else {
                                List<ActionItemModel> ls = mActionItems.get(model.mType);
                                ls.add(model);
                                mActionItems.put(model.mType, ls);
                            }
                        } 
                        
                    }
                }
                
                if (js.has(SPOST)) {
                    JSONArray jsa = js.getJSONArray(SPOST);
                    if (jsa != null && jsa.length() > 0) {
                        int n = jsa.length();
                        for (int i = 0; i < n; i++) {
                            JSONObject get = jsa.getJSONObject(i);
                            ActionItemModel model = new ActionItemModel ();
                            model.instance(get.toString());
                            if (mPostItems.get(model.mType) == null) {
                                ArrayList<ActionItemModel> list = new ArrayList<ActionItemModel>();
                                list.add(model);
                                mPostItems.put(model.mType, list);
                            } else {
                                List<ActionItemModel> ls = mPostItems.get(model.mType);
                                ls.add(model);
                                mPostItems.put(model.mType, ls);
                            }
                        } 
                    }
                }
                
                // mWsUri stays null when ws is absent or when an earlier array failed to parse.
                if (js.has(SWS)) {
                    mWsUri = js.getString(SWS);
                }
            } catch (Exception e) {
                WinLog.e(e);
                return ;
            }
        }
        
    }
}
