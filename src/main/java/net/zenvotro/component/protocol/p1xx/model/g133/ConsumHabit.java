/*
 * Parses one JSON object describing a customer's shopping habit at a store into five string
 * fields: store id, visit count, purchase frequency text, purchase count and last purchase time.
 * Only the constructor reads JSON. Getters and setters just expose and overwrite the results
 * without checks.
 */
package net.zenvotro.component.protocol.p1xx.model.g133;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumHabit {
    private static final String TAG = ConsumHabit.class.getSimpleName();
    /**
     * The key is spelled "storeID" with a capital D, unlike the field name; lookups are
     * case-sensitive, so "storeId" in the input would not match.
     */
    private static final String STORE_ID = "storeID";
    private static final String COME_TIMES = "comeTimes";
    private static final String PURCHASE_FREQUENCY = "purchaseFrequency";
    private static final String PURCHASE_TIMES = "purchaseTimes";
    private static final String LAST_PURCHASE_TIME = "lastPurchaseTime";

    /**
     * 店铺ID.
     */
    private String storeId;
    /**
     * 进店次数.
     */
    private String comeTimes;
    /**
     * 购买频率描述.
     */
    private String purchaseFrequency;
    /**
     * 购买次数.
     */
    private String purchaseTimes;
    /**
     * 上次购买时间.
     */
    private String lastPurchaseTime;

    /**
     * Each key is read only if present, so an absent key leaves its field null. getString turns
     * non-string values into text; for example, "comeTimes": 5 becomes "5". Malformed text makes
     * the JSONObject constructor throw, which is caught and logged. In that case every field stays
     * null and the object is still created. A failure partway leaves earlier fields filled and
     * later ones null.
     */
    public ConsumHabit(String jsonString){
        try{
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has(STORE_ID)) {
                storeId = jsonObject.getString(STORE_ID);
            }
            if (jsonObject.has(COME_TIMES)) {
                comeTimes = jsonObject.getString(COME_TIMES);
            }
            if (jsonObject.has(PURCHASE_FREQUENCY)) {
                purchaseFrequency = jsonObject.getString(PURCHASE_FREQUENCY);
            }
            if (jsonObject.has(PURCHASE_TIMES)) {
                purchaseTimes = jsonObject.getString(PURCHASE_TIMES);
            }
            if (jsonObject.has(LAST_PURCHASE_TIME)) {
                lastPurchaseTime = jsonObject.getString(LAST_PURCHASE_TIME);
            }
        }catch(JSONException e){
            WinLog.e(e);
        }
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getComeTimes() {
        return comeTimes;
    }

    public void setComeTimes(String comeTimes) {
        this.comeTimes = comeTimes;
    }

    public String getPurchaseFrequency() {
        return purchaseFrequency;
    }

    public void setPurchaseFrequency(String purchaseFrequency) {
        this.purchaseFrequency = purchaseFrequency;
    }

    public String getPurchaseTimes() {
        return purchaseTimes;
    }

    public void setPurchaseTimes(String purchaseTimes) {
        this.purchaseTimes = purchaseTimes;
    }

    public String getLastPurchaseTime() {
        return lastPurchaseTime;
    }

    public void setLastPurchaseTime(String lastPurchaseTime) {
        this.lastPurchaseTime = lastPurchaseTime;
    }
}
