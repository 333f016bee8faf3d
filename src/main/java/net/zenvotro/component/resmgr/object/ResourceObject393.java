/*
 * Flattens a JSON resource tree into a map from each node's treecode to that node's rewritten JSON
 * string, then writes the map to the tree-code table. parse() recurses into each child found under
 * "items" and under the "items" of title.left and title.right, and merges each child's map into
 * its own. Children under "items" are replaced by a "childtreecodelist" and pass their filters and
 * FC_1120 flag up to the parent, while the title item arrays shrink to lists of treecodes.
 * update2DB() reads the map that parse() filled, and modifyTreeCode() re-keys this node's own
 * entry after parsing.
 */
package net.zenvotro.component.resmgr.object;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.zenvotro.component.resmgr.db.TreeCodeRecord;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceObject393 extends ResourceObjBase {

    private static final boolean parsetitle = false;

    /**
     * Read from "treecode" and used as this node's key in treecodeJsonmap; it stays null when the
     * JSON has no treecode.
     */
    private String mTreeCode;

    /**
     * Read from "ptreecode"; when it equals ROOT_NODE, parse saves this node's filter to shared
     * preferences.
     */
    private String mParentTreeCode;

    /**
     * Filters of this node and of its "items" descendants joined together without separators;
     * parse resets it to "".
     */
    private String mFilter;

    // "1" when this node or any descendant has fc FC_1120
    private String mOffspringContains_FC_1120 = "0";

    /**
     * Treecodes of the "items" children in array order, written out as childtreecodelist.
     */
    private ArrayList<String> mChildTreeCode = new ArrayList<String>();

    /**
     * Holds treecode to JSON string for this node and every parsed descendant; children's maps are
     * merged with putAll, so for a repeated treecode the string parsed last wins.
     */
    private HashMap<String, String> treecodeJsonmap = new HashMap<String, String>();

    /**
     * The node's JSON, which parse edits in place before serializing it.
     */
    private JSONObject mObject;

    public ResourceObject393(Context context, JSONObject object) {

        super(context);

        this.mObject = object;
        this.mFilter = "";

    }

    /**
     * Appends only non-empty filters that are not already a substring of the whole string, e.g.
     * "AB" plus "B" stays "AB", while "AB" plus "C" becomes "ABC".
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
     * Raises the flag from "0" to "1" and never lowers it, so one flagged descendant marks every
     * ancestor along the "items" chain.
     */
    private void setContains_FC_1120(String contains_FC_1120) {
        if (TextUtils.equals("0", mOffspringContains_FC_1120)
                && TextUtils.equals("1", contains_FC_1120)) {
            mOffspringContains_FC_1120 = "1";
        }
    }

    /**
     * Returns the field itself, so changes made by the caller affect what update2DB writes.
     */
    public HashMap<String, String> getTreecodeJsonmap() {
        return treecodeJsonmap;
    }

    /**
     * Looks up each treecode in the table. An existing row is updated and its ResourceObject cache
     * entry is cleared, so later reads load the new content. New treecodes are collected and
     * inserted in one addToTable call after the loop.
     */
    public void update2DB() {
        WinLog.t();

        HashMap<String, String> map = new HashMap<String, String>();
        TreeCodeRecord rcr = new TreeCodeRecord();

        Set<Map.Entry<String, String>> set = treecodeJsonmap.entrySet();
        for (Map.Entry<String, String> entry : set) {
            WinLog.t();
            String tc = entry.getKey();
            String con = entry.getValue();
            if (isExistInDB(tc)) {
                WinLog.t(tc);

                rcr.update(tc, con);
                ResourceObject.clearCache(tc);
                WinLog.t(tc);
            } else {
                map.put(tc, con);
            }
        }

        WinLog.t();

        rcr.addToTable(map);

    }

    /**
     * Order matters: this node's own fields come first, then title children, then "items"
     * children, and the node is serialized only after all edits. For example, A with items [B (fc
     * FC_1120), C] yields entries for b, c and A, where A has childtreecodelist ["b","c"] and flag
     * "1".
     */
    public void parse() throws JSONException {
        // Clearing the map and the filter lets parse run again on the same instance.
        treecodeJsonmap.clear();
        mFilter = "";

        // A JSONException from building the node data leaves parse; the loop over "items" in the
        // parent logs it and skips this child.
        ResourceObjData resData = new ResourceObjData(mObject, mContext);
        addFilter(resData.getFilter());

        if (mObject.has("treecode")) {
            mTreeCode = mObject.getString("treecode");
        }

        if (mObject.has("fc")) {
            String fccode = mObject.getString("fc");

            // Only this node's own fc sets the flag here; children raise it later through
            // setContains_FC_1120.
            if (TextUtils.equals(fccode, "FC_1120")) {
                mOffspringContains_FC_1120 = "1";
            }
        }
        if (mObject.has("ptreecode")) {
            mParentTreeCode = mObject.getString("ptreecode");
        }

        if (mObject.has("title")) {
            try {
                JSONObject titleObj = mObject.getJSONObject("title");

                if (titleObj.has("left")) {// 关联左孩子节点
                    try {
                        JSONObject leftObj = titleObj.getJSONObject("left");

                        if (leftObj.has("items")) {
                            String data = leftObj.getString("items");
                            // An items value whose text is exactly "[]" is left as it is.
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

                                        // Title children are parsed and stored under their own
                                        // keys, but unlike "items" children their filter and flag
                                        // do not reach this node.
                                        ResourceObject393 ro393 = new ResourceObject393(mContext, jo);
                                        ro393.parse();
                                        treecodeJsonmap.putAll(ro393.treecodeJsonmap);
                                    } catch (JSONException e) {
                                        WinLog.e(e);
                                    }
                                }

                                // The full child objects are replaced by their treecodes; a child
                                // without a treecode is still parsed but does not appear in this
                                // list.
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

                                        ResourceObject393 ro393 = new ResourceObject393(mContext, jo);
                                        ro393.parse();
                                        treecodeJsonmap.putAll(ro393.treecodeJsonmap);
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

        // Each child's filter, treecode, map and flag roll up into this node, and a child that
        // throws is logged and skipped. "items" is then removed because each child is stored under
        // its own key.
        if (mObject.has("items")) {
            JSONArray itemsArray = mObject.getJSONArray("items");
            for (int i = 0; i < itemsArray.length(); i++) {
                try {
                    ResourceObject393 resObj = new ResourceObject393(mContext, (JSONObject) itemsArray.get(i));
                    resObj.parse();
                    addFilter(resObj.mFilter);
                    mChildTreeCode.add(resObj.mTreeCode);
                    treecodeJsonmap.putAll(resObj.treecodeJsonmap);
                    setContains_FC_1120(resObj.mOffspringContains_FC_1120);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
            mObject.remove("items");
        }

        // With no "items" children and a node that is not a leaf, the child list comes from the
        // stored ResourceObject for this treecode; if that is not in the database, no
        // childtreecodelist is written.
        if (mChildTreeCode.size() == 0 && !resData.isLeaf()) {
            try {
                ResourceObject ro = ResourceObject.get(mTreeCode);
                mObject.put("childtreecodelist", new JSONArray(ro.getAllChilds()));
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        } else {
            mObject.put("childtreecodelist", new JSONArray(mChildTreeCode));
        }

        mObject.put("filter", mFilter);
        mObject.put("OffspringContains_FC_1120", mOffspringContains_FC_1120);

        // Serialized last so that the stored string includes the rewritten title, child list,
        // filter and flag.
        treecodeJsonmap.put(mTreeCode, mObject.toString());
        WinLog.t(mTreeCode);
        WinLog.t(mObject.toString());

        // Only nodes whose parent is the root save their accumulated filter.
        if (ROOT_NODE.equals(mParentTreeCode)) {
            UtilsSharedPreference.setStringValue(mContext, mTreeCode, mFilter);
        }
    }

    /**
     * A treecode counts as present when its stored JSON string is non-empty.
     */
    public boolean isExistInDB(String treecode) {
        TreeCodeRecord treecodeRecord = new TreeCodeRecord();
        String content = treecodeRecord.getJsonString(treecode);
        return !TextUtils.isEmpty(content);
    }

    public String getTreeCode() {
        return mTreeCode;
    }

    public JSONObject getObject() {
        return mObject;
    }

    /**
     * Moves the stored JSON to the new key, removing the old key from the map, and stores the
     * object again so the string holds the new treecode.
     */
    public void modifyTreeCode(String treeCode) {

        String json;
        json = treecodeJsonmap.remove(mTreeCode);

        mTreeCode = treeCode;

        if (mObject.has("treecode")) {
            try {
                mObject.put("treecode", mTreeCode);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        // When the old key had no entry, the new key is stored with a null value.
        treecodeJsonmap.put(mTreeCode, json == null ? null : mObject.toString());
    }
}
