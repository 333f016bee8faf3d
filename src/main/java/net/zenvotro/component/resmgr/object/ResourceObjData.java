/*
 * Builds a typed property record for one resource from a JSON object, using the column names in
 * RES_DATA_TABLE_ALL_COLUMNS except "_id" as the keys. The constructor first assigns every column
 * a value type: int for quantity, respage and totalpage, and string for the rest. It then copies
 * only the columns present in the JSON into MetaData holders, read with the matching JSON getter.
 * The public getters each look up one column through getIntProptery or getStringProptery, which
 * fall back to -1 or null for columns that were absent. isequals checks two records column by
 * column and stops at the first difference.
 */
package net.zenvotro.component.resmgr.object;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceObjData extends ResourceObjBase {
        
    /**
     * Column names in table order, without "_id"; this list decides which JSON keys the
     * constructor reads.
     */
    private ArrayList<String> mKeys = new ArrayList<String>();
    /**
     * Maps each column name to its MetaData value type; it is filled for every column in mKeys
     * before any value is read, so the second constructor loop always finds an entry.
     */
    private HashMap<String, Integer> mKeyTypeMap = new HashMap<String, Integer>();
    /**
     * Holds entries only for columns the JSON object actually contained, so a lookup for an absent
     * column returns null and the getters return their defaults.
     */
    private HashMap<String, MetaData> mKeyValueMap = new HashMap<String, MetaData>();

	/**
	 * A present int column whose value cannot be read as an int, such as "quantity":"abc", makes
	 * getInt throw JSONException, and construction fails.
	 */
	public ResourceObjData(JSONObject resobj, Context context) throws JSONException {
		super(context);

        for (int index = 0; index < RES_DATA_TABLE_ALL_COLUMNS.length; index++) {
            String key = RES_DATA_TABLE_ALL_COLUMNS[index];
            // "_id" is never added to mKeys, so it is neither read from the JSON nor reachable
            // through a getter.
            if (key.equals("_id")) {
                continue;
            }
            mKeys.add(key);
            // page and quantity columns hold integers, everything else is text
            int type = MetaData.VALUE_TYPE_STRING;
            if (key.equals("quantity")
                    || key.equals("respage")
                    || key.equals("totalpage")) {
                type = MetaData.VALUE_TYPE_INT;
            }
            mKeyTypeMap.put(key, type);
        }
        
        // Runs after the typing pass because it reads each column's type from mKeyTypeMap.
        for (String key : mKeys) {
            if (resobj.has(key)) {
                int type = mKeyTypeMap.get(key);
                if (type == MetaData.VALUE_TYPE_INT) {
                    mKeyValueMap.put(key, new MetaData(mKeyTypeMap.get(key), resobj.getInt(key)));
                } else if (type == MetaData.VALUE_TYPE_FLOAT) {
                    mKeyValueMap.put(key, new MetaData(mKeyTypeMap.get(key), resobj.getDouble(key))); 
                } else {
                    mKeyValueMap.put(key, new MetaData(mKeyTypeMap.get(key), resobj.getString(key)));
                }
            }
        }
    }
  
    /**
     * Pairs a stored value with its type tag; the accessors cast mValue directly, so the caller
     * must use the accessor that matches how the value was stored (getInt for int columns,
     * getString for the rest), or the cast throws ClassCastException.
     */
    public static class MetaData {
        public final static int VALUE_TYPE_INT = 0;
        public final static int VALUE_TYPE_STRING = 1;
        public final static int VALUE_TYPE_FLOAT = 2;

        private int mValueType;
        private Object mValue;

        public MetaData(int vtype, Object value) {
            mValueType = vtype;
            mValue = value;
        }

        public int getInt() {
            return ((Integer)mValue).intValue();
        }

        public String getString() {
            return (String)mValue;
        }

        public Float getFloat() {
            return (Float)mValue;
        }
        
        public int getValueType() {
            return mValueType;
        }
    }

    /**
     * Returns -1 when the column is absent, so a stored -1 and a missing value look the same; for
     * example, a record without "quantity" gives -1 from getQuantity.
     */
    protected int getIntProptery(String key) {
        int result = -1;
        MetaData meta = mKeyValueMap.get(key);
        if (meta != null) {
            result = meta.getInt();
        }
        return result;
    }

    /**
     * Returns null when the column is absent; this only suits string-typed columns, because an int
     * column's Integer would fail the cast in MetaData.getString.
     */
    protected String getStringProptery(String key) {
        String result = null;
        MetaData meta = mKeyValueMap.get(key);
        if (meta != null) {
            result = meta.getString();
        }
        return result;
    }

    /**
     * The checks run in a fixed order: leaf kind, the page and quantity ints, the parsed price,
     * then each string column through TextUtils.equals, which counts two nulls as equal. The
     * do/while(false) lets each mismatch break out with result still false; result becomes true
     * only after every check passes. "tipsurl" is not compared, and the price is compared only as
     * a parsed number, not as its raw text.
     */
    public boolean isequals(ResourceObjData obj) {
        boolean result = false;
        do {
            if (obj == null) {
                WinLog.t();
                break;
            }
            // These three flags call equals on getLeaf(), so both records need an "isleaf" value;
            // if it is absent, getLeaf returns null and the call throws NullPointerException.
            if (isLeaf() != obj.isLeaf()) {
                WinLog.t();
                break;
            }
            if (isGroup() != obj.isGroup()) {
                WinLog.t();
                break;
            }
            if (isDirectory() != obj.isDirectory()) {
                WinLog.t();
                break;
            }

            if (getInPage() != obj.getInPage()) {
                WinLog.t();
                break;
            }
            if (getTotalPage() != obj.getTotalPage()) {
                WinLog.t();
                break;
            }
            if (getQuantity() != obj.getQuantity()) {
                WinLog.t();
                break;
            }
            
            // Both prices go through getPrice, so "1.0" and "1" compare equal, and two records
            // without a price both give -1 and also match.
            Float f1 = getPrice();
            Float f2 = obj.getPrice();
            if (f1.compareTo(f2) != 0) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getLeaf(), obj.getLeaf())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getTreeCode(), obj.getTreeCode())) {
                WinLog.t();
                break;
            }

            if (!TextUtils.equals(getName(), obj.getName())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getDesc(), obj.getDesc())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getResUrl(), obj.getResUrl())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getResSubUrl(), obj.getResSubUrl())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getParentTreeCode(), obj.getParentTreeCode())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getShowUrl(), obj.getShowUrl())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getGuideUrl(), obj.getGuideUrl())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getGuide(), obj.getGuide())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getTmallUrl(), obj.getTmallUrl())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getUpdatedTime(), obj.getUpdatedTime())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getCategory(), obj.getCategory())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getSerial(), obj.getSerial())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getSerialDesc(), obj.getSerialDesc())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getProductCode(), obj.getProductCode())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getSapCode(), obj.getSapCode())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getMix(), obj.getMix())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getSpec(), obj.getSpec())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getLongDesc(), obj.getLongDesc())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getIgnore(), obj.getIgnore())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getBgColor(), obj.getBgColor())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getTitleColor(), obj.getTitleColor())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getTitleBtnColor(), obj.getTitleBtnColor())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getOrder(), obj.getOrder())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getDefault(), obj.getDefault())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getJump(), obj.getJump())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getReply(), obj.getReply())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getSearch(), obj.getSearch())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getFilter(), obj.getFilter())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getDiscount(), obj.getDiscount())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getBgImage(), obj.getBgImage())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getMedia(), obj.getMedia())) {
                WinLog.t();
                break;
            }
            if (!TextUtils.equals(getLongPress(), obj.getLongPress())) {
                WinLog.t();
                break;
            }
             
            result = true;
        } while(false);

        return result;
    }

    /**
     * An "isleaf" value of "T", "G" or "F" sets exactly one of isLeaf, isGroup and isDirectory;
     * any other value leaves all three false.
     */
    public boolean isLeaf() {
        return getLeaf().equals("T");
    }

    public boolean isGroup() {
        return getLeaf().equals("G");
    }

    public boolean isDirectory() {
        return getLeaf().equals("F");
    }

    public int getInPage() {
        return getIntProptery("respage");
    }

    public int getTotalPage() {
        return getIntProptery("totalpage");
    }

    public int getQuantity() {
        return getIntProptery("quantity");
    }

    /**
     * Returns -1 when the price is absent or empty; "12.5" gives 12.5f, and non-numeric text makes
     * Float.valueOf throw NumberFormatException.
     */
    public float getPrice() {
        float result = -1;

        String price = getStringProptery("price");
        if (!TextUtils.isEmpty(price)) {
            result = Float.valueOf(price).floatValue();
        }
        
        return result;
    }

    /**
     * Returns the unparsed price text, or null when the column is absent.
     */
    public String getPriceContent(){
        return getStringProptery("price");
    }
    
    public String getLeaf() {
        return getStringProptery("isleaf");
    }

    public String getTreeCode() {
        return getStringProptery("treecode");
    }

    public String getName() {
        return getStringProptery("resname");
    }

    public String getDesc() {
        return getStringProptery("resdesc");
    }

    public String getResUrl() {
        return getStringProptery("resurl");
    }

    public String getResSubUrl() {
        return getStringProptery("ressuburl");
    }

    public String getParentTreeCode() {
        return getStringProptery("ptreecode");
    }

    public String getShowUrl() {
        return getStringProptery("showurl");
    }

    public String getGuideUrl() {
        return getStringProptery("guideurl");
    }
    
    public String getGuide() {
        return getStringProptery("guide");
    }
    
    public String getTmallUrl() {
        return getStringProptery("tmallurl");
    }

    public String getUpdatedTime() {
        return getStringProptery("updated");
    }
    
    public String getCategory() {
        return getStringProptery("category");
    }

    public String getSerial() {
        return getStringProptery("serial");
    }

    public String getSerialDesc() {
        return getStringProptery("serialdesc");
    }

    public String getProductCode() {
        return getStringProptery("prodcode");
    }

    public String getSapCode() {
        return getStringProptery("sapcode");
    }

    public String getMix() {
        return getStringProptery("mix");
    }

    public String getSpec() {
        return getStringProptery("spec");
    }

    public String getLongDesc() {
        return getStringProptery("reslongdesc");
    }

    public String getIgnore() {
        return getStringProptery("ignore");
    }

    public String getBgColor() {
        return getStringProptery("bgrgb");
    }

    public String getTitleColor() {
        return getStringProptery("titlergb");
    }

    public String getTitleBtnColor() {
        return getStringProptery("bnamergb");
    }

    public String getOrder() {
        return getStringProptery("orderby");
    }

    public String getDefault() {
        return getStringProptery("dk");
    }

    public String getJump() {
        return getStringProptery("jump");
    }

    public String getReply() {
        return getStringProptery("reply");
    }

    public String getSearch() {
        return getStringProptery("search");
    }

    public String getFilter() {
        return getStringProptery("filter");
    }

    public String getDiscount() {
        return getStringProptery("discount");
    }

    public String getBgImage() {
        return getStringProptery("bgImage");
    }

    public String getMedia() {
        return getStringProptery("media");
    }
    
    public String getTipsUrl() {
        return getStringProptery("tipsurl");
    }

    public String getLongPress() {
        return getStringProptery("longpress");
    }
}
