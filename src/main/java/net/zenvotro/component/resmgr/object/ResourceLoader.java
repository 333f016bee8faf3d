/*
 * Resolves a node of the resource tree and hands it to a ResourceDownloaderCallback. The node is
 * found either by its own tree code or, when only a parent code is given, as that parent's first
 * child. Cached data from ResourceObject is delivered first. When a non-leaf node has no cached
 * children, or a lookup fails, a WinProtocol393 request is sent, and onProtocolResult parses the
 * reply on the queue thread, stores it and delivers it. Before delivery, handleResult resolves the
 * children, waiting in 500 ms polls for referenced ones, and can drop children whose filters match
 * none of the account's tags or city codes. mState moves through IDLE, LOADING and FINISH to block
 * overlapping cached loads. Call setCallback before loadResourceObject.
 */
package net.zenvotro.component.resmgr.object;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.LoadCallback;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.resmgr.db.TreeCodeRecord;
import net.zenvotro.component.resmgr.protocol.WinProtocol393;
import net.zenvotro.component.resmgr.updater.ResourceUpdater;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.utils.UtilsStringList;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;

public class ResourceLoader implements WinProtocolBase.onResultCallback {

    /**
     * Result codes passed to onResourceDownloadFinish; onProtocolResult also passes the literal 1,
     * which equals RESULT_FAILED.
     */
    public static final int RESULT_BASE = 0;
    public static final int RESULT_OK = RESULT_BASE + 0;
    public static final int RESULT_FAILED = RESULT_BASE + 1;

    /**
     * Values of mState; they share numbers with the result codes, so IDLE and RESULT_OK are both
     * 0.
     */
    public static final int IDLE = RESULT_BASE + 0;
    public static final int LOADING = RESULT_BASE + 1;
    public static final int FINISH = RESULT_BASE + 2;

    /**
     * The check is FILTER_TAG.contains(serial), so a node is filtered when its serial is a
     * substring of this text, e.g. "filter" or "def".
     */
    private static final String FILTER_TAG = "def|filter";

    /**
     * Set from the response's error code, then overwritten with RESULT_OK once onProtocolResult
     * has a node to deliver.
     */
    private int mErrCode;
    private int mState;
    /**
     * Chooses between the tree-code path and the parent-code path; onProtocolResult switches it to
     * true once it has resolved a parent's first child.
     */
    private boolean mHasTreecode;
    /**
     * While false, loadResourceObjectWithoutCache sends no request for the root tree code, and
     * needHideDialog reports true for it.
     */
    private boolean mIsMainCoreBaseActivity;
    /**
     * Can be replaced at run time by the first child of mPtreeCode.
     */
    private String mTreeCode;
    private String mPtreeCode;
    private IWinUserInfo mUserInfo;
    private ResourceDownloaderCallback mCallback;
    private WinProtocol393 mWinProtocol393;
    /**
     * Captured once here; updateResourceTag uses it to recognise a top-level node, one whose
     * parent is the root.
     */
    private String ROOT_NODE;

    private Context mContext;

    /**
     * Keeps only the application context and reads the user info once; a null or empty treecode
     * selects the parent-code path.
     */
    public ResourceLoader(Context context, String treecode, String ptreecode) {
        mIsMainCoreBaseActivity = false;
        mContext = context.getApplicationContext();
        mUserInfo = WinUserManagerHelper.getUserManager(context).getUserInfo();
        mState = 0;
        mErrCode = 0;
        mTreeCode = treecode;

        if(TextUtils.isEmpty(mTreeCode)) {
            mHasTreecode = false;
        }
        else {
            mHasTreecode = true;
        }

        mPtreeCode = ptreecode;
        ROOT_NODE = ResourceObjBase.getRootTreeCode();
    }

