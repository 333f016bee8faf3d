/*
 * Parses a JSON object of usual clothing sizes into top size, bottom size and shoe size strings.
 * PersonalPreference builds one from the text of its "oftenBuySize" entry, but the class can also
 * be constructed on its own.
 */
package net.zenvotro.component.protocol.p1xx.model.g133;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OftenBuySize {
    private static final String TAG = OftenBuySize.class.getSimpleName();
    private static final String UP_CLOTHES_SIZE = "upClothesSize";
    private static final String DOWN_CLOTHES_SIZE = "downClothesSize";
    private static final String SHOES_SIZE = "shoesSize";

    /**
     * 上衣尺码.
     */
    private String upClothesSize;
    /**
     * 下衣尺码.
     */
    private String downClothesSize;
    /**
     * 鞋子尺码.
     */
    private String shoesSize;

    /**
     * Each key is optional, and an absent key leaves its field null. If the text is not valid
     * JSON, the exception is logged here and not passed on, so the caller still receives an object
     * whose fields are all null.
     */
    public OftenBuySize(String jsonString){
        try{
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has(UP_CLOTHES_SIZE)) {
                upClothesSize = jsonObject.getString(UP_CLOTHES_SIZE);
            }
            if (jsonObject.has(DOWN_CLOTHES_SIZE)) {
                downClothesSize = jsonObject.getString(DOWN_CLOTHES_SIZE);
            }
            if (jsonObject.has(SHOES_SIZE)) {
                shoesSize = jsonObject.getString(SHOES_SIZE);
            }
        }catch(JSONException e){
            WinLog.e(e);
        }
    }

    public String getUpClothesSize() {
        return upClothesSize;
    }

    public void setUpClothesSize(String upClothesSize) {
        this.upClothesSize = upClothesSize;
    }

    public String getDownClothesSize() {
        return downClothesSize;
    }

    public void setDownClothesSize(String downClothesSize) {
        this.downClothesSize = downClothesSize;
    }

    public String getShoesSize() {
        return shoesSize;
    }

    public void setShoesSize(String shoesSize) {
        this.shoesSize = shoesSize;
    }
}
