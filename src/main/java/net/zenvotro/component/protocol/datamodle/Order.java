/*
 * Builds an order summary from a JSON string, and getInstance is the only way to create one. The
 * private constructor copies six string keys into fields when they are present and leaves any
 * missing key null. Once parsed, the getters return those values and the setters overwrite them.
 */
package net.zenvotro.component.protocol.datamodle;

import android.content.Context;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Order {
    private static final String TAG = Order.class.getSimpleName();

    public static Order getInstance(Context context, String json){
        return new Order(context, json);
    }

    private String customerId;
    private String id;
    private String orderNo;
    private String payType;
    private String dateTime;
    private String purchaseType;

    /**
     * Parse errors are logged, not thrown, so malformed text yields an Order whose fields are all
     * null, and an error partway through keeps the fields already set.
     */
    private Order(Context context, String json){
        try {
            JSONObject jo = new JSONObject(json);
            if(jo.has("customerId")){
                customerId = jo.getString("customerId");
            }
            // The key orderId is stored in id, so getId returns it.
            if(jo.has("orderId")){
                id = jo.getString("orderId");
            }
            if(jo.has("orderNo")){
                orderNo = jo.getString("orderNo");
            }
            if(jo.has("payType")){
                payType = jo.getString("payType");
            }
            // The key date is stored in dateTime.
            if(jo.has("date")){
                dateTime = jo.getString("date");
            }
            if(jo.has("purchaseType")) {
                purchaseType = jo.getString("purchaseType");
            }
        }catch (JSONException e){
            WinLog.e(e);
        }
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getDateTime(){
        return dateTime;
    }

    public void setDateTime(String dateTime){
        this.dateTime = dateTime;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }
}