    public ResourceLoader(Context context, String treecode) {
        this(context, treecode, null);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Enables network loading of the root tree code and also changes what needHideDialog returns.
     */
    public void setCanLoadRoot(boolean isCanLoadRootTreeCode) {
        mIsMainCoreBaseActivity = isCanLoadRootTreeCode;
    }

    /**
     * Returns the root's direct children whose tag string, saved in shared preferences under their
     * tree code by updateResourceTag, contains tag as a substring. Example: a saved "vipgold"
     * matches the tag "gold". An empty tag matches nothing. If a lookup throws, the children
     * collected so far are returned.
     */
    public static ArrayList<String> getAllFiltersTreeCode(Context context, String tag) {
        ArrayList<String> treeCodeList = new ArrayList<String>();
        try {
            // get the two level nodes by root tree code.
            ResourceObject rootObj = ResourceObject.get(ResourceObjBase.getRootTreeCode());
            if (rootObj != null)
            {
                for(int i = 0; i < rootObj.getAllChilds().size(); i++)
                {
                    String tc = rootObj.getChild(i);
                    ResourceObject resObj = ResourceObject.get(tc);
                    String allTag = UtilsSharedPreference.getStringValue(context, resObj.getTreeCode());
                    WinLog.t("get all tag: " + allTag + " for tree code: " + resObj.getTreeCode());
                    if (allTag != null && allTag.contains(tag) && !tag.equals("")) {
                        treeCodeList.add(resObj.getTreeCode());
                    }
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        catch (NotExistInDBException e) {
            WinLog.e(e);
        }

        return treeCodeList;
    }

    public int getLoadingState() {
        return mState;
    }


    public void loadRootResource() {
    }

    /**
     * Child objects for the node being resolved, indexed like its child tree codes; the
     * NaviTreecodeJump callbacks write into it later.
     */
    private ArrayList<ResourceObject> mNchilds = new ArrayList<ResourceObject>();
    /**
     * Maps a child's tree code plus the current city code to that child's index in mNchilds, so an
     * asynchronous jump result can replace the right entry.
     */
    private HashMap<String, Integer> mTreecodesMap;
    /**
     * Number of children resolved so far, shared by handleResult, the jump callbacks and
     * ResourceLoadCheckRunnable; it is reset to 0 once the count matches.
     */
    private int childNum = 0;

    /**
     * Delivers a resolved node. A null node goes straight to the callback with the given code. A
     * leaf is filtered if needed and then delivered. For a non-leaf node, every child is loaded
     * into mNchilds; a child whose FC code is FC_REFER_CON is resolved asynchronously by
     * NaviTreecodeJump, and every other child is counted at once in childNum. Delivery happens
     * only when childNum reaches the child count, otherwise a ResourceLoadCheckRunnable polls for
     * it.
     */
    private void handleResult(int errcode, ResourceObject resObj) {
        if(mCallback != null) {

            if(resObj == null) {
                mCallback.onResourceDownloadFinish(errcode, null);
            }
            else {
                if(!resObj.getResData().isLeaf()) {
                    ArrayList<String> childs = resObj.getAllChilds();
                    if(childs != null) {
                        final int size = childs.size();
                        if(size > 0) {
                            // mNchilds and the index map are rebuilt for each node, so they hold
                            // only the node handled last.
                            mNchilds.clear();
                            mTreecodesMap = new HashMap<String, Integer>();
                            for(int i=0; i<size; i++) {
                                try {
                                    String tc = childs.get(i);
                                    ResourceObject obj = ResourceObject.get(tc);
                                    mNchilds.add(obj);
                                    // Example: child "A01" with city code "0755" is keyed
                                    // "A010755", the code passed to doJump.
                                    String nTreecode = tc + UtilsSharedPreference.getCityCode();
                                    mTreecodesMap.put(nTreecode, i);
                                    if("FC_REFER_CON".equals(obj.getFCCode())) {
                                        NaviTreecodeJump ntj = new NaviTreecodeJump(null, new LoadCallback() {

                                            @Override
                                            public void onLoadDone(ResourceObject resObj, int requestCode) {
                                                // Finds the slot by the tree code of the object the
                                                // jump returned and replaces the placeholder added
                                                // for that child.
                                                int key = mTreecodesMap.get(resObj.getTreeCode());
                                                if(key >= 0) {
                                                    childNum++;
                                                    mNchilds.set(key, resObj);
                                                }
                                            }

                                            @Override
                                            public void onLoadFailed() {
                                                // A failed jump is still counted, so the completion
                                                // check can pass, leaving the locally loaded child
                                                // in its slot.
                                                childNum++;
                                            }
                                        });
                                        ntj.doJump(nTreecode);
                                    }
                                    else {
                                        childNum++;
                                        // When every earlier child was added, index i is the entry
                                        // just appended; the size check covers a shorter list
                                        // after an earlier child threw.
                                        if(mNchilds.size() > i) {
                                            mNchilds.set(i, obj);
                                        }
                                    }
                                } catch (NotExistInDBException e) {
                                    WinLog.e(e);
                                } catch (JSONException e) {
                                    WinLog.e(e);
                                }
                            }
                            resObj.setChilds(mNchilds);
                        }
                    }

                    // Example: with three children of which one referenced child is pending,
                    // childNum is 2, so a check is scheduled instead of delivering.
                    if(childNum == resObj.getAllChilds().size()) {
                        // reset to zero
                        childNum = 0;
                        if (!TextUtils.isEmpty(resObj.getResData().getSerial())&&
                                FILTER_TAG.contains(resObj.getResData().getSerial())) {
                            resObj = filterNodes(resObj);
                        }
                        if(mCallback != null) {
                            mCallback.onResourceDownloadFinish(errcode, resObj);
                        }

                    }
                    else {
                        // some referenced children are still loading; check again later
                        UtilsThread.getUIHandler().postDelayed(new ResourceLoadCheckRunnable(errcode, resObj), 500);
                    }

                }
                else {
                    if (!TextUtils.isEmpty(resObj.getResData().getSerial())&&
                            FILTER_TAG.contains(resObj.getResData().getSerial())) {
                        resObj = filterNodes(resObj);
                    }
                    if(mCallback != null) {
                        mCallback.onResourceDownloadFinish(errcode, resObj);
                    }
                }
            }
        }
    }

    /**
     * Parses the node's filter field as a JSON array of strings without duplicates, e.g.
     * ["vip","0755","vip"] gives [vip, 0755]. A null node or filter gives an empty list; a parse
     * error returns whatever was collected before it.
     */
    private ArrayList<String> getFilterList(ResourceObject resObj) {
        ArrayList<String> filterArrayList = new ArrayList<String>();
        if (resObj != null) {
            String filters = resObj.getResData().getFilter();
            if (filters != null) {
                try {
                    JSONArray jsArray = new JSONArray(filters);
                    for(int i=0; i<jsArray.length(); i++) {
                        String filter = jsArray.getString(i);
                        if (!filterArrayList.contains(filter)) {
                            filterArrayList.add(filter);
                        }
                    }
                }catch(JSONException e) {
                    WinLog.e(e);
                }
            }
        }
        return filterArrayList;
    }

    /**
     * Rebuilds the node's children in place and returns the same object. A child with no filters
     * is kept. Otherwise it is kept only when haveSameString finds a filter among the account's
     * pipe-separated tags or city codes, using whichever of the two lists is non-empty. The three
     * conditions exclude each other, so a child is added at most once. With both lists empty,
     * filtered children are dropped. Example: tags "vip|gold" and no city codes keep a child
     * filtered ["gold"] and drop one filtered ["0755"].
     */
    private ResourceObject filterNodes(ResourceObject resObj) {
        String tag = AccountHelper.getInstance(mContext).getTag(null);
        String cityCodes  = AccountHelper.getInstance(mContext).getCityCodes(null);
        ArrayList<String> tagArrayList = new ArrayList<String>();
        if (!TextUtils.isEmpty(tag)) {
            // The pipe is escaped because split takes a regular expression, where an unescaped |
            // means alternation.
            String[] strList = tag.split("\\|");
            Collections.addAll(tagArrayList, strList);
        }
        ArrayList<String> cityCodesArrayList = new ArrayList<String>();
        if (!TextUtils.isEmpty(cityCodes)) {
            String[] strList = cityCodes.split("\\|");
            Collections.addAll(cityCodesArrayList, strList);
        }
        ArrayList<ResourceObject> childs = new ArrayList<ResourceObject>();
        for( int i = 0; i < resObj.getChildCount(); i++) {
            try {
                // A child that fails to load is left out of the rebuilt list.
                ResourceObject child = ResourceObject.get(resObj.getChild(i));
                List<String> filterList = getFilterList(child);
                if (UtilsCollections.isEmpty(filterList)) {
                    childs.add(child);
                } else {
                    if (tagArrayList.size() > 0 && cityCodesArrayList.size() > 0) {
                        if (UtilsStringList.haveSameString(tagArrayList, filterList) ||
                                UtilsStringList.haveSameString(cityCodesArrayList, filterList)) {
                            childs.add(child);
                        }
                    }
                    if (tagArrayList.size() > 0 && cityCodesArrayList.size() == 0) {
                        if (UtilsStringList.haveSameString(tagArrayList, filterList)) {
                            childs.add(child);
                        }
                    }
                    if (tagArrayList.size() == 0 && cityCodesArrayList.size() > 0) {
                        if (UtilsStringList.haveSameString(cityCodesArrayList, filterList)) {
                            childs.add(child);
                        }
                    }
                }
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        resObj.setChilds(childs);
        return resObj;
    }

    /**
     * With cache true this is the public load, which ignores calls while LOADING, moves IDLE to
     * LOADING and starts a network load when the cache can't answer. With cache false it only
     * delivers what is cached, with no state change and no request. The cached branches call
     * handleResult only when a callback is set, so without one mState stays LOADING.
     */
    private void loadResourceObject(boolean cache) {

        if(cache && mState == LOADING) {
            WinLog.t("is do loading now, so please waiting ...");
        }
        else {

            if(cache && mState == IDLE) {
                mState = LOADING;
            }

            ResourceObject resObj;
            boolean request = false;
            // Parent-code path: a non-leaf parent yields its first cached child, a leaf parent is
            // delivered itself.
            if(!mHasTreecode && !TextUtils.isEmpty(mPtreeCode)) {
                try {
                    resObj = ResourceObject.get(mPtreeCode);

                    boolean haschild;
                    if(!resObj.getResData().isLeaf()) {
                        haschild = true;
                    }
                    else {
                        haschild = false;
                    }

                    if(haschild) {
                        if(!UtilsCollections.isEmpty(resObj.getAllChilds())) {
                            WinLog.t("tree code: " + mTreeCode + "'childs is cached!!");
                            // 判断当前节点是否有孩子，如果有，则取第1个孩子的节点
                            if(mCallback != null) {
                                // Overwrites mTreeCode with the first child, but mHasTreecode
                                // stays false, so later loads still start from the parent.
                                mTreeCode = resObj.getChild(0);
                                handleResult(RESULT_OK, ResourceObject.get(mTreeCode));
                                if(cache) {
                                    mState = FINISH;
                                }
                            }
                        }
                        else {
                            // A non-leaf parent with no cached children needs the network.
                            request = true;
                            WinLog.t("tree code: " + mTreeCode + "'childs do not cached!!");
                        }
                    }
                    else {
                        // 表示当前节点没有指向孩子节点 -- 这里应该是表示一个简单的节点
                        if(mCallback != null) {
                            handleResult(RESULT_OK, resObj);
                            if(cache) {
                                mState = FINISH;
                            }
                        }
                    }
                } catch (JSONException e1) {
                    WinLog.e(e1);
                    request = true;
                } catch (NotExistInDBException e1) {
                    WinLog.e(e1);
                    request = true;
                }
            }
            else if(!mHasTreecode && TextUtils.isEmpty(mPtreeCode)) {
                // Neither code given: the callback receives null with RESULT_OK.
                if(mCallback != null) {
                    handleResult(RESULT_OK, null);
                    if(cache) {
                        mState = FINISH;
                    }
                }
            }
            else if(mHasTreecode) {
                // 直接根据tree code获取缓存数据
                WinLog.t("tree code: " + mTreeCode + " is not empty!!");
                try {
                    resObj = ResourceObject.get(mTreeCode);
                    boolean isLeaf = resObj.getResData().isLeaf();

                    // Only a non-leaf node whose children aren't cached needs the network; a leaf
                    // or a node with cached children is delivered now.
                    if (!isLeaf && !resObj.hasChilds()) {
                        request = true;
                        WinLog.t("tree code: " + mTreeCode + "'childs do not cached!!");
                    }
                    else {
                        WinLog.t("tree code: " + mTreeCode + "'childs is cached!!");
                        if(mCallback != null) {
                            handleResult(RESULT_OK, resObj);
                            if(cache) {
                                mState = FINISH;
                            }
                        }
                    }
                } catch (JSONException e) {
                    WinLog.e(e);
                    request = true;
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                    request = true;
                }
            }

            WinLog.t("cache: " + cache + " " + request);
            // The cache=false call from loadResourceObjectWithoutCacheImpl reaches this check too,
            // but cache is false there, so it can't recurse.
            if(cache && request) {
                loadResourceObjectWithoutCache();
            }
        }
    }

    public void loadResourceObject() {
        loadResourceObject(true);
    }

    /**
     * Delivers cached data first, then requests the tree code, or the parent code when none was
     * given. A callback can therefore receive the cached node and later the network result.
     */
    private void loadResourceObjectWithoutCacheImpl() {
        WinLog.t();
        loadResourceObject(false);
        WinLog.t();
        if(mHasTreecode) {
            WinLog.t();
            mWinProtocol393 = new WinProtocol393(mContext, mTreeCode);
        }
        else {
            WinLog.t();
            mWinProtocol393 = new WinProtocol393(mContext, mPtreeCode);
        }
        mWinProtocol393.setCallback(this);
        WinLog.t();
        mWinProtocol393.sendRequest(true);
        mState = LOADING;
        WinLog.t();
    }

    public void loadResourceObjectWithoutCache() {
        WinLog.t();
        // Loading the root is skipped entirely, with no cached delivery and no state change,
        // unless setCanLoadRoot(true) was called.
        if(!mIsMainCoreBaseActivity && TextUtils.equals(ResourceObjBase.getRootTreeCode(), mTreeCode)) {
            WinLog.t();
            return;
        }
        WinLog.t();
        loadResourceObjectWithoutCacheImpl();
    }

    /**
     * Same condition as the guard in loadResourceObjectWithoutCache, so callers can tell that no
     * request will follow.
     */
    public boolean needHideDialog() {
        return !mIsMainCoreBaseActivity && TextUtils.equals(ResourceObjBase.getRootTreeCode(), mTreeCode);
    }

    /**
     * Answers from the TreeCodeRecord table only; it doesn't load the object.
     */
    public boolean isResourceCached(String treecode) {

        TreeCodeRecord tcr = new TreeCodeRecord();
        return tcr.isExist(treecode);
    }

    private void covertErrorCode(int err) {
        mErrCode = err;
    }

    /**
     * Walks up from the node's parent to the first ancestor whose parent is ROOT_NODE, and appends
     * the node's filter text to that ancestor's saved tag string. Example: saved "vip" and filter
     * "gold" give "vipgold". getAllFiltersTreeCode reads these strings. A lookup failure ends the
     * walk without saving.
     */
    private void updateResourceTag(ResourceObject resobj) {

        String filter = resobj.getmFilter();
        if(filter != null) {

            String pTreeCode = resobj.getParentTreeCode();
            while(!TextUtils.isEmpty(pTreeCode)) {

                try {
                    ResourceObject resObj = ResourceObject.get(pTreeCode);
                    if(ROOT_NODE.equals(resObj.getParentTreeCode())) {
                        String allTag = UtilsSharedPreference.getStringValue(mContext, resObj.getTreeCode());
                        WinLog.t("saved all tag is:" + allTag);
                        if(allTag == null) {
                            allTag = filter;
                        }
                        else {
                            // Because this is a substring test, a filter already contained in the
                            // saved text, such as "ip" inside "vip", is not appended.
                            if(!allTag.contains(filter)) {
                                allTag += filter;
                            }
                        }

                        WinLog.t("updated all tag is:" + allTag);
                        UtilsSharedPreference.setStringValue(mContext, resObj.getTreeCode(), allTag);
                        // 添加完成之后，就可以退出
                        break;
                    }
                    pTreeCode = resObj.getParentTreeCode();
                } catch (JSONException e) {
                    WinLog.e(e);
                    break;
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                    break;
                }
            }
        }
    }

    /**
     * Fallback used when the network returned nothing; it reads only codes listed in
     * TreeCodeRecord. On the parent path a non-leaf parent yields its first child and updates
     * mTreeCode, a parent without cached children yields null, and a leaf parent is returned
     * itself. On the tree-code path the node is returned whether or not its children are cached.
     */
    private ResourceObject loadResObjFromLocal() {

        ResourceObject resObj = null;
        if(!mHasTreecode) {
            if(!TextUtils.isEmpty(mPtreeCode) && isResourceCached(mPtreeCode)) {
                try {
                    resObj = ResourceObject.get(mPtreeCode);

                    boolean haschild;
                    if(!resObj.getResData().isLeaf()) {
                        haschild = true;
                    }
                    else {
                        haschild = false;
                    }

                    if(haschild) {
                        if(!UtilsCollections.isEmpty(resObj.getAllChilds())) {
                            WinLog.t("tree code: " + mTreeCode + "'has childs!!");
                            // 判断当前节点是否有孩子，如果有，则取第1个孩子的节点
                            mTreeCode = resObj.getChild(0);
                            // If this lookup throws, resObj still refers to the parent, which is
                            // then returned.
                            resObj = ResourceObject.get(mTreeCode);
                        }
                        else {
                            resObj = null;
                            WinLog.t("tree code: " + mTreeCode + "'has not childs!!");
                        }
                    }

                } catch (JSONException e1) {
                    WinLog.e(e1);
                } catch (NotExistInDBException e1) {
                    WinLog.e(e1);
                }

            }
        }
        else if(isResourceCached(mTreeCode)){
            // 直接根据tree code获取缓存数据
            WinLog.t("tree code: " + mTreeCode + " is cached!!");
            try {
                resObj = ResourceObject.get(mTreeCode);

                boolean haschild;
                if(!resObj.getResData().isLeaf()) {
                    haschild = true;
                }
                else {
                    haschild = false;
                }

                if(haschild) {
                    if(!UtilsCollections.isEmpty(resObj.getAllChilds())) {
                        WinLog.t("tree code: " + mTreeCode + "'has childs!!");
                    }
                    else {
                        WinLog.t("tree code: " + mTreeCode + "'has not childs!!");
                    }
                }
                else {
                    WinLog.t("tree code: " + mTreeCode + " hasn't childs");
                }
            } catch (JSONException e2) {
                WinLog.e(e2);
            } catch(NotExistInDBException e) {
                WinLog.e(e);
            }
        }

        return resObj;
    }



    @Override
    public void onProtocolResult(final int type, final Response response, String message) {
        // Parsing, database work and delivery run on the queue handler's thread, so callbacks
        // arrive there, not on the caller's thread.
        UtilsThread.getQueueHandler().post(new Runnable() {

            @Override
            public void run() {
                try {
                    // setThreadPriority changes the thread running this Runnable, so the queue
                    // thread keeps background priority for later tasks as well.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                }catch(Exception ex) {
                    WinLog.e(ex);
                }

                covertErrorCode(response.mError);
                ResourceObject393 resObject = mWinProtocol393.getResouceObject();

                ResourceObject resdb = null;
                boolean isUpdating = ResourceUpdater.getInstance(mContext).isUpdating();
                // 如果没有返回数据
                if(resObject == null) {
                    // 加载本地数据
                    resdb= loadResObjFromLocal();
                }
                else {
                    // 如果有返回数据
                    try {
                        resObject.parse();
                        WinLog.t();
                        // While updating, nothing is written to the database and tags are not
                        // updated; a ResourceObject is built in memory from the parsed reply
                        // instead.
                        if(!isUpdating) {
                            try {
                                WinLog.t();
                                resObject.update2DB();
                                WinLog.t();
                                resdb = ResourceObject.get(resObject.getTreeCode());

                            } catch (NotExistInDBException e) {
                                WinLog.e(e);
                            }
                            // update filter
                            if(resdb != null) {
                                WinLog.t();
                                updateResourceTag(resdb);
                            }
                        }else {
                            WinLog.t();
                            resdb = new ResourceObject(resObject.getObject(), mContext);
                            WinLog.t();
                        }

                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                }
                WinLog.t();
                if(resdb == null) {
                    if(mCallback != null) {
                        // 1 equals RESULT_FAILED.
                        handleResult(1, null);
                    }
                    mState = IDLE;
                }
                else {
                    mErrCode = RESULT_OK;
                    if(mHasTreecode) {
                        if(mCallback != null) {
                            handleResult(mErrCode, resdb);
                        }
                        mState = FINISH;
                    }
                    else {
                        if(!UtilsCollections.isEmpty(resdb.getAllChilds())) {
                            String tc = resdb.getChild(0);
                            try {
                                ResourceObject resObj = ResourceObject.get(tc);
                                mTreeCode = resObj.getTreeCode();
                                // From now on the loader behaves as if constructed with this
                                // child's tree code.
                                mHasTreecode = true;
                                if(mCallback != null) {
                                    handleResult(mErrCode, resObj);
                                }
                                mState = FINISH;
                                // The return skips the fallback below, which delivers the parent
                                // node itself when it has no children or its first child can't be
                                // loaded.
                                return;
                            } catch (NotExistInDBException e) {
                                WinLog.e(e);
                            } catch (JSONException e) {
                                WinLog.e(e);
                            }
                        }

                        if(mCallback != null) {
                            handleResult(mErrCode, resdb);
                        }
                        mState = FINISH;
                    }
                }
            }
        });
    }

    /**
     * Compares each tree code's stored object with one built from its JSON. The first difference
     * or failed lookup returns true; an empty map, or one where every entry matches, returns
     * false.
     */
    private boolean changed(HashMap<String, String> treecodeJsonmap) {

        boolean changed = true;
        Iterator<Map.Entry<String, String>> it = treecodeJsonmap.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String treecode = entry.getKey();
            String json = entry.getValue();
            try {
                ResourceObject rold = ResourceObject.get(treecode);
                ResourceObject rnew = ResourceObject.createByJsonStr(json);
                if(rold.equals(rnew)) {
                    continue;
                }
                WinLog.t();
                return changed;
            } catch (NotExistInDBException e) {
                WinLog.e(e);
                return changed;
            } catch (JSONException e) {
                WinLog.e(e);
                return changed;
            }
        }
        WinLog.t();
        return false;
    }


    /**
     * Polls on the UI handler until childNum reaches the node's child count, then filters and
     * delivers like handleResult; each unmet check posts a fresh instance 500 ms later.
     */
    private class ResourceLoadCheckRunnable implements Runnable {

        private WeakReference<ResourceObject> mobj;
        /**
         * This strong reference keeps the node reachable, so mobj.get() returns it while this
         * runnable is queued.
         */
        private ResourceObject mHold;
        private int code;

        public ResourceLoadCheckRunnable(int errcode, ResourceObject result) {
            code = errcode;
            mobj = new WeakReference<ResourceObject>(result);
            mHold = result;
        }

        @Override
        public void run() {
            ResourceObject obj = mobj.get();
            if(obj != null) {
                // Reads the live child list, so a filtered node is compared against its current
                // children.
                if(childNum == obj.getAllChilds().size()) {
                    // reset to zero
                    childNum = 0;
                    if (!TextUtils.isEmpty(obj.getResData().getSerial())&&
                            FILTER_TAG.contains(obj.getResData().getSerial())) {
                        obj = filterNodes(obj);
                    }
                    if(mCallback != null) {
                        mCallback.onResourceDownloadFinish(code, obj);
                    }
                }
                else {
                    UtilsThread.getUIHandler().postDelayed(new ResourceLoadCheckRunnable(code, obj), 500);
                }
            }
        }
    }

    /**
     * Must be set before loadResourceObject, because most cached branches call handleResult only
     * when a callback exists.
     */
    public void setCallback(ResourceDownloaderCallback callback) {
        mCallback = callback;
    }

    /**
     * Later results are dropped by the null checks, though a network request or child poll already
     * started still runs.
     */
    public void removeCallback() {
        mCallback = null;
    }

    /**
     * errcode is RESULT_OK or RESULT_FAILED in onProtocolResult; result is null when nothing could
     * be resolved or no tree code was given.
     */
    public interface ResourceDownloaderCallback {

        void onResourceDownloadFinish(int errcode, ResourceObject result);
    }
}
