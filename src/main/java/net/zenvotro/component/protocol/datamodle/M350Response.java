/*
 * Holds one item's code, id and name, filled from a JSONObject or through setters. The accessors
 * use the short names getCode, getId and getName.
 */
package net.zenvotro.component.protocol.datamodle;

import org.json.JSONObject;

public class M350Response {
    private static final String S_ITEM_CODE = "itemCode";
    private static final String S_ITEM_ID = "itemId";
    private static final String S_ITEM_NAME = "itemName";

    private String itemCode;
    private String itemId;
    private String itemName;

    public M350Response(){
    	
    }
    /**
     * optString makes a missing key give an empty string instead of an exception; json itself must
     * not be null.
     */
    public M350Response(JSONObject json) {
        itemCode = json.optString(S_ITEM_CODE);
        itemId = json.optString(S_ITEM_ID);
        itemName = json.optString(S_ITEM_NAME);
    }

    public String getCode() {
        return itemCode;
    }

    public void setCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getId() {
        return itemId;
    }

    public void setId(String itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return itemName;
    }

    public void setName(String itemName) {
        this.itemName = itemName;
    }
}
