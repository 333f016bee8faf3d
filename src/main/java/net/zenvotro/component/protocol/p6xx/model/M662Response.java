/*
 * Parses a JSON string into a list of PayType entries from the payTypes array, plus three
 * top-level strings: the order's payType, orderNo and onlinePayStatus. The constructor does all
 * the parsing, and the getters only return its results. A JSONException anywhere is logged and
 * stops parsing at that point. Values read after the failure stay null, while list entries added
 * before it remain.
 */
package net.zenvotro.component.protocol.p6xx.model;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//支付方式类型更新
public class M662Response {
    private static final String PAYTYPES = "payTypes";

    private static final String PAYTYPE = "payType";

    private static final String DES = "des";

    private static final String REDUCETYPE = "reduceType";

    private static final String PAYDISCOUNT = "payDiscount";

    private static final String ORDERNO = "orderNo";

    private static final String ONLINEPAYSTATUS = "onlinePayStatus";

    /**
     * Created empty up front, so getPageType never returns null, even when payTypes is absent or
     * parsing fails.
     */
    private List<PayType> mPageType = new ArrayList<PayType>();

    private String mOrderNo;

    private String mOnlinePayStatus;
    
    private String mOrderPayType;

    public M662Response(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            if(obj.has(PAYTYPES)){
                // getJSONArray and getJSONObject throw if payTypes is not an array or an element
                // is not an object. Because the top-level reads come after this loop, such an
                // error leaves mOrderPayType, mOrderNo and mOnlinePayStatus null.
                JSONArray payTypes = obj.getJSONArray(PAYTYPES);
                for (int i = 0; i < payTypes.length(); i++) {
                    JSONObject payTypeOBJ = payTypes.getJSONObject(i);
                    PayType type = new PayType();
                    String payType = payTypeOBJ.optString(PAYTYPE);
                    String desc = payTypeOBJ.optString(DES);
                    String reduceType = payTypeOBJ.optString(REDUCETYPE);
                    String payDiscount = payTypeOBJ.optString(PAYDISCOUNT);
                    type.setPayType(payType);
                    type.setDes(desc);
                    type.setReduceType(reduceType);
                    type.setPayDiscount(payDiscount);
                    mPageType.add(type);
                }
            }
            // The same payType key is read here from the top-level object, separately from the
            // per-item values.
            if(obj.has(PAYTYPE)) mOrderPayType = obj.optString(PAYTYPE);
            if (obj.has(ORDERNO)) mOrderNo = obj.optString(ORDERNO);
            if (obj.has(ONLINEPAYSTATUS)) mOnlinePayStatus = obj.optString(ONLINEPAYSTATUS);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    public List<PayType> getPageType() {
        return mPageType;
    }

    public String getOnlinePayStatus() {
        return mOnlinePayStatus;
    }

    public String getOrderNo() {
        return mOrderNo;
    }
    
    public String getOrderPayType(){
        return mOrderPayType;
    }


    /**
     * 单个支付方式
     */
    public class PayType {
        /**
         * PayType is a non-static inner class, so outside code needs an M662Response instance to
         * create one. Its four strings come from optString, so a missing key gives "".
         */
        private String payType;
        private String des;
        private String payDiscount;
        private String reduceType;

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getPayDiscount() {
            return payDiscount;
        }

        public void setPayDiscount(String payDiscount) {
            this.payDiscount = payDiscount;
        }

        public String getReduceType() {
            return reduceType;
        }

        public void setReduceType(String reduceType) {
            this.reduceType = reduceType;
        }

    }

}
