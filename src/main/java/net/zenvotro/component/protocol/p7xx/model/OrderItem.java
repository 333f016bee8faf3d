/*
 * Order summary built from one JSON order object. It copies identifiers, converts price strings to
 * doubles, formats millisecond timestamps as text, and fills two M754Response.Dealer records and a
 * list of product image URLs. Any exception during parsing is logged, and the object keeps
 * whatever fields were set before it.
 */
package net.zenvotro.component.protocol.p7xx.model;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单item
 */
public class OrderItem {
    private static final String TAG = OrderItem.class.getSimpleName();
    public String orderNo; // 订单号
    public String createtime; // 订单时间
    public String deliverytime; // 配送时间
    public double mMoney; // 要约价格
    public double mFactMoney; //实际订单费用
    public int status; // 订单状态
    public M754Response.Dealer dealer; // 订单dealer
    public M754Response.Dealer saler; // 订单saler
    public ArrayList<String> mWareImages = new ArrayList<String>(); // 要约涉及的ware图片
    public String mName; // 经销商名称
    public String receiveid;
    public JSONArray jsonArray;
    public String receiveaddress;

    public OrderItem() {

    }

    public OrderItem(JSONObject jsonOrderItem) throws JSONException {
        try {
            orderNo = jsonOrderItem.getString("orderNo");

            // An empty "totalprice" counts as 0; a non-numeric one throws NumberFormatException,
            // which is caught below.
            String sz = jsonOrderItem.getString("totalprice");
            if (!sz.equals("")) {
                mMoney = Double.valueOf(sz);
            } else {
                mMoney = 0;
            }
            // An empty "othertotalprice" falls back to mMoney, so
            // {"totalprice":"12.5","othertotalprice":""} sets both to 12.5.
            sz = jsonOrderItem.getString("othertotalprice");
            if (!sz.equals("")) {
                mFactMoney = Double.valueOf(sz);
            } else {
                mFactMoney = mMoney;
            }
            // The pattern has a leading and a trailing space, so every formatted time carries
            // them; formatting uses the default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss ");
            String createTime = jsonOrderItem.optString("createtime");
            // "createtime" must be a millisecond count. When it is absent, optString gives "" and
            // Long.parseLong throws, so every field after this point stays unset.
            createtime = sdf.format(new Date(Long.parseLong(createTime)));

            createTime = jsonOrderItem.optString("deliverytime");
            // "deliverytime" is optional, and the field stays null when it is empty.
            if(!TextUtils.isEmpty(createTime))
                deliverytime = sdf.format(new Date(Long.parseLong(createTime)));

            status = jsonOrderItem.getInt("status");

            receiveid = jsonOrderItem.getString("receiveid");
            receiveaddress = jsonOrderItem.optString("receiveaddress", "");

            // When "dealer" is absent, optJSONObject returns null and the next line throws a
            // NullPointerException, caught below as a RuntimeException. By then dealer already
            // holds a fresh empty Dealer.
            JSONObject dealerObj = jsonOrderItem.optJSONObject("dealer");
            dealer = new M754Response.Dealer();
            dealer.dealerId = dealerObj.optString("dealerId", "");
            dealer.name = dealerObj.optString("name", "");
            dealer.address = dealerObj.optString("address", "");
            dealer.contact = dealerObj.optString("contact", "");
            dealer.number = dealerObj.optString("number", "");
            dealer.distance = dealerObj.optString("distance", "");
            mName = dealer.name;

            JSONObject salerObj = jsonOrderItem.optJSONObject("saler");
            saler = new M754Response.Dealer();
            // "saler" is optional, and without it the Dealer keeps its default fields. Its id is
            // taken from "salerId" but stored in dealerId.
            if(salerObj != null){
                saler.dealerId = salerObj.optString("salerId", "");
                saler.name = salerObj.optString("name", "");
                saler.address = salerObj.optString("address", "");
                saler.contact = salerObj.optString("contact", "");
                saler.number = salerObj.optString("number", "");
                saler.distance = salerObj.optString("distance", "");
            }
            jsonArray = jsonOrderItem.getJSONArray("products");
            // Each product needs an "imageurl" string. Images are appended in array order, and the
            // list stays empty if parsing stopped earlier.
            for (int i = 0; null != jsonArray && i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                mWareImages.add(obj.getString("imageurl"));
            }
        } catch (JSONException e) {
            WinLog.e(e);
        } catch (RuntimeException e) {
            WinLog.e(e);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }
}
