/*
 * Product listing response parsed from a JSONObject. It reads a dealer id, a total count,
 * ProductItem and ProductCate lists built from the "productList" and "category" arrays, and an
 * optional price percentage. The page number is not read from JSON and is set only through its
 * setter.
 */
package net.zenvotro.component.protocol.p7xx.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MProductBaseResponse extends M7xxBaseResponse {
    private int pageNo;
    private List<ProductItem> products;
    private List<ProductCate> cates;
    private String dealerId;
    private int totalrecords;
    private Float pricePercent;

    public MProductBaseResponse() {
    }

    public MProductBaseResponse(JSONObject data) throws JSONException{

        // opt returns the raw value, so "dealerId" must be a JSON string when present for this
        // cast to succeed; when it is absent, dealerId is null.
        dealerId = (String) data.opt("dealerId");
        // A positive "totalrecords" wins; otherwise "total" is used. For example,
        // {"totalrecords":0,"total":12} gives 12, and with neither key the count is 0.
        if (data.optInt("totalrecords") > 0)
            totalrecords = data.optInt("totalrecords");
        else
            totalrecords = data.optInt("total");
        JSONArray ares = getJSONArray(data, "productList");
        // Missing or empty arrays leave products, and cates below, null instead of empty lists.
        if(ares != null && ares.length() > 0){
            products = new ArrayList<ProductItem>();
            for(int i = 0; i < ares.length(); i++) {
                products.add(new ProductItem(ares.getJSONObject(i)));
            }
        }

        ares = getJSONArray(data, "category");
        if(ares != null && ares.length() > 0){
            cates = new ArrayList<ProductCate>();
            for(int i = 0; i < ares.length(); i++) {
                cates.add(new ProductCate(ares.getJSONObject(i)));
            }
        }
        // pricePercent stays null when the key is absent or empty, because optString then gives
        // "". A non-numeric value makes Float.parseFloat throw NumberFormatException, which is not
        // caught here.
        if(!TextUtils.isEmpty(data.optString("pricePercent"))){
            pricePercent = Float.parseFloat(data.optString("pricePercent"));
        }

    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public List<ProductItem> getProducts() {
        return products;
    }

    public void setProducts(List<ProductItem> products) {
        this.products = products;
    }

    public List<ProductCate> getCates() {
        return cates;
    }

    public void setCates(List<ProductCate> cates) {
        this.cates = cates;
    }

    public String getDealerId() {
        return dealerId;
    }

    public int getTotalRecords() {
        return totalrecords;
    }

    public Float getPricePercent() {
        return pricePercent;
    }

    public void setPricePercent(Float pricePercent) {
        this.pricePercent = pricePercent;
    }
}
