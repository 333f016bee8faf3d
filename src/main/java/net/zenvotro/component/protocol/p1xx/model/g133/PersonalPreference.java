/*
 * Parses a JSON object of a customer's personal preferences: usual product color, usual product
 * type, accessory type preference, the last service client and service name, and a nested sizes
 * object. The five plain values are stored as strings. The sizes entry is handed to OftenBuySize,
 * which parses it separately. Parsing happens only in the constructor; getters and setters expose
 * and replace the results.
 */
package net.zenvotro.component.protocol.p1xx.model.g133;

import android.text.TextUtils;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalPreference {
    private static final String TAG = PersonalPreference.class.getSimpleName();
    private static final String OFTEN_BUY_COLOR = "oftenBuyColor";
    private static final String OFTEN_BUY_PRODUCT_TYPE = "oftenBuyProductType";
    private static final String ACCESSORY_TYPE_HABIT = "accessoryTypeHabit";
    private static final String LAST_SERVICE_CLIENT = "lastServiceClient";
    private static final String LAST_SERVICE_NAME = "lastServiceName";
    private static final String OFTEN_BUY_SIZE = "oftenBuySize";

    /**
     * 平时购买的产品颜色.
     */
    private String oftenBuyColor;
    /**
     * 平时购买的产品类型.
     */
    private String oftenBuyProductType;
    /**
     * 饰品类型偏好.
     */
    private String accessoryTypeHabit;
    /**
     * 最近接受服务的客户端.
     */
    private String lastServiceClient;
    /**
     * 最近接受服务的名称.
     */
    private String lastServiceName;
    /**
     * 平时购买商品的尺寸.
     */
    private OftenBuySize oftenBuySize;

    public PersonalPreference(String jsonString){
        try{
            JSONObject jsonObject = new JSONObject(jsonString);
            // Every key is optional; a missing key leaves its field null.
            if (jsonObject.has(OFTEN_BUY_COLOR)) {
                oftenBuyColor = jsonObject.getString(OFTEN_BUY_COLOR);
            }
            if (jsonObject.has(OFTEN_BUY_PRODUCT_TYPE)) {
                oftenBuyProductType = jsonObject.getString(OFTEN_BUY_PRODUCT_TYPE);
            }
            if (jsonObject.has(ACCESSORY_TYPE_HABIT)) {
                accessoryTypeHabit = jsonObject.getString(ACCESSORY_TYPE_HABIT);
            }
            if (jsonObject.has(LAST_SERVICE_CLIENT)) {
                lastServiceClient = jsonObject.getString(LAST_SERVICE_CLIENT);
            }
            if (jsonObject.has(LAST_SERVICE_NAME)) {
                lastServiceName = jsonObject.getString(LAST_SERVICE_NAME);
            }
            // Read last, so a JSONException on any earlier key skips this step and leaves
            // oftenBuySize null.
            if (jsonObject.has(OFTEN_BUY_SIZE)) {
                // getString returns the nested object's JSON text when the value is an object, or
                // the string itself when it is a string. Either way, OftenBuySize parses that text
                // again.
                final String oftenBuySizeString = jsonObject.getString(OFTEN_BUY_SIZE);
                // TextUtils.isEmpty is true for both null and "", so an empty entry leaves
                // oftenBuySize null instead of producing an object parsed from nothing.
                if (!TextUtils.isEmpty(oftenBuySizeString)) {
                    // OftenBuySize handles its own parse errors, so bad nested text does not reach
                    // the catch below. Instead, oftenBuySize becomes a non-null object with
                    // all-null fields. As a result, null here means only that the key was absent
                    // or its value empty.
                    oftenBuySize = new OftenBuySize(oftenBuySizeString);
                }
            }
        }catch(JSONException e){
            WinLog.e(e);
        }
    }

    public String getOftenBuyColor() {
        return oftenBuyColor;
    }

    public void setOftenBuyColor(String oftenBuyColor) {
        this.oftenBuyColor = oftenBuyColor;
    }

    public String getOftenBuyProductType() {
        return oftenBuyProductType;
    }

    public void setOftenBuyProductType(String oftenBuyProductType) {
        this.oftenBuyProductType = oftenBuyProductType;
    }

    public String getAccessoryTypeHabit() {
        return accessoryTypeHabit;
    }

    public void setAccessoryTypeHabit(String accessoryTypeHabit) {
        this.accessoryTypeHabit = accessoryTypeHabit;
    }

    public String getLastServiceClient() {
        return lastServiceClient;
    }

    public void setLastServiceClient(String lastServiceClient) {
        this.lastServiceClient = lastServiceClient;
    }

    public String getLastServiceName() {
        return lastServiceName;
    }

    public void setLastServiceName(String lastServiceName) {
        this.lastServiceName = lastServiceName;
    }

    public OftenBuySize getOftenBuySize() {
        return oftenBuySize;
    }

    public void setOftenBuySize(OftenBuySize oftenBuySize) {
        this.oftenBuySize = oftenBuySize;
    }
}
