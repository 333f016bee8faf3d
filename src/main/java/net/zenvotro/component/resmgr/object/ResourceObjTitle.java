/*
 * Wraps one title JSON object and exposes its center, left and right parts through getters that
 * read a key on first call and keep the result in a field. The static parse rewrites a raw title
 * in place, turning each side's item objects into plain "treecode" strings. getLeftObjs and
 * getRightObjs later read those strings and load a ResourceObject for each one, so they expect the
 * rewritten form. equals and hashCode go through the same getters, so comparing titles parses both
 * of them and builds their item lists.
 */
package net.zenvotro.component.resmgr.object;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A title node with a center name, a left and a right side, backgrounds and a navigation URL and
 * action, all read from mObject.
 */
public class ResourceObjTitle extends ResourceObjBase{

    /**
     * Left side's action key; the right side reads its action from KEY_RTYPE instead.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_NAME = "name";
    private static final String KEY_RTYPE = "rtype";

    public static final String KEY_LEFT = "left";
    public static final String KEY_RIGHT = "right";
    public static final String KEY_ITEMS = "items";

    /**
     * Parsed sides, null until getLeftObj or getRightObj succeeds; a missing or unreadable side
     * stays null and is looked up again on each call.
     */
    private TitleObject mLeftObj, mRightObj;

    /**
     * Treecodes whose ResourceObject loaded, kept index-aligned with mRightObjs and mLeftObjs.
     */
    private ArrayList<String> mRightList, mLeftList;

    private ArrayList<ResourceObject> mRightObjs, mLeftObjs;

    /**
     * Source JSON given to the constructor; every getter reads from it.
     */
    private JSONObject mObject;

    private String mTitle;
    private static final String KEY_BG = "bg";
    private static final String KEY_BG_URL = "bgurl";
    private String mBg;
    private String mBgUrl;
    private static final String KEY_NURL = "nurl";
    private String mNUrl;
    private static final String KEY_NACTION = "naction";

    private String mNAction;

    public static final int TITLE_TYPE_NONE = 0;
    public static final int TITLE_TYPE_LEFT = 1;
    public static final int TITLE_TYPE_RIGHT = 2;

    public static final int LEFT_ACTION_HOME = 0;
    public static final int LEFT_ACTION_BACK = 1;
    public static final int LEFT_ACTION_ITEMS = 2;
    public static final int LEFT_ACTION_JUMP = 3;
    public static final int LEFT_ACTION_TABS = 4;
    public static final int LEFT_ACTION_DRAWER = 5;
    public static final int LEFT_ACTION_MENU = 6;
    public static final int LEFT_ACTION_TO_TAB = 7;

    /**
     * One side of the title: a display name and an action code, with -1 when no action is read.
     */
    public static class TitleObject {
        /**
         * Picks "rtype" for the right side and "type" for the left. Example:
         * {"rtype":2,"name":"Save"} gives action 2 and name "Save" when isRight is true, but
         * action -1 when false. An exception is logged and leaves whatever was set before it.
         */
        public TitleObject(JSONObject object, boolean isRight) {
            mAction = -1;
            try {

                if (isRight) {
                    if (object.has(KEY_RTYPE))
                        mAction = object.getInt(KEY_RTYPE);
                } else {
                    if (object.has(KEY_TYPE))
                        mAction = object.getInt(KEY_TYPE);
                }
                if (object.has(KEY_NAME))
                    mName = object.getString(KEY_NAME);
            } catch (Exception e) {
                WinLog.e(e);
            }
        }

        public TitleObject(String name, int action) {
            mName = name;
            mAction = action;
        }
        String mName;
        int mAction = -1;

