/*
 * Holds one resource tree node as JSON, loaded from TreeCodeRecord by treecode or built from given
 * JSON, and exposes lazily parsed parts: action, param, title, data, child treecodes and codes. A
 * static map caches nodes by treecode with a last-access time. get serves from it and refreshes
 * the time, while a self-rescheduling task on the queue handler sweeps out entries idle for five
 * minutes, checking once a minute. setChilds rebuilds the child list, merged filter and FC_1120
 * flag from the given children, writes them into the JSON, replaces the stored row and drops the
 * cache entry.
 */
package net.zenvotro.component.resmgr.object;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.zenvotro.component.resmgr.db.TreeCodeRecord;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceObject extends ResourceObjBase {
    private static final String TAG = ResourceObject.class.getSimpleName();

    /**
     * Sweep task; clearCache() posts this same runnable again, so the sweep repeats.
     */
    private static Runnable clearcache = new Runnable() {

        @Override
        public void run() {
            clearCache();
        }

    };
    /**
     * Sweep period, 60,000 ms.
     */
    private static final int CLEAR_INTERVAL = 60 * 1000;
    /**
     * Maximum idle age of a cache entry, 300,000 ms (five minutes).
     */
    private static final int CACHE_NUMS = 5 * 60 * 1000;

    static {
        // Schedules the first sweep when the class is initialized.
        UtilsThread.getQueueHandler().postDelayed(clearcache,
                CLEAR_INTERVAL);
    }
    /**
     * Treecode to cached node and last-access time; every static method that touches it is
     * synchronized on the class.
     */
    private static Map<String, RTime> map = new HashMap<String, ResourceObject.RTime>();

    private JSONObject mObject;
    private ResourceObjAction mAction;
    private ResourceObjParameter mParam;
    private ResourceObjTitle mTitle;
    private ResourceObjData mResData;
    /**
     * Filled lazily from "childtreecodelist" or rebuilt by setChilds.
     */
    private final ArrayList<String> mChildTreeCode = new ArrayList<String>();
    private String mParentTreeCode;
    private String mTreeCode;
    private String mFCCode;
    private String mFVCode;
    private String mFilter;
    private String mCache;
    /**
     * "1" when this node or any descendant has fc FC_1120, otherwise "0".
     */
    private String mOffspringContains_FC_1120;

    /**
     * Used only by createByJsonStr; skips the database check.
     */
    private ResourceObject() {
        super(WinBase.getApplication());
        this.mFilter = "";
    }

    /**
     * Rejects an empty or unknown treecode with NotExistInDBException before reading anything.
     */
    public ResourceObject(String treecode) throws JSONException, NotExistInDBException {
        super(WinBase.getApplication());
        if (TextUtils.isEmpty(treecode) ||
                !new TreeCodeRecord().isExist(treecode)) {
           throw new NotExistInDBException(treecode + "not in db exception");
        }
        WinLog.t(treecode);
        String json = new TreeCodeRecord().getJsonString(treecode);
        WinLog.t(json);
        // Malformed stored JSON throws JSONException out of the constructor.
        mObject = new JSONObject(new TreeCodeRecord().getJsonString(treecode));
        this.mFilter = "";
    }

    public ResourceObject(JSONObject object, Context c) throws JSONException {
        super(c);
        mObject = object;
        this.mFilter = "";
    }
    
    public synchronized static ResourceObject createByJsonStr(String json) throws JSONException{
    	ResourceObject ro = new ResourceObject();
    	ro.mObject =new JSONObject(json);
    	return ro;
    }

    /**
     * A hit returns the same instance, so every caller shares its state. On a miss, constructor
     * exceptions propagate and nothing is cached.
     */
    public synchronized static ResourceObject get(String treecode) throws NotExistInDBException, JSONException {
        ResourceObject resobj;
        if (map.containsKey(treecode)) {
            RTime rt = map.get(treecode);
            resobj = rt.obj;
            rt.time = System.currentTimeMillis();
            map.put(treecode, rt);
        } else {
            resobj = new ResourceObject(treecode);
            RTime rt = new RTime();
            rt.time = System.currentTimeMillis();
            rt.obj = resobj;
            map.put(treecode, rt);
        }
        return resobj;
    }

    public synchronized static void clearCache(String treecode) {
        map.remove(treecode);
    }

    /**
     * Removes entries not used since now minus 300,000 ms. Example: now 1,000,000 gives a cutoff
     * of 700,000, so an entry at 650,000 goes and one at 750,000 stays.
     */
    private synchronized static void clearCache() {
        long b = System.currentTimeMillis() - CACHE_NUMS;
        HashMap<String, Boolean> dmap = new HashMap<String, Boolean>();
        for (Map.Entry<String, RTime> set : map.entrySet()) {
            RTime rt = set.getValue();
            if (rt.time < b) {
                dmap.put(set.getKey(), true);
            }
        }

        // Keys are gathered first and removed afterwards, because removing from a HashMap while
        // iterating its entrySet throws ConcurrentModificationException.
        for (String key : dmap.keySet()) {
            map.remove(key);
        }
        // 重新设置
        UtilsThread.getQueueHandler().postDelayed(clearcache,
                CLEAR_INTERVAL);
    }

    public synchronized static void cleanAllCache() {
        map.clear();
    }

    /**
     * Reads the stored list only while the in-memory list is empty, so a node with no children
     * checks the JSON again on each call.
     */
    private synchronized ArrayList<String> getmChildTreeCode() {
        if (mChildTreeCode.size() == 0 && mObject.has("childtreecodelist")) {
            try {
                JSONArray itemsArray = mObject.getJSONArray("childtreecodelist");
                for (int i = 0; i < itemsArray.length();i++) {
                    mChildTreeCode.add(itemsArray.getString(i));
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return mChildTreeCode;
    }

    /**
     * Built once from the "action" object; it stays null if that is missing or unreadable.
     */
    public ResourceObjAction getAction() {
        if (mAction == null && mObject.has("action")) {
            try {
                JSONObject actionObj = mObject.getJSONObject("action");
                mAction = new ResourceObjAction(actionObj, mContext);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return mAction;
    }

    public ResourceObjParameter getParam() {
        if (mParam == null && mObject.has("param")) {
            JSONObject paramObj = null;
            try {
                paramObj = mObject.getJSONObject("param");
            } catch (JSONException e) {
                WinLog.e(e);
            }
            mParam = new ResourceObjParameter(paramObj, mContext);

        }
        return mParam;
    }

    public ResourceObjTitle getTitle() {
        if (mTitle == null && mObject.has("title")) {
            try {
                JSONObject titleObj = mObject.getJSONObject("title");
                mTitle = new ResourceObjTitle(titleObj, mContext);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return mTitle;
    }

    /**
     * Built from the whole node JSON, not from a sub-key; after a JSONException it stays null and
     * is tried again next call.
     */
    public ResourceObjData getResData() {
        if (mResData == null) {
            try {
                mResData = new ResourceObjData(mObject, mContext);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return mResData;
    }
    
    /**
     * True only for the exact value "1".
     */
    public boolean isOffspringContains_FC_1120(){            
        return TextUtils.equals(getmOffspringContains_FC_1120(), "1");
    }
    
    /**
     * A missing key or a failed read defaults to "0".
     */
    private String getmOffspringContains_FC_1120(){
        if (TextUtils.isEmpty(mOffspringContains_FC_1120)){
            if (mObject.has("OffspringContains_FC_1120")){
                try {
                    mOffspringContains_FC_1120 = mObject.getString("OffspringContains_FC_1120");
                } catch (JSONException e) {
                    WinLog.e(e);
                    mOffspringContains_FC_1120="0";
                }
            }else{
                mOffspringContains_FC_1120="0";
            }
        }
                
        
        return mOffspringContains_FC_1120;
    }
    
    /**
     * Returns a copy, so callers can change it without touching this node.
     */
    public ArrayList<String> getAllChilds(){
        ArrayList<String> ret = new ArrayList<String>();
        ret.addAll(getmChildTreeCode());
        return ret;
    }
    
    /**
     * True as soon as one listed child still exists in the database; stale treecodes are ignored.
     */
    public boolean hasChilds(){
        boolean ret = false;
        if (getmChildTreeCode().size() != 0){
            final TreeCodeRecord rcr = new TreeCodeRecord();
            for (final String treecode : getmChildTreeCode()) {
                if (rcr.isExist(treecode)){
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Returns -1 when the treecode is not a child.
     */
    public int getChildIndex(String treecode) {
        int ret = -1;
        if (!UtilsCollections.isEmpty(getmChildTreeCode())){
            for (int i = 0 ; i < getmChildTreeCode().size();i++){
                if (TextUtils.equals(getmChildTreeCode().get(i), treecode)){
                    ret = i;
                    break;
                }
            }
        }
        return ret;
    }

    public int getChildCount() {
        return getmChildTreeCode().size();
    }

    /**
     * Ignores null. Resets the filter to "", seeds it with this node's data filter, then appends
     * each child's filter in order. The FC_1120 flag starts at "0" and turns "1" for this node's
     * own code or for any child that has it.
     */
    public synchronized void setChilds(ArrayList<ResourceObject> childs) {
        if (childs != null) {
            this.mChildTreeCode.clear();
            this.mFilter = "";
            this.mOffspringContains_FC_1120 = "0";
            // getResData creates mResData on first use.
            addFilter(getResData().getFilter());
            
            // getFCCode reads the stored code when the field is not yet set.
            if (TextUtils.equals(getFCCode(), "FC_1120")){
                mOffspringContains_FC_1120 = "1"; // an FC_1120 node counts as containing itself
            }

            // Children are taken in list order, which sets both the child order and the filter
            // order.
            for(int i=0; i<childs.size(); ++i){
              
                ResourceObject childres = childs.get(i);
                String treecode = childres.getTreeCode();
                mChildTreeCode.add(treecode);
                
                // Example: own filter "a" with children "b" and "ab" gives "ab", because "ab" is
                // already contained.
                addFilter(childres.getmFilter());
                // Once set to "1" the flag never goes back to "0" in this loop.
                setContains_FC_1120(childres.getmOffspringContains_FC_1120());               
            }

            // Persists the rebuilt fields. Removing the cache entry makes the next get load a
            // fresh instance from the new row.
            try {
                mObject.put("filter", this.mFilter);
                mObject.put("childtreecodelist", new JSONArray(this.mChildTreeCode));
                mObject.put("OffspringContains_FC_1120", getmOffspringContains_FC_1120());
                TreeCodeRecord rcr = new TreeCodeRecord();
                rcr.delete(getTreeCode());//先删除,再添加
                clearCache(getTreeCode());
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(getTreeCode(), mObject.toString());
                rcr.addToTable(map);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
    }

    /**
     * Null when there are no children or the index is past the end; a negative index throws.
     */
    public String getChild(int index) {
        return getmChildTreeCode().size() == 0 || index >= getmChildTreeCode().size() ? null
                : getmChildTreeCode().get(index);
    }

    /**
     * Changes only memory; the stored row keeps the old treecode until setChilds writes again. The
     * index must be in range.
     */
    public synchronized void setChild(int index, String treecode) {
        if (getmChildTreeCode() != null) {
            getmChildTreeCode().set(index, treecode);
        }
    }

    /**
     * Read once from "treecode"; it stays null when the key is missing.
     */
    public String getTreeCode() {
        if (TextUtils.isEmpty(this.mTreeCode) && mObject.has("treecode")) {
            try {
                this.mTreeCode = mObject.getString("treecode");
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return this.mTreeCode;
    }

    public String getParentTreeCode() {
        if (TextUtils.isEmpty(this.mParentTreeCode) && mObject.has("ptreecode")) {
            try {
                this.mParentTreeCode = mObject.getString("ptreecode");
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return this.mParentTreeCode;
    }

    /**
     * Sets memory only; while non-empty it hides the stored "ptreecode".
     */
    public void setParentTreeCode(String code) {
        this.mParentTreeCode = code;
    }

    public String getFCCode() {
        if (TextUtils.isEmpty(this.mFCCode) && mObject.has("fc")) {
            try {
                this.mFCCode = mObject.getString("fc");
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return this.mFCCode;
    }

    /**
     * Sets memory only; getFCCode returns it instead of the stored "fc" while it is non-empty.
     */
    public void setFCCode(String fcCode) {
        this.mFCCode = fcCode;
    }

    public String getFVCode() {
        if (TextUtils.isEmpty(this.mFVCode) && mObject.has("fv")) {
            try {
                this.mFVCode = mObject.getString("fv");
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return this.mFVCode;
    }

    /**
     * Defaults to "0" when "cache" is missing or unreadable.
     */
    public String getCache() {
        if(TextUtils.isEmpty(this.mCache)) {
            if(mObject.has("cache")) {
                try {
                    this.mCache = mObject.getString("cache");
                } catch (JSONException e) {
                    WinLog.e(e);
                    this.mCache = "0";
                }
            } else {
                this.mCache = "0";
            }
        }

        return mCache;
    }

    /**
     * The shared flag "wincrm_debug_flag" set to "1" forces false. Otherwise the result is true
     * unless "cache" is "1". Example: cache "0" gives true, and cache "1" gives false.
     */
    public boolean isLocalCacheFirst() {
        String cache;
        if("1".equals(WinBaseShared.getShared(WinBase.getApplication(), "wincrm_debug_flag"))) {
            cache = "1";
        } else {
            cache = getCache();
        }
        return !"1".equals(cache);
    }

    /**
     * Constructors set mFilter to "", so the first call reads the stored "filter".
     */
    public String getmFilter() {
        if (TextUtils.isEmpty(mFilter) && mObject.has("filter")) {
            try {
                this.mFilter = mObject.getString("filter");
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return this.mFilter;
    }

    public void setmFilter(String mFilter) {
        this.mFilter = mFilter;
    }

    
    
    /**
     * Appends only when the text is not already a substring of the current filter.
     */
    private void addFilter(String filter){
        if (!TextUtils.isEmpty(filter)){
            if (!mFilter.contains(filter)){
                mFilter = mFilter+filter;
            }
        }
    }
    
    /**
     * Sets the flag to "1" only while it is still "0" and the child reports "1".
     */
    private void setContains_FC_1120(String contains_FC_1120){
        if (TextUtils.equals("0", this.getmOffspringContains_FC_1120()) &&
            TextUtils.equals("1", contains_FC_1120)){
            this.mOffspringContains_FC_1120 = "1";
        }
    }


    /**
     * Cache entry: the node and its last access time in milliseconds.
     */
    private static class RTime {
        ResourceObject obj;
        long time;
    }
    
}
