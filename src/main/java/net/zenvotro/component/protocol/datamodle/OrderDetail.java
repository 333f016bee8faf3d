/*
 * Turns a JSON order record into a full order in one pass inside the constructor. String keys are
 * copied as they are, and numeric values arrive as strings that are parsed into int and double.
 * The orderItems array becomes OrderItem objects built through OrderItem.getInstance, with each
 * item parsed from its own text. An absent key leaves its field at the Java default: null for
 * strings, 0 for points and 0.0 for the amounts. After construction the getters return what was
 * parsed and the setters overwrite it.
 */
package net.zenvotro.component.protocol.datamodle;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail {

    private static final String TAG = OrderDetail.class.getSimpleName();

    public static OrderDetail getInstance(Context context, String json){
        return new OrderDetail(context, json);
    }

    private String customerId;
    private String id;
    private String orderNo;
    private String payType;
    private String dateTime;
    private String purchaseType;
    private String orderStatus;
    private int points;
    private double subTotal;
    private double otherTotal;
    private double discount;
    private double totalAmount;
    private String address;
    private String shippingMemo;
    private String invoiceTitle;

    /**
     * Starts as an empty list, so getOrderItems returns an empty list rather than null when the
     * JSON has no orderItems key; only setOrderItems can make it null.
     */
    private List<OrderItem> orderItems = new ArrayList<OrderItem>();

    /**
     * Public, unlike the constructor of Order, so objects can be made without getInstance.
     * JSONException from bad text is logged and swallowed, and the fields read before the failing
     * key keep their values.
     */
    public OrderDetail(Context context, String json){
        try {
            JSONObject jo = new JSONObject(json);
            if(jo.has("customerId")){
                customerId = jo.getString("customerId");
            }
            if(jo.has("orderId")){
                id = jo.getString("orderId");
            }
            if(jo.has("orderNo")){
                orderNo = jo.getString("orderNo");
            }
            if(jo.has("payType")){
                payType = jo.getString("payType");
            }
            if(jo.has("date")){
                dateTime = jo.getString("date");
            }
            if(jo.has("purchaseType")) {
                purchaseType = jo.getString("purchaseType");
            }
            if(jo.has("orderStatus")) {
                orderStatus = jo.getString("orderStatus");
            }
            // An empty string counts as 0, and "12" gives 12. Other text must be a plain integer:
            // Integer.parseInt throws NumberFormatException for "3.5" or " 3", which is not a
            // JSONException, so it leaves the constructor uncaught.
            if(jo.has("points") ) {
            	String pointsStr =jo.getString("points"); 
            	if(!pointsStr.equals("")){
            		points = Integer.parseInt(pointsStr);
            	}else{
            		points = 0 ;
            	}
            }
            // Amounts are parsed with Double.valueOf, so "12.50" gives 12.5 and "" gives 0.0.
            // Unparseable text throws NumberFormatException past the catch below. The same rule
            // applies to otherTotal, discount and totalAmount.
            if(jo.has("subTotal")){
            	String subTotalStr = jo.getString("subTotal");
            	if(!subTotalStr.equals("")){
            		subTotal = Double.valueOf(subTotalStr);
            	}else{
            		subTotal = 0 ;
            	}
            }
            if(jo.has("otherTotal")){
            	String otherTotalStr = jo.getString("otherTotal");
            	if(!otherTotalStr.equals("")){
            		otherTotal = Double.valueOf(otherTotalStr);
            	}else{
            		otherTotal = 0 ;
            	}
            }
            if(jo.has("discount")){
            	String discountStr = jo.getString("discount");
            	if(!discountStr.equals("")){
            		discount = Double.valueOf(discountStr);
            	}else{
            		discount = 0 ;
            	}
            }
            // totalAmount is taken as sent and is not computed from subTotal, otherTotal and
            // discount.
            if(jo.has("totalAmount")){
            	String totalAmountStr = jo.getString("totalAmount");
            	if(!totalAmountStr.equals("")){
            		totalAmount = Double.valueOf(totalAmountStr);
            	}else{
            		totalAmount = 0 ;
            	}
            }
            if(jo.has("address")){
                address = jo.getString("address");
            }
            if(jo.has("shippingMemo")){
                shippingMemo = jo.getString("shippingMemo");
            }
            if(jo.has("invoiceTitle")){
                invoiceTitle = jo.getString("invoiceTitle");
            }
            // Items keep the array order. Each element is passed to OrderItem.getInstance as a
            // string. An element that fails to parse there is still added, with its fields at
            // their defaults, because OrderItem logs its own JSONException.
            if(jo.has("orderItems")) {
                JSONArray joItem = jo.getJSONArray("orderItems");
                for(int i=0; i < joItem.length(); i++ ){
                    OrderItem orderItem = OrderItem.getInstance(context,joItem.getString(i).toString());
                    orderItems.add(orderItem);
                }
            }

        }catch (JSONException e){
            // A failure partway through the array keeps the items already added to orderItems.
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

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public double getOtherTotal() {
        return otherTotal;
    }

    public void setOtherTotal(double otherTotal) {
        this.otherTotal = otherTotal;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShippingMemo() {
        return shippingMemo;
    }

    public void setShippingMemo(String shippingMemo) {
        this.shippingMemo = shippingMemo;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

}
