/*
 * Parses a product-detail JSON object in its constructor, using the getString, getInt, getDouble
 * and getJSONArray helpers this class inherits. Both prices are read as doubles and kept as
 * two-decimal strings. Four nested arrays become lists of the inner classes ProdLargImage,
 * ProdAttri, ProdGroupAttri and ProdPromotion, and each of these parses its own element. Being
 * inner classes, they call the enclosing instance's helpers. A list stays null when its array is
 * missing or empty, so callers must check before iterating.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M703Response extends M7xxBaseResponse{

    private String brandName;

    private String imageUrl;

    private String marketPrice;

    private String memberPrice;

    private String prodName;

    private String prodCode;

    private String subHead;

    private String prodDesc;

    private int limitNum;

    private String prodPromotion;

    private String prodTrait;

    private String qrCode;

    private int quantity;

    private int commentCount;

    private String prodSimpleDesc;


    private String prodId;

    private String groupTitle;

    private List<ProdLargImage> largImgs;

    private List<ProdAttri> attris;

    private List<ProdGroupAttri> groupAttris;

    private String pricePromotion;

    private String pricePromotionTime;

    private List<ProdPromotion> promotions;

    private int vouch;

    private String vouchShop;

    private String videoUrl;

    //两位小数位
    private DecimalFormat df = new DecimalFormat("#.00");

    /**
     * Field initializers, df included, run before this body, so df is ready to use here. A
     * JSONException from the helpers or from getJSONObject propagates, so a half-read object is
     * never handed out.
     */
    public M703Response(JSONObject json) throws JSONException {
        brandName = getString(json, "brandName");
        imageUrl = getString(json, "imageUrl");
        double mkp = getDouble(json, "marketPrice");
        double mbp = getDouble(json, "memberPrice");
        // The pattern "#.00" always prints two decimals but no leading zero: 12.5 becomes "12.50"
        // and 0.5 becomes ".50". It uses the default locale's symbols, so the separator may be a
        // comma.
        marketPrice = df.format(mkp);
        memberPrice = df.format(mbp);
        prodName = getString(json, "prodName");
        prodCode = getString(json, "prodCode");
        subHead = getString(json, "subHead");
        // The JSON key here is prodDetailDesc, not prodDesc.
        prodDesc = getString(json, "prodDetailDesc");
        // Passes 0 as the default, as is done for quantity and commentCount below.
        limitNum = getInt(json, "limitNum", 0);
        prodPromotion = getString(json, "prodPromotion");
        prodTrait = getString(json, "prodTrait");
        // The key is the lower-case qrcode.
        qrCode = getString(json, "qrcode");
        quantity = getInt(json, "quantity", 0);
        commentCount = getInt(json, "commentCount", 0);
        prodSimpleDesc = getString(json, "prodSimpleDesc");
        prodId = getString(json, "prodId");
        groupTitle = getString(json, "groupTitle");

        // Each nested array follows the same pattern. A null or empty array leaves the list null
        // rather than empty. Otherwise every element must be a JSON object, or getJSONObject
        // throws.
        JSONArray arr = getJSONArray(json, "largeImages");
        if (arr != null && arr.length() > 0) {
            largImgs = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                largImgs.add(new ProdLargImage(arr.getJSONObject(i)));
            }
        }

        arr = getJSONArray(json, "attribute");
        if (arr != null && arr.length() > 0) {
            attris = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                attris.add(new ProdAttri(arr.getJSONObject(i)));
            }
        }

        arr = getJSONArray(json, "groupAttribute");
        if (arr != null && arr.length() > 0) {
            groupAttris = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                groupAttris.add(new ProdGroupAttri(arr.getJSONObject(i)));
            }
        }

        pricePromotion = getString(json, "pricePromotion");
        pricePromotionTime = getString(json, "pricePromotionTime");

        // The key prodPromotion was already read above as a string; here it is read again through
        // getJSONArray into promotions.
        arr = getJSONArray(json, "prodPromotion");
        if (arr != null && arr.length() > 0) {
            promotions = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++){
                promotions.add(new ProdPromotion(arr.getJSONObject(i)));
            }
        }

        // The raw isVouch int is kept as is, with 0 passed as the default.
        vouch = getInt(json, "isVouch", 0);
        vouchShop = getString(json, "vouchShopName");

        videoUrl = getString(json, "videoUrl");
    }

    /**
     * One entry of largeImages: large, small and second image URLs plus a description. Each
     * instance is bound to the M703Response that built it.
     */
    public class ProdLargImage{
        private String largeImg;

        private String smallImg;

        private String secondImg;

        private String imgDesc;

        public ProdLargImage(JSONObject json) throws JSONException {
            largeImg = getString(json, "prodLargeImgUrl");
            smallImg = getString(json, "prodSmallImgUrl");
            secondImg = getString(json, "prodSecondImgUrl");
            imgDesc = getString(json, "prodImgDesc");
        }

        public String getLargImg() {
            return largeImg;
        }

        public void setLargImg(String largImg) {
            this.largeImg = largImg;
        }

        public String getSmallImg() {
            return smallImg;
        }

        public void setSmallImg(String smallImg) {
            this.smallImg = smallImg;
        }

        public String getSecondImg() {
            return secondImg;
        }

        public void setSecondImg(String secondImg) {
            this.secondImg = secondImg;
        }

        public String getImgDesc() {
            return imgDesc;
        }

        public void setImgDesc(String imgDesc) {
            this.imgDesc = imgDesc;
        }
    }

    /**
     * One entry of the attribute array; its value comes from the lower-case key attvalue.
     */
    public class ProdAttri{
        private String value;

        private String name;

        public ProdAttri(JSONObject json) throws JSONException {
            value = getString(json, "attvalue");
            name = getString(json, "name");
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One entry of groupAttribute, read from attValue and attName, unlike ProdAttri's attvalue and
     * name.
     */
    public class ProdGroupAttri{
        private String value;

        private String name;

        public ProdGroupAttri(JSONObject json) throws JSONException {
            value = getString(json, "attValue");
            name = getString(json, "attName");
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Package-private, so code outside this package reaches promotions only through getPromotions
     * and cannot name the element type.
     */
    class ProdPromotion{
        private String content;

        private String title;

        public ProdPromotion(JSONObject json) throws JSONException {
            content = getString(json, "content");
            title = getString(json, "title");
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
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
     * Takes a double and stores it formatted by df, so setMarketPrice(3) makes getMarketPrice
     * return "3.00".
     */
    public void setMarketPrice(double marketPrice) {
        this.marketPrice = df.format(marketPrice);
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    /**
     * Formats the same way as setMarketPrice.
     */
    public void setMemberPrice(double memberPrice) {
        this.memberPrice = df.format(memberPrice);
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public String getSubHead() {
        return subHead;
    }

    public void setSubHead(String subHead) {
        this.subHead = subHead;
    }

    public String getProdDesc() {
        return prodDesc;
    }

    public void setProdDesc(String prodDesc) {
        this.prodDesc = prodDesc;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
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

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getProdSimpleDesc() {
        return prodSimpleDesc;
    }

    public void setProdSimpleDesc(String prodSimpleDesc) {
        this.prodSimpleDesc = prodSimpleDesc;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    /**
     * Returns null when largeImages was missing or empty, as do the other three list getters in
     * that case.
     */
    public List<ProdLargImage> getLargImgs() {
        return largImgs;
    }

    public void setLargImgs(List<ProdLargImage> largImgs) {
        this.largImgs = largImgs;
    }

    public List<ProdAttri> getAttris() {
        return attris;
    }

    public void setAttris(List<ProdAttri> attris) {
        this.attris = attris;
    }

    public List<ProdGroupAttri> getGroupAttris() {
        return groupAttris;
    }

    public void setGroupAttris(List<ProdGroupAttri> groupAttris) {
        this.groupAttris = groupAttris;
    }

    public String getPricePromotion() {
        return pricePromotion;
    }

    public void setPricePromotion(String pricePromotion) {
        this.pricePromotion = pricePromotion;
    }

    public String getPricePromotionTime() {
        return pricePromotionTime;
    }

    public void setPricePromotionTime(String pricePromotionTime) {
        this.pricePromotionTime = pricePromotionTime;
    }

    public List<ProdPromotion> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<ProdPromotion> promotions) {
        this.promotions = promotions;
    }

    /**
     * Holds the raw isVouch value; no mapping to a boolean is done here.
     */
    public int getVouch() {
        return vouch;
    }

    public void setVouch(int vouch) {
        this.vouch = vouch;
    }

    public String getVouchShop() {
        return vouchShop;
    }

    public void setVouchShop(String vouchShop) {
        this.vouchShop = vouchShop;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
