/*
 * Serializable seller entry for a product. The JSONObject constructor copies nine string fields,
 * each defaulting to an empty string, and turns the "unitList" array into ProductUnity objects.
 * The no-argument constructor and the setters build the same state by hand, and unitList starts
 * empty rather than null.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProdOwner implements Serializable {
    private static final long serialVersionUID = -6190861941375190146L;

    /**
     * Created with the object, so getUnitList returns an empty list until setUnitList replaces it,
     * possibly with null.
     */
    private List<ProductUnity> unitList = new ArrayList<ProductUnity>();

    private String ownerId;
    private String ownerName;
    private String tip;
    private String distance;
    private String memberPrice; //云购价格
    private String stockStatus; // 库存状态
    private String stockRemark; // 库存状态含义

    private String minOrderQuantity; //云购最低起批
    private String minOrderRatio; //云购起批比例

    public void setMemberPrice(String price) {
        memberPrice = price;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setminOrderQuantity(String quantity) {
        minOrderQuantity = quantity;
    }

    public String getminOrderQuantity() {
        return minOrderQuantity;
    }

    public void setminOrderRatio(String ratio) {
        minOrderRatio = ratio;
    }

    public String getminOrderRatio() {
        return minOrderRatio;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistance() {
        return distance;
    }

    public ProdOwner() {
    }

    /**
     * Absent keys become "" here rather than null; for example, {"ownerId":"7"} gives ownerName ""
     * and tip "". A JSONException can still escape from the unitList loop below.
     */
    public ProdOwner(JSONObject jproductOwner) throws JSONException {
        ownerId = jproductOwner.optString("ownerId", "");
        ownerName = jproductOwner.optString("ownerName", "");
        tip = jproductOwner.optString("tip", "");
        distance = jproductOwner.optString("distance", "");
        memberPrice = jproductOwner.optString("memberPrice", "");
        stockStatus = jproductOwner.optString("stockStatus", "");
        stockRemark = jproductOwner.optString("stockRemark", "");

        minOrderQuantity = jproductOwner.optString("minOrderQuantity", "");
        minOrderRatio = jproductOwner.optString("minOrderRatio", "");

        if (jproductOwner.has("unitList")) {
            // A "unitList" that is not an array gives null from optJSONArray, which leaves the
            // list empty.
            unitList.clear();
            JSONArray jsonaray = jproductOwner.optJSONArray("unitList");
            if (jsonaray != null && jsonaray.length() > 0) {
                // Every element must be a JSON object; otherwise getJSONObject throws and the
                // constructor fails with a JSONException.
                for (int i = 0; i < jsonaray.length(); i++) {
                    JSONObject jsonObject = jsonaray.getJSONObject(i);
                    ProductUnity unity = new ProductUnity(jsonObject);
                    unitList.add(unity);

                }
            }
        }
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    /**
     * Reads and writes the value of the "tip" key under the name Dealtip.
     */
    public String getDealtip() {
        return tip;
    }

    public void setDealtip(String dealtip) {
        this.tip = dealtip;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public List<ProductUnity> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<ProductUnity> unitList) {
        this.unitList = unitList;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }


    public String getStockRemark() {
        return stockRemark;
    }

    public void setStockRemark(String stockRemark) {
        this.stockRemark = stockRemark;
    }
}
