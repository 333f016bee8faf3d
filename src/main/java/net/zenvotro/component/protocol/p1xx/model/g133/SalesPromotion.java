/*
 * Parses a JSON object about a customer's promotions into three string fields: whether the
 * customer is a red-packet customer, the discount type offered and the average discount. The key
 * "averageDiscount" is stored in the field averageDisount and read through getAverageDisount, so
 * the spelling differs between the JSON key and the Java names. Parsing happens only in the
 * constructor.
 */
package net.zenvotro.component.protocol.p1xx.model.g133;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SalesPromotion {
    private static final String TAG = SalesPromotion.class.getSimpleName();

    private static final String IS_RED_BAG = "isRedBag";
    private static final String DISCOUNT_TYPE = "discountType";
    private static final String AVERAGEDIS_COUNT = "averageDiscount";
    /**
     * 是否红包客户.
     */
    private String isRedBag;
    /**
     * 被发起的折扣类型.
     */
    private String discountType;
    /**
     * 客户平均折扣.
     */
    private String averageDisount;

    /**
     * Each key is optional; an absent key leaves null. Numbers and booleans become text; for
     * example, "averageDiscount": 0.85 becomes "0.85". A JSONException is logged, and whatever was
     * read before it is kept.
     */
    public SalesPromotion(String jsonString){
        try{
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has(IS_RED_BAG)) {
                isRedBag = jsonObject.getString(IS_RED_BAG);
            }
            if (jsonObject.has(DISCOUNT_TYPE)) {
                discountType = jsonObject.getString(DISCOUNT_TYPE);
            }
            if (jsonObject.has(AVERAGEDIS_COUNT)) {
                averageDisount = jsonObject.getString(AVERAGEDIS_COUNT);
            }
        }catch(JSONException e){
            WinLog.e(e);
        }
    }

    public String getIsRedBag() {
        return isRedBag;
    }

    public void setIsRedBag(String isRedBag) {
        this.isRedBag = isRedBag;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    /**
     * Returns the value read from "averageDiscount", or null if that key was absent.
     */
    public String getAverageDisount() {
        return averageDisount;
    }

    public void setAverageDisount(String averageDisount) {
        this.averageDisount = averageDisount;
    }

}
