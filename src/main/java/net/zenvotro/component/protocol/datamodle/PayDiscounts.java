/*
 * Parses a JSON string that describes payment discounts, all in the constructor. Six string keys
 * are copied when they are present. The reduceInfos array becomes a list of ReduceInfos, each
 * filled by calling its instance method with the element's text. The class has no empty
 * constructor, so every object comes from JSON; the getters return what was parsed and the setters
 * overwrite it.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayDiscounts {
    private String dealerid;
    private String payDiscountType;
    private String payDiscount;
    private String payOccurrenceDiscount;
    private String preOrderId;
    private String payType;
    /**
     * Stays null when the JSON has no reduceInfos key, but becomes a list, possibly empty, once
     * the key is present, so callers must handle both null and empty.
     */
    private List<ReduceInfos> reduceInfos;

    public String getDealerid() {
        return dealerid;
    }

    public void setDealerid(String dealerid) {
        this.dealerid = dealerid;
    }

    public String getPayDiscountType() {
        return payDiscountType;
    }

    public void setPayDiscountType(String payDiscountType) {
        this.payDiscountType = payDiscountType;
    }

    public String getPayDiscount() {
        return payDiscount;
    }

    public void setPayDiscount(String payDiscount) {
        this.payDiscount = payDiscount;
    }

    public String getPayOccurrenceDiscount() {
        return payOccurrenceDiscount;
    }

    public void setPayOccurrenceDiscount(String payOccurrenceDiscount) {
        this.payOccurrenceDiscount = payOccurrenceDiscount;
    }

    public String getPreOrderId() {
        return preOrderId;
    }

    public void setPreOrderId(String preOrderId) {
        this.preOrderId = preOrderId;
    }

    public List<ReduceInfos> getReduceInfos() {
        return reduceInfos;
    }

    public void setReduceInfos(List<ReduceInfos> reduceInfos) {
        this.reduceInfos = reduceInfos;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * JSONException is printed, not rethrown. Malformed text gives an object with all fields null,
     * and an error after some keys keeps the fields and list entries already set.
     */
    public PayDiscounts(String payDiscountsJson) {
        try {
            JSONObject jo = new JSONObject(payDiscountsJson);
            if (jo.has("dealerid")) {
                this.dealerid = jo.getString("dealerid");
            }
            if (jo.has("payDiscountType")) {
                this.payDiscountType = jo.getString("payDiscountType");
            }
            if (jo.has("payDiscount")) {
                this.payDiscount = jo.getString("payDiscount");
            }
            if (jo.has("payOccurrenceDiscount")) {
                this.payOccurrenceDiscount = jo.getString("payOccurrenceDiscount");
            }
            if (jo.has("preOrderId")) {
                this.preOrderId = jo.getString("preOrderId");
            }
            if (jo.has("payType")) {
                this.payType = jo.optString("payType");
            }
            if (jo.has("reduceInfos")) {
                reduceInfos = new ArrayList<>();
                // optJSONArray returns null when the value is not an array, and the list then
                // stays empty.
                JSONArray array = jo.optJSONArray("reduceInfos");
                for (int i = 0; array != null && i < array.length(); i++) {
                    // A new ReduceInfos is created and filled for each element, in array order,
                    // and array.getString(i) hands it the element as a string.
                    ReduceInfos infos = new ReduceInfos();
                    infos.instance(array.getString(i));
                    if (infos != null)
                        reduceInfos.add(infos);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
