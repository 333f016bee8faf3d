/*
 * Describes one sales unit of a product, with its prices kept as strings. Product731 and
 * ProductItem build these from the elements of their unitList arrays.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductUnity implements Serializable {
    public String unitName; // 单位名称
    public String unitPrice;// 单位原价
    public String unitDiscountPrice;// 单位折扣价
    public String isMaster; // 是否是主单位;0否;1是
    public String unitRate;// 单位对主单位的比例
    public String barCode; // 单位的编码
    public String prudName; // 商品名称及编号
    public String prudId;
    public String minPrice;// 最低价格
    public String maxPrice;// 最高价格

    /**
     * unitPrice defaults to "0.0", and the discount price falls back to unitPrice, so
     * {"unitPrice":"5"} gives a discount price of "5". prudName and prudId are never read here and
     * stay null.
     */
    public ProductUnity(JSONObject benJsonObject) throws JSONException {
        unitName = benJsonObject.optString("unitName");
        unitPrice = benJsonObject.optString("unitPrice", "0.0");
        unitDiscountPrice = benJsonObject.optString("unitDiscountPrice",
                unitPrice);
        isMaster = benJsonObject.optString("isMaster");
        unitRate = benJsonObject.optString("unitRate");
        barCode = benJsonObject.optString("barCode");
        minPrice = benJsonObject.optString("minPrice");
        maxPrice = benJsonObject.optString("maxPrice");
    }

    public ProductUnity() {

    }

}
