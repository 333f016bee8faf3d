/*
 * Holds one price entry for a product (its price, price type and stock status, all as strings) and
 * fills it from JSON text through parser. ProductItem creates one of these for each element of its
 * pricetypeList array.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.io.Serializable;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ProdPriceResponse implements Serializable {
    private static final String TAG = ProdPriceResponse.class.getSimpleName();
    private String prodprice;
    private String pricetype;
    private String stockstatus;




    public String getProdprice() {
        return prodprice;
    }

    public void setProdprice(String prodprice) {
        this.prodprice = prodprice;
    }

    public String getPricetype() {
        return pricetype;
    }

    public void setPricetype(String pricetype) {
        this.pricetype = pricetype;
    }

    public String getStockstatus() {
        return stockstatus;
    }

    public void setStockstatus(String stockstatus) {
        this.stockstatus = stockstatus;
    }

    /**
     * Only keys present in the input overwrite a field, so absent keys keep their earlier values.
     * Text that is not a JSON object is logged and leaves every field unchanged.
     */
    public void parser(String json) {
        try {
            JSONObject jobj = new JSONObject(json);
            if (jobj.has("prodprice")) {
                prodprice = jobj.getString("prodprice");
            }
            if (jobj.has("pricetype")) {
                pricetype = jobj.getString("pricetype");
            }
            // The stock key is read in camel case as stockStatus, unlike the field name.
            if (jobj.has("stockStatus")) {
                stockstatus = jobj.getString("stockStatus");
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

}
