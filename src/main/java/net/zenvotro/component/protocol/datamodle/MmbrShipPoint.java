/*
 * Holds a customer id, a card number and four point values as strings. They are filled either
 * through setters or by parsing a JSON string whose keys are the constants below. Each key is
 * copied only when it is present, so an absent key leaves its field null. The parsing never sets
 * rowId, which stays 0 until setRowId is called.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MmbrShipPoint {
    
    private static final String TAG = MmbrShipPoint.class.getSimpleName();

    /**
     * JSON key names read by the parsing constructor; each matches the name of the field it fills.
     */
    private static final String CUSTOMER_ID = "customerId";
    private static final String CARD_NO = "cardNo";

    private static final String TOTAL_POINT = "totalPoint";
    private static final String CURRENT_POINT = "currentPoint";
    
    private static final String TOTAL_CAM_POINT = "totalCamPoint";
    private static final String CURRENT_CAM_POINT = "currentCamPoint";

    /**
     * Not taken from JSON; it changes only through setRowId.
     */
    private long rowId;
    private String customerId;
    private String cardNo;

    /**
     * Point values stay as the strings received, with no numeric parsing, so callers must convert
     * them.
     */
    private String totalPoint;
    private String currentPoint;

    private String totalCamPoint;
    private String currentCamPoint;

    public MmbrShipPoint() {

    }

    public MmbrShipPoint(String jsonString) {
        try {
            // Malformed JSON, or a key whose value cannot be read as a string, is logged by the
            // catch below. Fields not yet read stay null, and the constructor does not throw.
            JSONObject json = new JSONObject(jsonString);
            if (json.has(CUSTOMER_ID)) {
                customerId = json.getString(CUSTOMER_ID);
            }
            
            if (json.has(CARD_NO)) {
                cardNo = json.getString(CARD_NO);
            }
            
            if (json.has(TOTAL_POINT)) {
                totalPoint = json.getString(TOTAL_POINT);
            }
            
            if (json.has(CURRENT_POINT)) {
                currentPoint = json.getString(CURRENT_POINT);
            }

            if (json.has(TOTAL_CAM_POINT)) {
                totalCamPoint = json.getString(TOTAL_CAM_POINT);
            }
            
            if (json.has(CURRENT_CAM_POINT)) {
                currentCamPoint = json.getString(CURRENT_CAM_POINT);
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

    public String getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(String currentPoint) {
        this.currentPoint = currentPoint;
    }

    public String getTotalCamPoint() {
        return totalCamPoint;
    }

    public void setTotalCamPoint(String totalCamPoint) {
        this.totalCamPoint = totalCamPoint;
    }

    public String getCurrentCamPoint() {
        return currentCamPoint;
    }

    public void setCurrentCamPoint(String currentCamPoint) {
        this.currentCamPoint = currentCamPoint;
    }

}
