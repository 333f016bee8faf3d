/*
 * Parses a JSON reply of type 704 in instance: a product list, a recommended-product list, amounts
 * and counters. Whenever the text parses, both lists are rebuilt as fresh ArrayLists, which may be
 * empty, and each element is parsed by ProdInfo.instance. Products whose stock status compares at
 * or above "0" get the check-lock flag, and every recommended product is marked with
 * setIsRecProd(true). The totals start as "0.00" and "0" until instance replaces them.
 */
package net.zenvotro.component.protocol.p7xx.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.datamodle.ProdInfo;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M704Response extends M7xxBaseResponse{
    private static final String TAG = M704Response.class.getSimpleName();

    private List<ProdInfo> prodInfos;

    /**
     * 超值搭配推荐商品
     */
    private List<ProdInfo> recProdInfos;

    /**
     * 应弥补金额
     */
    private String rePrice;

    /**
     * 已经选定的优惠个数
     */
    private String selectPromNum;

    private String totalPrice = "0.00";

    private String totalProdCate = "0";

    public List<ProdInfo> getProdInfos() {
        return prodInfos;
    }

    public void setProdInfos(List<ProdInfo> prodInfos) {
        this.prodInfos = prodInfos;
    }

    public List<ProdInfo> getRecProdInfos() {
        return recProdInfos;
    }

    public void setRecProdInfos(List<ProdInfo> recProdInfos) {
        this.recProdInfos = recProdInfos;
    }

    public String getRePrice() {
        return rePrice;
    }

    public void setRePrice(String rePrice) {
        this.rePrice = rePrice;
    }

    public String getSelectPromNum() {
        return selectPromNum;
    }

    public void setSelectPromNum(String selectPromNum) {
        this.selectPromNum = selectPromNum;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Text that does not parse is logged and leaves every field as it was. A later failure, such
     * as a malformed prodInfos array, keeps the fields already set and leaves the rest unchanged.
     */
    public void instance(String json){
        try {
            JSONObject jobj = new JSONObject(json);

            // prodInfos is read through getString and re-parsed as an array. The list is reset
            // before the emptiness check, so an empty value yields an empty list rather than the
            // old one.
            String prodinfoString = getString(jobj, "prodInfos");
            prodInfos = new ArrayList<ProdInfo>();
            if(!TextUtils.isEmpty(prodinfoString)){
                JSONArray array= new JSONArray(prodinfoString);
                if(array != null){
                    if(array.length()>0){
                        for (int i = 0; i < array.length(); i++) {
                            ProdInfo prodInfo=new ProdInfo();
                            prodInfo.instance(array.getJSONObject(i).toString());
                            // compareTo compares strings by characters, not as numbers: "0", "1",
                            // "10" and "a" pass, while "-1" and "" fail. A null status would throw
                            // NullPointerException, which the JSONException handler does not
                            // catch.
                            if (prodInfo.getStockStatus().compareTo("0") >= 0) {
                                prodInfo.setCheckLocakState(true);
                            }
                            prodInfos.add(prodInfo);
                        }
                    }
                }

            }

            String recProdString = getString(jobj, "recProdInfos");
            recProdInfos = new ArrayList<ProdInfo>();
            if(!TextUtils.isEmpty(recProdString)){
                JSONArray array= new JSONArray(recProdString);
                if(array != null){
                    if(array.length()>0){
                        for (int i = 0; i < array.length(); i++) {
                            ProdInfo prodInfo=new ProdInfo();
                            prodInfo.instance(array.getJSONObject(i).toString());
                            // Every recommended item is flagged, and no stock check is applied to
                            // these.
                            prodInfo.setIsRecProd(true);
                            recProdInfos.add(prodInfo);
                        }
                    }
                }

            }

            rePrice = getString(jobj, "rePrice");
            selectPromNum = getString(jobj, "selectPromNum");

            totalPrice = getString(jobj, "totalPrice");
            // The keys prodcatnum and totalprodnum are lower-case and differ from the field names.
            setTotalProdCate(getString(jobj, "prodcatnum"));
            totalProdNum = getString(jobj, "totalprodnum");
        } catch (JSONException e) {
            WinLog.e(e);
        }

    }

    /**
     * Declared after instance but still "0" from construction, since field initializers run before
     * any method call.
     */
    private String totalProdNum = "0";
    public String getTotalProdCate() {
        return totalProdCate;
    }

    public void setTotalProdCate(String totalProdCate) {
        this.totalProdCate = totalProdCate;
    }

    public String getTotalProdNum() {
        return totalProdNum;
    }

    public void setTotalProdNum(String totalProdNum) {
        this.totalProdNum = totalProdNum;
    }

}