        /**
         * Sides are equal when action and name both match; a null name matches only another null
         * name.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TitleObject that = (TitleObject) o;

            if (mAction != that.mAction) return false;
            if (mName != null ? !mName.equals(that.mName) : that.mName != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Uses the same two fields as equals, so equal sides hash alike.
            int result = mName != null ? mName.hashCode() : 0;
            result = 31 * result + mAction;
            return result;
        }
    }

    /**
     * Compares left, right, both treecode lists, center title, bg, bgurl and nurl in that order,
     * logging a trace at the first mismatch. The list getters load ResourceObjects from the
     * database as a side effect. naction is not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResourceObjTitle that = (ResourceObjTitle) o;

        if (getLeftObj() != null ? !getLeftObj().equals(that.getLeftObj()) : that.getLeftObj() != null) {
            WinLog.t();
            return false;
        }
        if (getRightObj() != null ? !getRightObj().equals(that.getRightObj()) : that.getRightObj() != null) {
            WinLog.t();
            return false;
        }
        if (!UtilsCollections.equals(getmRightList(), that.getmRightList())) {
            WinLog.t();
            return false;
        }
        if (!UtilsCollections.equals(getmLeftList(), that.getmLeftList())) {
            WinLog.t();
            return false;
        }
        if (getCenterTitle() != null ? !getCenterTitle().equals(that.getCenterTitle()) : that.getCenterTitle() != null) {
            WinLog.t();
            return false;
        }
        if (getBg() != null ? !getBg().equals(that.getBg()) : that.getBg() != null) {
            WinLog.t();
            return false;
        }
        if (getBgUrl() != null ? !getBgUrl().equals(that.getBgUrl()) : that.getBgUrl() != null) {
            WinLog.t();
            return false;
        }
        if (getNUrl() != null ? !getNUrl().equals(that.getNUrl()) : that.getNUrl() != null) {
            WinLog.t();
            return false;
        }
        WinLog.t();
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same fields as equals with factor 31, so titles that are equal give the same
        // hash.
        int result = getLeftObj() != null ? getLeftObj().hashCode() : 0;
        result = 31 * result + (getRightObj() != null ? getRightObj().hashCode() : 0);
        result = 31 * result + (getmRightList() != null ? getmRightList().hashCode() : 0);
        result = 31 * result + (getmLeftList() != null ? getmLeftList().hashCode() : 0);
        result = 31 * result + (getCenterTitle() != null ? getCenterTitle().hashCode() : 0);
        result = 31 * result + (getBg() != null ? getBg().hashCode() : 0);
        result = 31 * result + (getBgUrl() != null ? getBgUrl().hashCode() : 0);
        result = 31 * result + (getNUrl() != null ? getNUrl().hashCode() : 0);
        return result;
    }

    /**
     * Only stores the JSON; nothing is parsed until a getter needs it.
     */
    public ResourceObjTitle(JSONObject object, Context c) throws JSONException {
        super(c);
        mObject = object;
    }

