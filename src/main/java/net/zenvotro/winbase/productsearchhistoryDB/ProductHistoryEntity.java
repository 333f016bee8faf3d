/*
 * Value object for one search-history record: a name, a dealer id and an update time, all strings.
 * Its key constants match the JSON keys and table columns. creatByJson builds a record from a
 * JSONObject. Serializable, so a record can be written with Java serialization.
 */
package net.zenvotro.winbase.productsearchhistoryDB;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductHistoryEntity implements Serializable {
    public static final String KEY_NAME = "name";
    public static final String KEY_DEALER_ID = "dealer_id";
    public static final String KEY_UPDATETIME = "updatetime";

    /**
     * 搜索记录名称
     **/
    public String mName = getmName();
    /**
     * 经销商ID
     **/
    public String mDealerId = getmDealerId();
    /**
     * 搜索记录更新时间
     **/
    public String mUpdatetime = getmUpdatetime();

    /**
     * optString returns an empty string, not null, for an absent key, so a record built from {}
     * has three empty fields.
     */
    public static ProductHistoryEntity creatByJson(JSONObject jObj) {
        ProductHistoryEntity entity = new ProductHistoryEntity();
        entity.setmName(jObj.optString(KEY_NAME));
        entity.setmUpdatetime(jObj.optString(KEY_UPDATETIME));
        entity.setmDealerId(jObj.optString(KEY_DEALER_ID));
        return entity;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmDealerId() {
        return mDealerId;
    }

    public void setmDealerId(String mDealerId) {
        this.mDealerId = mDealerId;
    }

    public String getmUpdatetime() {
        return mUpdatetime;
    }

    public void setmUpdatetime(String mUpdatetime) {
        this.mUpdatetime = mUpdatetime;
    }

}
