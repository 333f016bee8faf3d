/*
 * Parses one JSON object of per-brand purchase statistics into four string fields: average order
 * price, purchase count, average item count per purchase and total amount spent. Values are kept
 * as text, not numbers, so callers must convert them themselves. Parsing happens once, in the
 * constructor, and the setters overwrite the parsed values.
 */
package net.zenvotro.component.protocol.p1xx.model.g133;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumeBrand {
    private static final String TAG = ConsumeBrand.class.getSimpleName();
    /**
     * Each constant's name is shortened, but the key string is what must match the input;
     * AVG_PRICE reads "averageOrderPrice".
     */
    private static final String AVG_PRICE = "averageOrderPrice";
    private static final String PURCHASE_TIMES = "purchaseTimes";
    private static final String AVG_PURCHASE_COUNT = "averagePurchaseCount";
    private static final String AMOUNT_PRICE = "amountPurchasePrice";

    /**
     * 平均消费价格.
     */
    private String averageOrderPrice;
    /**
     * 购买次数.
     */
    private String purchaseTimes;
    /**
     * 平均购买件数.
     */
    private String averagePurchaseCount;
    /**
     * 购买总金额.
     */
    private String amountPurchasePrice;

    /**
     * Missing keys leave their field null, and numbers are turned into text by getString; for
     * example, {"averageOrderPrice":199.5} yields "199.5". A JSONException from bad input is
     * logged rather than thrown, leaving unread fields null.
     */
    public ConsumeBrand(String jsonString){
        try{
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has(AVG_PRICE)) {
                averageOrderPrice = jsonObject.getString(AVG_PRICE);
            }
            if (jsonObject.has(PURCHASE_TIMES)) {
                purchaseTimes = jsonObject.getString(PURCHASE_TIMES);
            }
            if (jsonObject.has(AVG_PURCHASE_COUNT)) {
                averagePurchaseCount = jsonObject.getString(AVG_PURCHASE_COUNT);
            }
            if (jsonObject.has(AMOUNT_PRICE)) {
                amountPurchasePrice = jsonObject.getString(AMOUNT_PRICE);
            }
        }catch(JSONException e){
            WinLog.e(e);
        }
    }

    public String getAverageOrderPrice() {
        return averageOrderPrice;
    }

    public void setAverageOrderPrice(String averageOrderPrice) {
        this.averageOrderPrice = averageOrderPrice;
    }

    public String getPurchaseTimes() {
        return purchaseTimes;
    }

    public void setPurchaseTimes(String purchaseTimes) {
        this.purchaseTimes = purchaseTimes;
    }

    public String getAveragePurchaseCount() {
        return averagePurchaseCount;
    }

    public void setAveragePurchaseCount(String averagePurchaseCount) {
        this.averagePurchaseCount = averagePurchaseCount;
    }

    public String getAmountPurchasePrice() {
        return amountPurchasePrice;
    }

    public void setAmountPurchasePrice(String amountPurchasePrice) {
        this.amountPurchasePrice = amountPurchasePrice;
    }
}
