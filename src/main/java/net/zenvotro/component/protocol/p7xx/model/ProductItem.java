/*
 * Models one product record received as JSON and stays Serializable so it can be passed around
 * whole. The JSON constructor is the main path. It copies flat keys into string fields and formats
 * the two prices through the shared DecimalFormat. It also turns the prodOwner, unitList,
 * promotions and pricetypeList arrays into lists of ProdOwner, ProductUnity, ProdGift and
 * ProdPriceResponse. Fields such as the selected and locked flags, prodNum, defaultOwner and
 * pricePercent are never read from JSON; callers set them through setters. getUnitList then picks
 * one owner's unit list out of the parsed owners.
 */
package net.zenvotro.component.protocol.p7xx.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.datamodle.ProdGift;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductItem implements Serializable {
    private String brand;
    private String brandName;
    private String brandCode;
    private String brandId;
    private String catId;
    private String catCode;
    private String parentCatCode;
    private String imageUrl;
    private String marketPrice;
    private String memberPrice;
    private String prodName;
    private String minOrderQuantity;
    private String quantity;
    private String minOrderRatio;
    private String prodId;
    private String subHead;
    private String sysNo;
    private String prodPromotion;
    private String prodTrait;
    private String prodSimpleDesc;
    private String prodDetailDesc;
    private String prodLargeImgUrl;
    private String prodSecondImgUrl;
    private String prodSmallImgUrl;
    private String prodCode;
    private String prodBarCode;
    private String isSaled;
    private String prodType;
    private String ownerType;
    private String id;
    /**
     * These four lists start empty, so their getters return a list even after the no-arg
     * constructor, unless a setter has replaced one with null.
     */
    private List<ProdOwner> prodOwner = new ArrayList<>();
    private List<ProductUnity> prodUnity = new ArrayList<>();
    private List<ProdGift> prodGifts = new ArrayList<>();// 产品赠品
    private List<ProdPriceResponse> mPriceList = new ArrayList<>();
    //StockStatus
    private String stockStatus;
    /**
     * Public and never filled from JSON. It starts at 0 and is set by callers, either directly or
     * through setProdNum.
     */
    public int prodNum;// 产品数量
    //库存信息
    private String stockRemark;
    private String dealerId; //经销商ID
    /**
     * Stays null unless the JSON has a categoryIds key.
     */
    private int categoryIds[];
    /**
     * Starts false and is not read from JSON. Only setProdIsCheck changes it, just as only
     * setCheckLocakState changes checkLocakState below.
     */
    private boolean prodIsCheck;// 产品是否被选中
    /**
     * Not read from JSON; it stays null until setDefaultOwner is called.
     */
    private ProdOwner defaultOwner; // 默认的价格
    private String detailurl;
    private String prodSize;
    private String catName;
    private String prodPrice;
    private String rownumber;
    /**
     * Not read from JSON; it stays 0 until setPricePercent is called.
     */
    private float pricePercent;
    private String created;
    private String sort;
    /**
     * The pattern keeps at least one integer digit and exactly two decimals, with no grouping. For
     * example, 12.5 gives "12.50", 0.456 gives "0.46" and 1234.5 gives "1234.50". The decimal
     * separator follows the default locale. DecimalFormat is Serializable, so this formatter
     * travels with the object.
     */
    private DecimalFormat df = new DecimalFormat("##0.00");
    private boolean checkLocakState = false;

    /**
     * 是否被 锁定
     */
    public boolean isCheckLocakState() {
        return checkLocakState;
    }

    public void setCheckLocakState(boolean checkLocakState) {
        this.checkLocakState = checkLocakState;
    }

    /**
     * Leaves every string field null, in contrast to the JSON constructor, which turns most absent
     * keys into empty strings.
     */
    public ProductItem() {

    }

    public int getProdNum() {
        return prodNum;
    }

    public void setProdNum(int prodNum) {
        this.prodNum = prodNum;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatCode() {
        return catCode;
    }

    public void setCatCode(String catCode) {
        this.catCode = catCode;
    }

    public String getParentCatCode() {
        return parentCatCode;
    }

    public void setParentCatCode(String parentCatCode) {
        this.parentCatCode = parentCatCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    /**
     * Stores the price already formatted, so setMarketPrice(3) makes getMarketPrice return "3.00".
     * The getter never returns a number.
     */
    public void setMarketPrice(double marketPrice) {
        this.marketPrice = df.format(marketPrice);
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    /**
     * Uses the same formatting as setMarketPrice, so 9.999 becomes "10.00".
     */
    public void setMemberPrice(double memberPrice) {
        this.memberPrice =df.format(memberPrice);
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getMinOrderQuantity() {
        return minOrderQuantity;
    }

    public void setMinOrderQuantity(String minOrderQuantity) {
        this.minOrderQuantity = minOrderQuantity;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public String getMinOrderRatio() {
        return minOrderRatio;
    }

    public void setMinOrderRatio(String minOrderRatio) {
        this.minOrderRatio = minOrderRatio;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getSubHead() {
        return subHead;
    }

    public void setSubHead(String subHead) {
        this.subHead = subHead;
    }

    public String getSysNo() {
        return sysNo;
    }

    public void setSysNo(String sysNo) {
        this.sysNo = sysNo;
    }

    public String getProdPromotion() {
        return prodPromotion;
    }

    public void setProdPromotion(String prodPromotion) {
        this.prodPromotion = prodPromotion;
    }

    public String getProdTrait() {
        return prodTrait;
    }

    public void setProdTrait(String prodTrait) {
        this.prodTrait = prodTrait;
    }

    public String getProdSimpleDesc() {
        return prodSimpleDesc;
    }

    public void setProdSimpleDesc(String prodSimpleDesc) {
        this.prodSimpleDesc = prodSimpleDesc;
    }

    public String getProdDetailDesc() {
        return prodDetailDesc;
    }

    public void setProdDetailDesc(String prodDetailDesc) {
        this.prodDetailDesc = prodDetailDesc;
    }

    public String getProdLargeImgUrl() {
        return prodLargeImgUrl;
    }

    public void setProdLargeImgUrl(String prodLargeImgUrl) {
        this.prodLargeImgUrl = prodLargeImgUrl;
    }

    public String getProdSecondImgUrl() {
        return prodSecondImgUrl;
    }

    public void setProdSecondImgUrl(String prodSecondImgUrl) {
        this.prodSecondImgUrl = prodSecondImgUrl;
    }

    public String getProdSmallImgUrl() {
        return prodSmallImgUrl;
    }

    public void setProdSmallImgUrl(String prodSmallImgUrl) {
        this.prodSmallImgUrl = prodSmallImgUrl;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public String getProdBarCode() {
        return prodBarCode;
    }

    public void setProdBarCode(String prodBarCode) {
        this.prodBarCode = prodBarCode;
    }

    /**
     * Returns the list itself rather than a copy, so changes made by callers show up in this item
     * and in getUnitList.
     */
    public List<ProdOwner> getProdOwner() {
        return prodOwner;
    }

    public void setProdOwner(List<ProdOwner> prodOwner) {
        this.prodOwner = prodOwner;
    }

    /**
     * Backed by the prodUnity list, which the JSON constructor fills from unitList.
     */
    public List<ProductUnity> getProductUnity() {
        return prodUnity;
    }

    public void setProductUnity(List<ProductUnity> productUnity) {
        this.prodUnity = productUnity;
    }

    /**
     * Every string field read with optString ends up as an empty string when its key is missing,
     * and non-string values such as numbers are stored as their text. A malformed categoryIds,
     * promotions or pricetypeList array throws JSONException out of the constructor, so no partly
     * built object is returned.
     */
    public ProductItem(JSONObject jobj) throws JSONException {
        brand = jobj.optString("brand", "");
        brandName = jobj.optString("brandName", "");
        brandId = jobj.optString("brandId", "");
        brandCode = jobj.optString("brandCode", "");
        catId = jobj.optString("catId", "");
        catCode = jobj.optString("catCode", "");
        created = jobj.optString("created","");
        parentCatCode = jobj.optString("parentCatCode", "");
        imageUrl = jobj.optString("imageUrl", "");
        // A missing or non-numeric marketPrice becomes 0 and so "0.00"; a value of "19.9" becomes
        // "19.90".
        double mkp = jobj.optDouble("marketPrice", 0);
        this.marketPrice = df.format(mkp);
		// Unlike marketPrice, memberPrice stays null when the key is missing or its value is an
		// empty string. A non-empty value that is not a number becomes "0.00".
		if (jobj.has("memberPrice") && !TextUtils.isEmpty(jobj.getString("memberPrice"))) {
			double mbp = jobj.optDouble("memberPrice", 0);
			this.memberPrice = df.format(mbp);
		}
        ownerType = jobj.optString("ownerType");
        // The product name comes from the key name, not from prodName.
        prodName = jobj.optString("name", "");
        minOrderQuantity = jobj.optString("minOrderQuantity", "");
        quantity = jobj.optString("quantity", "");
        minOrderRatio = jobj.optString("minOrderRatio", "");
        prodId = jobj.optString("prodId", "");
        subHead = jobj.optString("subHead", "");
        sysNo = jobj.optString("sysNo", "");
        prodPromotion = jobj.optString("prodPromotion", "");
        prodTrait = jobj.optString("prodTrait", "");
        prodSimpleDesc = jobj.optString("prodSimpleDesc", "");
        prodDetailDesc = jobj.optString("prodDetailDesc", "");
        prodLargeImgUrl = jobj.optString("prodLargeImgUrl", "");
        prodSecondImgUrl = jobj.optString("prodSecondImgUrl", "");
        prodSmallImgUrl = jobj.optString("prodSmallImgUrl", "");
        prodCode = jobj.optString("prodCode", "");
        prodBarCode = jobj.optString("prodBarCode", "");
        isSaled = jobj.optString("isSaled", "");
        prodType = jobj.optString("prodType", "");
        id = jobj.optString("id", "");
        // These keys use optString without an explicit default, which in org.json also gives an
        // empty string for a missing key.
        stockStatus = jobj.optString("stockStatus");
        stockRemark = jobj.optString("stockRemark");
        dealerId = jobj.optString("dealerId");
        detailurl = jobj.optString("detailurl");
        prodSize = jobj.optString("prodSize");
        catName = jobj.optString("catName");
        prodPrice = jobj.optString("prodPrice");
        rownumber = jobj.optString("rownumber");
        sort = jobj.optString("sort");

        // The array is sized to the JSON length. A value that is not an array, or an element that
        // is not numeric, makes getJSONArray or getInt throw.
        if (jobj.has("categoryIds")) {
            JSONArray jsonaray = jobj.getJSONArray("categoryIds");
            categoryIds = new int[jsonaray.length()];
            for (int i = 0; i < jsonaray.length(); i++) {
                categoryIds[i] = jsonaray.getInt(i);
            }
        }

        // Owners and units use optJSONArray, so a present key whose value is not an array just
        // leaves the list empty. Any element that is not an object still makes getJSONObject
        // throw.
        if (jobj.has("prodOwner")) {
            prodOwner.clear();
            JSONArray jsonaray = jobj.optJSONArray("prodOwner");
            if ((jsonaray != null) && (jsonaray.length() > 0)) {
                for (int i = 0; i < jsonaray.length(); i++) {
                    JSONObject jsonObject = jsonaray.getJSONObject(i);
                    ProdOwner item = new ProdOwner(jsonObject);
                    prodOwner.add(item);
                }
            }
        }
        if (jobj.has("unitList")) {
            prodUnity.clear();
            JSONArray jsonaray = jobj.optJSONArray("unitList");
            if ((jsonaray != null) && (jsonaray.length() > 0)) {
                for (int i = 0; i < jsonaray.length(); i++) {
                    JSONObject jsonObject = jsonaray.getJSONObject(i);
                    // Each element is copied by re-parsing its text, so every ProductUnity reads
                    // from its own JSONObject instance.
                    ProductUnity item = new ProductUnity(new JSONObject(jsonObject.toString()));
                    prodUnity.add(item);
                }
            }
        }

        // 对多促销的解析
        if (jobj.has("promotions")) {
            // Here getJSONArray throws when the value is not an array, unlike the owner and unit
            // lists above. Each element is handed to ProdGift.instance as JSON text.
            JSONArray array = jobj.getJSONArray("promotions");
            if (null != array && array.length() > 0) {
                for (int i = 0; i < array.length(); ++i) {
                    // Inside this loop the local prodPromotion shadows the field of the same name.
                    // The field itself is only read again in the fallback after the loops.
                    ProdGift prodPromotion = new ProdGift();
                    prodPromotion.instance(array.getJSONObject(i).toString());
                    prodGifts.add(prodPromotion);
                }
            }
        }
        // 对价格类型列表的解析
        if (jobj.has("pricetypeList")) {
            // Each element is passed to ProdPriceResponse.parser as text, and only the keys that
            // element contains are filled in.
            JSONArray array = jobj.getJSONArray("pricetypeList");
            if (null != array && array.length() > 0) {
                for (int i = 0; i < array.length(); ++i) {
                    ProdPriceResponse prodPriceResponse = new ProdPriceResponse();
                    prodPriceResponse.parser(array.getJSONObject(i).toString());
                    mPriceList.add(prodPriceResponse);
                }
            }
        }

        // 当赠品列表为空时，将旧版的促销信息装入新建的列表中
        if (prodGifts.isEmpty() && !TextUtils.isEmpty(prodPromotion)) {
            ProdGift pg = new ProdGift();
            pg.setPromotionName(prodPromotion);
            prodGifts.add(pg);
        }
    }
    /**
     * Scans the owners in order and returns the unit list of the first one whose id equals
     * ownerId. When none matches it returns a new empty list, so anything added to that list is
     * not kept in this object.
     */
    public List<ProductUnity> getUnitList(String ownerId) {
        for (int i = 0; i < prodOwner.size(); i++) {
            ProdOwner item = prodOwner.get(i);
            if (item.getOwnerId().equals(ownerId)) {
                return item.getUnitList();
            }
        }
        return new ArrayList<ProductUnity>();
    }

    public String getIsSaled() {
        return isSaled;
    }

    public void setIsSaled(String isSaled) {
        this.isSaled = isSaled;
    }

    public String getStockRemark() {
        return stockRemark;
    }

    public void setStockRemark(String stockRemark) {
        this.stockRemark = stockRemark;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    public int[] getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(int[] categoryIds) {
        this.categoryIds = categoryIds;
    }

    public boolean isProdIsCheck() {
        return prodIsCheck;
    }

    public void setProdIsCheck(boolean prodIsCheck) {
        this.prodIsCheck = prodIsCheck;
    }

    public ProdOwner getDefaultOwner() {
        return defaultOwner;
    }

    public void setDefaultOwner(ProdOwner defaultOwner) {
        this.defaultOwner = defaultOwner;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    /**
     * Returns the live list, which holds either the parsed promotions or the single fallback entry
     * built from prodPromotion.
     */
    public List<ProdGift> getProdGifts() {
        return prodGifts;
    }

    public void setProdGifts(List<ProdGift> prodGifts) {
        this.prodGifts = prodGifts;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProdType() {
        return prodType;
    }

    public void setProdType(String prodType) {
        this.prodType = prodType;
    }

    /**
     * There is no setter. The list is only filled by the JSON constructor and is empty after the
     * no-arg one.
     */
    public List<ProdPriceResponse> getPriceList() {
        return mPriceList;
    }

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public float getPricePercent() {
        return pricePercent;
    }

    public void setPricePercent(float pricePercent) {
        this.pricePercent = pricePercent;
    }


    /**
     * detailurl, prodSize, catName and prodPrice have no setters, so only the JSON constructor
     * fills them. After the no-arg constructor they stay null.
     */
    public String getDetailurl() {
        return detailurl;
    }

    public String getProdSize() {
        return prodSize;
    }

    public String getCatName() {
        return catName;
    }

    public String getProdPrice() {
        return prodPrice;
    }

    public String getRownumber() {
        return rownumber;
    }

    public void setRownumber(String rownumber) {
        this.rownumber = rownumber;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
