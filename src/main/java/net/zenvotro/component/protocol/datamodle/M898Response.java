/*
 * Models a photo-reply record that converts both ways between JSON and fields. The JSONObject
 * constructor reads each key with a lenient opt call, and toJson writes them back under the same
 * key constants. The nested M898ResponseItem does the same for each entry of the pics array. A
 * parsed object therefore serializes again with the same keys, except that an empty pics array is
 * dropped.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于回复拍照的响应模型
 *
 */
public class M898Response {
    
    /**
     * Key names shared by the parsing constructor and toJson; S_ID and S_URL are used only by
     * M898ResponseItem.
     */
    private static final String S_USER_ID = "userid";
    private static final String S_BELONGS = "belongs";
    private static final String S_BELONGS_ID = "belongsid";
    private static final String S_LAT = "latitude";
    private static final String S_LNG = "longitude";
    private static final String S_DSC = "description";
    private static final String S_ID = "pid";
    private static final String S_URL = "purl";
    private static final String S_BSTYPE = "bstype";
    
    /**
     * 拍照发送者ID
     */
    private String userId;
    
    /**
     * 拍照所属店铺名称
     */
    private String belongs;
    
    /**
     * 拍照所属店铺ID
     */
    private String belongsId;
    
    /**
     * 纬度
     */
    private String lat;
    
    /**
     * 经度
     */
    private String lng;
    
    /**
     * 描述信息
     */
    private String descr;
    
    /**
     * 图片列表数组
     */
    private List<M898ResponseItem> items;

    /**
     * Read and written under the literal key islocked rather than a constant, and only a getter
     * exists for it.
     */
    private String mIsLocked;

    /**
     * Holds the value of the bstype key.
     */
    private String mBatype;

    /**
     * Leaves every field null, including items, and toJson then omits those keys.
     */
    public M898Response() {
        
    }
    
    /**
     * Missing keys become empty strings through optString, never null. items stays null unless
     * pics is present as an array. An array element that is not an object throws JSONException out
     * of the constructor.
     */
    public M898Response(JSONObject jobj) throws JSONException {
        userId = jobj.optString(S_USER_ID);
        belongs = jobj.optString(S_BELONGS);
        belongsId = jobj.optString(S_BELONGS_ID);
        lat = jobj.optString(S_LAT);
        lng = jobj.optString(S_LNG);
        descr = jobj.optString(S_DSC);
        mIsLocked = jobj.optString("islocked");
        mBatype = jobj.optString(S_BSTYPE);

        JSONArray jarr = jobj.optJSONArray("pics");

        if (null != jarr) {

            items = new ArrayList<M898Response.M898ResponseItem>();

            for (int i = 0; i < jarr.length(); i++) {
                items.add(new M898ResponseItem(jarr.getJSONObject(i)));
            }
        }
    }

    public String getmBatype() {
        return mBatype;
    }

    public void setmBatype(String mBatype) {
        this.mBatype = mBatype;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBelongs() {
        return belongs;
    }

    public void setBelongs(String belongs) {
        this.belongs = belongs;
    }

    public String getBelongsId() {
        return belongsId;
    }

    public void setBelongsId(String belongsId) {
        this.belongsId = belongsId;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public List<M898ResponseItem> getItems() {
        return items;
    }

    public void setItems(List<M898ResponseItem> items) {
        this.items = items;
    }

    public String getmIsLocked() {
        return mIsLocked;
    }

    /**
     * putOpt skips null values, so fields left null by the no-arg constructor produce no key,
     * while empty strings from parsing are written. pics is written only when items is non-null
     * and non-empty, so a parsed empty array comes back without the pics key.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.putOpt(S_USER_ID, userId);
        jsonObject.putOpt(S_BELONGS, belongs);
        jsonObject.putOpt(S_BELONGS_ID, belongsId);
        jsonObject.putOpt(S_LAT, lat);
        jsonObject.putOpt(S_LNG, lng);
        jsonObject.putOpt(S_DSC, descr);
        jsonObject.putOpt("islocked", mIsLocked);
        jsonObject.putOpt(S_BSTYPE, mBatype);
        JSONArray jsonArray;
        if (null != items && !items.isEmpty()) {
            jsonArray = new JSONArray();
            for (M898ResponseItem item : items) {
                jsonArray.put(item.toJson());
            }
            jsonObject.put("pics", jsonArray);
        }
        return jsonObject;
    }

    /**
     * One picture entry, an id and a URL, parsed and serialized under the outer class's S_ID and
     * S_URL keys.
     */
    public static class M898ResponseItem {
        
        /**
         * 图片ID标识
         */
        private String pid;
        
        /**
         * 图片URL
         */
        private String purl;
        
        /**
         * Missing pid or purl keys become empty strings; jObj must not be null.
         */
        public M898ResponseItem(JSONObject jObj) {
            pid = jObj.optString(S_ID);
            purl = jObj.optString(S_URL);
        }
        
        public String getPid() {
            return pid;
        }
        
        public void setPid(String pid) {
            this.pid = pid;
        }
        
        public String getPurl() {
            return purl;
        }
        
        public void setPurl(String purl) {
            this.purl = purl;
        }

        /**
         * Mirrors the constructor; a null pid or purl set through the setters is left out by
         * putOpt.
         */
        public JSONObject toJson() throws JSONException {

            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt(S_ID, pid);
            jsonObject.putOpt(S_URL, purl);
            return jsonObject;
        }

    }

}
