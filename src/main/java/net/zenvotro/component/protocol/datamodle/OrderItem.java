/*
 * Represents one line of an order and is built only through getInstance from the JSON text of a
 * single element. The constructor of OrderDetail creates one of these for each entry in its
 * orderItems array. The constructor here copies four string keys, parses three numeric ones and
 * leaves missing keys null or zero. Setters can overwrite the values after parsing.
 */
package net.zenvotro.component.protocol.datamodle;

import android.content.Context;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderItem {
    private static final String TAG = OrderItem.class.getSimpleName();

    public static OrderItem getInstance(Context context, String json){
        return new OrderItem(context, json);
    }

    private String orderId;
    private String productId;
    private String productName;
    private double unitPrice;
    private int quantity;
    private double subTotal;
    private String sequence;

    /**
     * JSON syntax errors are logged and swallowed, so the caller always gets an object back,
     * possibly with every field unset.
     */
    private OrderItem(Context context, String json){
        try {
            JSONObject jo = new JSONObject(json);
            if(jo.has("orderId")){
                orderId = jo.getString("orderId");
            }
            if(jo.has("productId")){
                productId = jo.getString("productId");
            }
            if(jo.has("productName")){
                productName = jo.getString("productName");
            }
            // An empty string becomes 0, and "19.9" becomes 19.9. Text that will not parse throws
            // NumberFormatException out of the constructor, because only JSONException is caught.
            if(jo.has("unitPrice")){
            	String unitPriceStr = jo.getString("unitPrice");
            	if(!unitPriceStr.equals("")){
            		unitPrice = Double.valueOf(unitPriceStr);
            	}else{
            		unitPrice = 0 ;
            	}
            }
            // quantity must be an integer string: "2" gives 2, while "2.0" throws.
            if(jo.has("quantity")){
            	String quantityStr = jo.getString("quantity");
            	if(!quantityStr.equals("")){
            		quantity = Integer.parseInt(quantityStr);
            	}else{
            		quantity = 0 ;
            	}
            }
            // subTotal is read as sent and is not computed from unitPrice times quantity.
            if(jo.has("subTotal")){
            	String subTotalStr = jo.getString("subTotal");
            	if(!subTotalStr.equals("")){
            		subTotal = Double.valueOf(subTotalStr);
            	}else{
            		subTotal = 0 ;
            	}
            }
            if(jo.has("sequence")){
                sequence = jo.getString("sequence");
            }
        }catch (JSONException e){
            WinLog.e(e);
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public String getSequence(){
        return sequence;
    }

    public void setSequnce(String sequence){
        this.sequence = sequence;
    }
}
