/*
 * Parses one member's details from a JSON string into plain fields. It builds an Order for each
 * element of the orders array and keeps the customer array as raw JSON text. Instances come only
 * from getInstance, which wraps the private parsing constructor; the other methods are plain
 * accessors.
 */
package net.zenvotro.component.protocol.datamodle;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberInfo {

    private static final String TAG = MemberInfo.class.getSimpleName();

    
    private String memberNo;
    private int status;
    private double validPoints;
    private boolean isValid;
    /**
     * Starts as an empty list, so getOrders returns an empty list rather than null when the JSON
     * has no orders.
     */
    private List<Order> orders = new ArrayList<Order>();
    private String mCustomer;

    /**
     * Returns a new object on each call. Malformed JSON is logged and leaves the fields read
     * before the failure filled. A non-numeric status or validPoints throws NumberFormatException
     * out of this call.
     */
    public static MemberInfo getInstance(Context ctx, String jsonStr) {
        return new MemberInfo(ctx, jsonStr);
    }
    
    private MemberInfo(Context ctx, String jsonStr) {
        try {
            JSONObject memberDetail = new JSONObject(jsonStr);
            if (memberDetail.has("memberNo")) {
                memberNo = memberDetail.getString("memberNo");
            }
            
            // status, validPoints and isValid are read as strings; an empty string maps to 0 or
            // false.
            if (memberDetail.has("status")) {
                String sz = memberDetail.getString("status");
                if (!sz.equals("")) {
                    status = Integer.parseInt(sz);
                } else {
                    status = 0;
                }
            }
            
            if (memberDetail.has("validPoints")) {
                String sz = memberDetail.getString("validPoints");
                if (!sz.equals("")) {
                    validPoints = Double.valueOf(sz);
                } else {
                    validPoints = 0;
                }
            }
            
            if (memberDetail.has("isValid")) {
                String sz = memberDetail.getString("isValid");
                if (!sz.equals("")) {
                    // Boolean.valueOf gives true only for "true" in any letter case; any other
                    // text gives false.
                    isValid = Boolean.valueOf(sz);
                } else {
                    isValid = false;
                }
            }
            
            if (memberDetail.has("orders")) {
                JSONArray jsonOrders = memberDetail.getJSONArray("orders");
                for (int i = 0; i < jsonOrders.length(); i ++) {
                    // Each element is serialized back to text and parsed again by
                    // Order.getInstance.
                    orders.add(Order.getInstance(ctx, jsonOrders.get(i).toString()));
                }
            }
            
            if (memberDetail.has("customer")) {
                // The array is stored as JSON text and not parsed; getmCustomer returns it as is,
                // or null when the key was absent.
                mCustomer = memberDetail.getJSONArray("customer").toString();
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }
    
    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getValidPoints() {
        return validPoints;
    }

    public void setValidPoints(double validPoints) {
        this.validPoints = validPoints;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public String getmCustomer() {
        return mCustomer;
    }

}
