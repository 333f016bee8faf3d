/*
 * Rebuilds the whole tree-code table from a JSON resource tree: insert2DB parses from the root,
 * empties the table and inserts every collected entry. parseTree walks the tree the same way as
 * ResourceObject393.parse, recursing into title.left/right items and "items" and rolling up
 * filters and the FC_1120 flag. It differs in three ways: a node with an empty treecode is not
 * stored, most read errors inside a node are logged rather than thrown, and childtreecodelist is
 * written only from "items", with no database lookup.
 */
package net.zenvotro.component.resmgr.object;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.zenvotro.component.resmgr.db.TreeCodeRecord;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceObjectAsset extends ResourceObjBase {

    private static final boolean parsetitle = false;

    private String mTreeCode;

    private String mParentTreeCode;

    /**
     * Filters of this node and its "items" descendants joined together; parseTree resets it to "".
     */
    private String mFilter;

    private ResourceObjData mResData;

    /**
     * Treecodes of the "items" children in array order, including null or empty ones from children
     * that were not stored.
     */
    private ArrayList<String> mChildTreeCode = new ArrayList<String>();

    // "1" when this node or any descendant has fc FC_1120
    private String mOffspringContains_FC_1120 = "0";

    /**
     * Holds treecode to JSON string for this node and all stored descendants; insert2DB writes it
     * to the table.
     */
    public HashMap<String, String> treecodeJsonmap = new HashMap<String, String>();

    private JSONObject mObject;

    public ResourceObjectAsset(Context context, JSONObject object) {

        super(context);

        this.mObject = object;
        this.mFilter = "";

    }

    /**
     * Skips empty filters and any filter already present as a substring.
     */
    private void addFilter(String filter) {
        // all kinds of filter
        if (!TextUtils.isEmpty(filter)) {
            if (!mFilter.contains(filter)) {
                mFilter += filter;
            }
        }
    }

    /**
     * Moves only from "0" to "1", so one flagged child marks this node.
     */
    private void setContains_FC_1120(String contains_FC_1120) {

        if (TextUtils.equals("0", mOffspringContains_FC_1120)
                && TextUtils.equals("1", contains_FC_1120)) {
            mOffspringContains_FC_1120 = "1";
        }
    }

    /**
     * 解析整棵资源树，清空树码表后写入数据库
     * 
     * @throws JSONException
     */
    public void insert2DB() throws JSONException {
        // parseTree runs before clearTable, so an exception at the root leaves the existing table
        // untouched.
        treecodeJsonmap.clear();
        parseTree();
        TreeCodeRecord rcr = new TreeCodeRecord();
        rcr.clearTable();
        rcr.addToTable(treecodeJsonmap);
    }

    /**
     * Same order as ResourceObject393.parse, but the treecode is checked before any children are
     * visited.
     */
    private void parseTree() throws JSONException {
        mFilter = "";

        try {
            // A node whose data cannot be read is passed on: its parent leaves it out, as
            // ResourceObject393 does, and at the root the import fails.
            mResData = new ResourceObjData(mObject, mContext);
        } catch (JSONException e) {
            WinLog.e(e);
            throw e;
        }
        addFilter(mResData.getFilter());

        if (mObject.has("treecode")) {
            try {
                mTreeCode = mObject.getString("treecode");
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }

        // 处理无效的树码（mTreecode为空的情况），不往数据库写入
        if (TextUtils.isEmpty(mTreeCode)) {
            return;
        }

        if (mObject.has("fc")) {
            // If getString fails, fccode stays null and the comparison below is false.
            String fccode = null;
            try {
                fccode = mObject.getString("fc");
            } catch (JSONException e) {
                WinLog.e(e);
            }
            if (TextUtils.equals(fccode, "FC_1120")) {
                mOffspringContains_FC_1120 = "1";
            }
        }

        if (mObject.has("title")) {
            try {
                JSONObject titleObj = mObject.getJSONObject("title");

                if (titleObj.has("left")) {// 关联左孩子节点
                    try {
                        JSONObject leftObj = titleObj.getJSONObject("left");

                        if (leftObj.has("items")) {
                            String data = leftObj.getString("items");
                            // An items value whose text is exactly "[]" is not rewritten.
                            if (!data.equals("[]")) {
                                ArrayList<String> leftlist = new ArrayList<String>();
                                JSONArray itemsArray = leftObj.getJSONArray("items");
                                for (int i = 0; i < itemsArray.length(); i++) {
                                    try {
                                        JSONObject jo = (JSONObject) itemsArray.get(i);
                                        if (jo.has("treecode")) {
                                            String tc = jo.getString("treecode");
                                            leftlist.add(tc);
                                        }

                                        // Title children are stored under their own keys, but
                                        // their filter and flag do not reach this node.
                                        ResourceObjectAsset roassets = new ResourceObjectAsset(mContext, jo);
                                        roassets.parseTree();
                                        treecodeJsonmap.putAll(roassets.treecodeJsonmap);
                                    } catch (JSONException e) {
                                        WinLog.e(e);
                                    }
                                }

                                // Keeps only the children's treecodes in the title.
                                leftObj.put("items", new JSONArray(leftlist));
                            }
                        }
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                }

                if (titleObj.has("right")) {// 关联右孩子节点
                    try {
                        JSONObject rightobj = titleObj.getJSONObject("right");

                        if (rightobj.has("items")) {
                            String data = rightobj.getString("items");

                            if (!data.equals("[]")) {
                                ArrayList<String> rightlist = new ArrayList<String>();
                                JSONArray itemsArray = rightobj.getJSONArray("items");
                                for (int i = 0; i < itemsArray.length(); i++) {
                                    try {
                                        JSONObject jo = (JSONObject) itemsArray.get(i);
                                        if (jo.has("treecode")) {
                                            String tc = jo.getString("treecode");
                                            rightlist.add(tc);
                                        }

                                        ResourceObjectAsset roassets = new ResourceObjectAsset(mContext, jo);
                                        roassets.parseTree();
                                        treecodeJsonmap.putAll(roassets.treecodeJsonmap);
                                    } catch (JSONException e) {
                                        WinLog.e(e);
                                    }
                                }

                                rightobj.put("items", new JSONArray(rightlist));
                            }
                        }
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                }

                mObject.put("title", titleObj);
            } catch (JSONException e) {
                WinLog.e(e);
            }

        }

        if (mObject.has("ptreecode")) {
            try {
                mParentTreeCode = mObject.getString("ptreecode");
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }

        if (mObject.has("items")) {
            // If reading the array fails, len is 0: "items" is still removed and an empty
            // childtreecodelist is written.
            JSONArray itemsArray = null;
            try {
                itemsArray = mObject.getJSONArray("items");
            } catch (JSONException e) {
                WinLog.e(e);
            }

            int len = itemsArray == null ? 0 : itemsArray.length();
            for (int i = 0; i < len; i++) {
                try {
                    ResourceObjectAsset resObj = new ResourceObjectAsset(mContext, (JSONObject) itemsArray.get(i));
                    resObj.parseTree();
                    addFilter(resObj.mFilter);
                    mChildTreeCode.add(resObj.mTreeCode);
                    treecodeJsonmap.putAll(resObj.treecodeJsonmap);
                    setContains_FC_1120(resObj.mOffspringContains_FC_1120);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
            mObject.remove("items");
            try {
                // A node without an "items" key gets no childtreecodelist at all.
                mObject.put("childtreecodelist", new JSONArray(mChildTreeCode));
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }

        try {
            mObject.put("filter", mFilter);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        try {
            mObject.put("OffspringContains_FC_1120", mOffspringContains_FC_1120);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        // Stored after every edit so that the string carries the child list, filter and flag.
        treecodeJsonmap.put(mTreeCode, mObject.toString());

        // Only nodes whose parent is the root save their filter to shared preferences, keyed by
        // treecode.
        if (ROOT_NODE.equals(mParentTreeCode)) {
            UtilsSharedPreference.setStringValue(mContext, mTreeCode, mFilter);
        }
    }

}
