/*
 * Holds order data parsed from one JSON response: address, coupons, products, dealers, shipping,
 * payment options, discounts and price totals. instance reads each section whose key is present
 * and passes each element's text to that type's own parser or constructor. Fields stay null until
 * instance sees their key or a setter fills them. getAllPoint then totals points over the parsed
 * product list.
 */
package net.zenvotro.component.protocol.datamodle;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M106Respone {

    private static final String TAG = M106Respone.class.getSimpleName();

    private String totalProdPrice;
    private String orderTotalPoint;
    private String orderTotalPrice;
    private String totalPrice;
    private ShipInfo shipInfo;
    private String shipPrice;
    private AddressBook addressBook;
    private List<ProdInfo> prodInfos;
    private List<PayInfo> payInfos;
    private List<PayDiscounts> payDiscountses;
    private List<DealerInfo> dealerinfos;
    private ArrayList<Coupon> coupons;
    private PayTypes payTypes;

    public AddressBook getAddressBook() {
        return addressBook;
    }

    public void setAddressBook(AddressBook addressBook) {
        this.addressBook = addressBook;
    }

    public ArrayList<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(ArrayList<Coupon> coupons) {
        this.coupons = coupons;
    }

    public List<ProdInfo> getProdInfos() {
        return prodInfos;
    }

    public List<DealerInfo> getDealerinfos() {
        return dealerinfos;
    }

    public void setDealerinfos(List<DealerInfo> dealerinfos) {
        this.dealerinfos = dealerinfos;
    }

    public void setProdInfos(List<ProdInfo> prodInfos) {
        this.prodInfos = prodInfos;
    }

    public ShipInfo getShipInfo() {
        return shipInfo;
    }

    public void setShipInfo(ShipInfo shipInfo) {
        this.shipInfo = shipInfo;
    }

    public List<PayInfo> getPayInfos() {
        return payInfos;
    }

    public void setPayInfos(List<PayInfo> payInfos) {
        this.payInfos = payInfos;
    }

    public String getTotalProdPrice() {
        return totalProdPrice;
    }

    public void setTotalProdPrice(String totalProsPrice) {
        this.totalProdPrice = totalProsPrice;
    }

    public String getOrderTotalPoint() {
        return orderTotalPoint;
    }

    public void setOrderTotalPoint(String orderTotalPoint) {
        this.orderTotalPoint = orderTotalPoint;
    }

    public String getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public void setOrderTotalPrice(String orderTotalPrice) {
        this.orderTotalPrice = orderTotalPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Returns the class's simple-name constant, shared by all instances.
     */
    public static String getTag() {
        return TAG;
    }

    public String getShipPrice() {
        return shipPrice;
    }

    public void setShipPrice(String shipPrice) {
        this.shipPrice = shipPrice;
    }

    public List<PayDiscounts> getPayDiscountses() {
        return payDiscountses;
    }

    public PayTypes getPayTypes() {
        return payTypes;
    }

    public void setPayTypes(PayTypes payTypes) {
        this.payTypes = payTypes;
    }

    public void setPayDiscountses(List<PayDiscounts> payDiscountses) {
        this.payDiscountses = payDiscountses;
    }

    /**
     * Adds each product's getPoint() into an int total, e.g. products worth 10 and 25 points give
     * 35, and an empty list gives 0. prodInfos must be non-null, so instance must have seen a
     * products key or setProdInfos must have been called.
     */
    public int getAllPoint() {
        int point = 0;
        for (ProdInfo prodInfo : prodInfos) {
            point += prodInfo.getPoint();
        }
        return point;
    }

    /**
     * Sections are parsed in a fixed order inside one try block. A JSONException in one section,
     * such as a coupons value that is not array text, is logged and skips every later section,
     * while earlier ones stay filled. An absent key leaves its field untouched, and a present key
     * replaces the field with a fresh object or list.
     */
    public void instance(String json) {

        try {
            JSONObject jo = new JSONObject(json);

            if (jo.has("addressBook")) {
                addressBook = new AddressBook();
                addressBook.instance(jo.getString("addressBook"));
            }

            if (jo.has("coupons")) {
                coupons = new ArrayList<Coupon>();
                // The array is fetched as text and reparsed, and each element is passed on as a
                // string to the Coupon constructor.
                JSONArray array = new JSONArray(jo.getString("coupons"));
                for (int i = 0; i < array.length(); i++) {
                    Coupon coupon = new Coupon(array.getString(i));
                    if (coupon != null) {
                        coupons.add(coupon);
                    }
                }
            }

            if (jo.has("products")) {
                prodInfos = new ArrayList<ProdInfo>();
                JSONArray jarray = new JSONArray(jo.getString("products"));
                for (int i = 0; i < jarray.length(); i++) {

                    // Each ProdInfo starts empty and is filled from its element text; dealers and
                    // pay infos below follow the same pattern.
                    ProdInfo info = new ProdInfo();
                    info.instance(jarray.getString(i));
                    if (info != null) {
                        prodInfos.add(info);
                    }
                }
            }

            if (jo.has("dealerinfo")) {
                dealerinfos = new ArrayList<DealerInfo>();
                JSONArray jarray = new JSONArray(jo.getString("dealerinfo"));
                for (int i = 0; i < jarray.length(); i++) {
                    DealerInfo dealerinfo = new DealerInfo();
                    dealerinfo.instance(jarray.getString(i));
                    if (dealerinfo != null) {
                        dealerinfos.add(dealerinfo);
                    }
                }
            }

            // A ShipInfo is created whenever the key exists. For an empty string it stays unparsed
            // with its defaults instead of being null.
            if (jo.has("shipInfo")) {
                shipInfo = new ShipInfo();
                String strShipInfo = jo.getString("shipInfo");
                if (!TextUtils.isEmpty(strShipInfo)) {
                    shipInfo.instance(strShipInfo);
                }
            }

            if (jo.has("shipPrice")) {
                shipPrice = jo.getString("shipPrice");
            }

            if (jo.has("payInfo")) {
                payInfos = new ArrayList<PayInfo>();
                JSONArray array = new JSONArray(jo.getString("payInfo"));
                for (int i = 0; i < array.length(); i++) {
                    PayInfo info = new PayInfo();
                    info.instance(array.getString(i));
                    if (info != null) {
                        payInfos.add(info);
                    }
                }
            }

            // Unlike the other lists, each PayDiscounts is built directly by its String
            // constructor.
            if (jo.has("payDiscounts")) {
                payDiscountses = new ArrayList<PayDiscounts>();
                JSONArray array = new JSONArray(jo.getString("payDiscounts"));
                for (int i = 0; i < array.length(); i++) {
                    PayDiscounts pd = new PayDiscounts(array.getString(i));
                    payDiscountses.add(pd);
                }
            }


            if (jo.has("totalProdPrice")) {
                totalProdPrice = jo.getString("totalProdPrice");
            }

            if (jo.has("orderTotalPoint")) {
                orderTotalPoint = jo.getString("orderTotalPoint");
            }

            if (jo.has("orderTotalPrice")) {
                orderTotalPrice = jo.getString("orderTotalPrice");
            }

            if (jo.has("totalPrice")) {
                totalPrice = jo.getString("totalPrice");
            }

            // Because optString is used, an empty payTypes value still yields a non-null PayTypes
            // that is left unparsed.
            if (jo.has("payTypes")) {
                payTypes = new PayTypes();
                String payTypesStr = jo.optString("payTypes");
                if (!TextUtils.isEmpty(payTypesStr)) {
                    payTypes.instance(payTypesStr);
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * Only payTypes appears in the string form.
     */
    @Override
    public String toString() {
        return "M106Respone{" +
                "payTypes=" + payTypes +
                '}';
    }
}