    /**
     * Mutates the given JSON: each side's "items" array of objects becomes an array of their
     * "treecode" strings. Example: [{"treecode":"A"},{"x":1},{"treecode":"B"}] becomes ["A","B"],
     * and items without a treecode are dropped.
     */
    public static void parse(JSONObject titleObj) {
        if (titleObj.has(KEY_LEFT)) {
            try {
                JSONObject leftObj = titleObj.getJSONObject(KEY_LEFT);
                // Compares the array's string form with "[]" so an empty array is left alone.
                if (leftObj.has(KEY_ITEMS) && !leftObj.getString(KEY_ITEMS).equals("[]")) {
                    ArrayList<String> leftlist = new ArrayList<String>();
                    JSONArray itemsArray = leftObj.getJSONArray(KEY_ITEMS);
                    for (int i = 0; i < itemsArray.length(); i++) {
                        // Each item must be a JSON object for this cast to succeed.
                        final JSONObject jo = (JSONObject) itemsArray.get(i);
                        if (jo.has("treecode")) {
                            final String tc = jo.getString("treecode");
                            leftlist.add(tc);
                        }

                    }
                    // Replaces the original objects, so the side now holds only treecode strings.
                    leftObj.put(KEY_ITEMS, new JSONArray(leftlist));
                }

            } catch (JSONException e) {
                WinLog.e(e);
            }
        }

        // A separate try block, so a JSON error on the left side still lets the right side be
        // rewritten.
        if (titleObj.has(KEY_RIGHT)) {
            try {
                JSONObject rightobj = titleObj.getJSONObject(KEY_RIGHT);
                if (rightobj.has(KEY_ITEMS) && !rightobj.getString(KEY_ITEMS).equals("[]")) {
                    ArrayList<String> rightlist = new ArrayList<String>();
                    JSONArray itemsArray = rightobj.getJSONArray(KEY_ITEMS);
                    for (int i = 0; i < itemsArray.length(); i++) {
                        final JSONObject jo = (JSONObject) itemsArray.get(i);
                        if (jo.has("treecode")) {
                            final String tc = jo.getString("treecode");
                            rightlist.add(tc);
                        }

                    }
                    rightobj.put(KEY_ITEMS, new JSONArray(rightlist));
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
    }

    /**
     * Calls getLeftObj only to fill mLeftObj; the result is null when "left" is missing.
     */
    public String getLeftTitle() {
        getLeftObj();
        return mLeftObj == null ? null : mLeftObj.mName;
    }

    /**
     * Parses the left side once and reuses it afterwards.
     */
    private TitleObject getLeftObj() {
        if (mLeftObj == null && mObject.has(KEY_LEFT)) {
            try {
                JSONObject leftObj = mObject.getJSONObject(KEY_LEFT);
                mLeftObj = new TitleObject(leftObj, false);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return mLeftObj;
    }

    private TitleObject getRightObj() {
        if (mRightObj == null && mObject.has(KEY_RIGHT)) {
            try {
                JSONObject rightobj = mObject.getJSONObject(KEY_RIGHT);
                mRightObj = new TitleObject(rightobj, true);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return mRightObj;
    }

    /**
     * The center title comes from the top-level "name" key.
     */
    public String getCenterTitle() {
        if (mTitle == null && mObject.has(KEY_NAME)) {
            try {
                mTitle = mObject.getString(KEY_NAME);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return mTitle;
    }

    /**
     * Returns -1 when there is no left side or it has no "type".
     */
    public int getLeftAction() {
        getLeftObj();
        return mLeftObj == null ? -1 : mLeftObj.mAction;
    }

    /**
     * Fills the list through getLeftObjs; it is still null when the JSON has no "left" key.
     */
    public ArrayList<String> getmLeftList() {

        if (mLeftList == null)
            getLeftObjs();

        return mLeftList;
    }

    /**
     * Null when there is no "right" key, and also when the right side has no "items" key.
     */
    public ArrayList<String> getmRightList() {

        if (mRightList == null)
            getRightObjs();

        return mRightList;
    }

    /**
     * Loads a ResourceObject from the database for each stored treecode. A treecode not found
     * there is logged and left out of both lists, which keeps them aligned. Example: ["A","X","B"]
     * with X missing gives ["A","B"]. Unlike the right side, both left lists are created even
     * without "items".
     */
    public ArrayList<ResourceObject> getLeftObjs() {
        if (mLeftObjs == null && mObject.has(KEY_LEFT)) {
            try {
                mLeftList = new ArrayList<String>();
                mLeftObjs = new ArrayList<ResourceObject>();
                JSONObject leftObj = mObject.getJSONObject(KEY_LEFT);
                if (leftObj.has(KEY_ITEMS)) {
                    JSONArray itemsArray = leftObj.getJSONArray(KEY_ITEMS);
                    for (int i = 0; i < itemsArray.length();i++) {
                        // Items are expected as treecode strings, the form parse produces.
                        final String tc = itemsArray.getString(i);
                        try {
                            mLeftObjs.add(new ResourceObject(tc));
                            mLeftList.add(tc);
                        } catch (NotExistInDBException e) {
                            WinLog.e(e);
                        }
                    }
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return mLeftObjs;
    }

    /**
     * Null when the JSON has no right side.
     */
    public String getRightTitle() {
        getRightObj();
        return mRightObj == null ? null : mRightObj.mName;
    }

    /**
     * -1 when there is no right side or it has no "rtype".
     */
    public int getRightAction() {
        getRightObj();
        return mRightObj == null ? -1 : mRightObj.mAction;
    }

    /**
     * Same loading as getLeftObjs, but mRightList is created only when "items" exists, so without
     * it this returns an empty list while getmRightList stays null.
     */
    public ArrayList<ResourceObject> getRightObjs() {
        if (mRightObjs == null && mObject.has(KEY_RIGHT)) {
            try {
                mRightObjs = new ArrayList<ResourceObject>();
                JSONObject rightobj = mObject.getJSONObject(KEY_RIGHT);
                if (rightobj.has(KEY_ITEMS)) {
                    mRightList = new ArrayList<String>();
                    JSONArray itemsArray = rightobj.getJSONArray(KEY_ITEMS);
                    for (int i = 0; i < itemsArray.length();i++) {
                        final String tc = itemsArray.getString(i);
                        try {
                            mRightObjs.add(new ResourceObject(tc));
                            mRightList.add(tc);
                        } catch (NotExistInDBException e) {
                            WinLog.e(e);
                        }
                    }
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return mRightObjs;
    }

    /**
     * Read once from "bg"; it stays null when the key is missing.
     */
    public String getBg() {
        if (mBg == null && mObject.has(KEY_BG)) {
            try {
                mBg = mObject.getString(KEY_BG);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return mBg;
    }

    /**
     * Read once from "bgurl".
     */
    public String getBgUrl() {
        if (mBgUrl == null && mObject.has(KEY_BG_URL)) {
            try {
                mBgUrl = mObject.getString(KEY_BG_URL);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return mBgUrl;
    }

    /**
     * Read once from "nurl".
     */
    public String getNUrl() {
        if (mNUrl == null && mObject.has(KEY_NURL)) {
            try {
                mNUrl = mObject.getString(KEY_NURL);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return mNUrl;
    }

    /**
     * Uses isEmpty rather than a null check, so an empty stored value is read again on every call.
     */
    public String getNAction() {
        if (TextUtils.isEmpty(mNAction) && mObject.has(KEY_NACTION)) {
            try {
                mNAction = mObject.getString(KEY_NACTION);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return mNAction;
    }
}
