/*
 * Reads one promotion record from a JSON object in its constructor and keeps it as plain fields
 * with getters and setters. The class implements Serializable with a fixed serialVersionUID, and
 * all of its own fields are Strings, ints or doubles, so an instance can be written with Java
 * serialization. Time fields such as beginTime and endTime stay as the raw text from the reply;
 * nothing here parses or compares them.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询活动信息
 */
public class M720Response extends M7xxBaseResponse implements Serializable {

    /**
     * Java deserialization rejects a stream whose serialVersionUID differs from the class value,
     * so a change here makes instances stored earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String beginTime;
    private String cateSysNo;
    private String content;
    private String createTime;
    private String endTime;
    private String inCity;
    private String weekCycle;
    private String imageUrl;
    private String imageDesc;
    private String prodId;
    private String shareInfo;
    private String shopsUrl;
    private String cityInfo;
    private int shopNum;
    private double promPrice;
    private double marketPrice;
    private String status;
    private String sysNo;
    private String title;

    /**
     * Several JSON keys differ from the field names and must match the reply exactly:
     * categorySysNo fills cateSysNo, promtionprice fills promPrice, promotionImageName fills
     * imageUrl, promotionImageDesc fills imageDesc and promotionproductId fills prodId.
     */
    public M720Response(JSONObject data) throws JSONException {

        // The constructor declares JSONException, so a failure in any helper call reaches the
        // caller and no partly built object is returned.
        beginTime = getString(data, "beginTime");
        cateSysNo = getString(data, "categorySysNo");
        content = getString(data, "content");
        createTime = getString(data, "createTime");
        endTime = getString(data, "endTime");
        inCity = getString(data, "inCity");

        // promPrice is read as a double through getDouble, while shopNum below goes through getInt
        // with 0 as an extra argument.
        promPrice = getDouble(data, "promtionprice");

        status = getString(data, "status");
        sysNo = getString(data, "sysNo");
        title = getString(data, "title");
        weekCycle = getString(data, "weekCycle");
        shopNum = getInt(data, "shopNum", 0);
        imageUrl = getString(data, "promotionImageName");
        imageDesc = getString(data, "promotionImageDesc");
        prodId = getString(data, "promotionproductId");
        shareInfo = getString(data, "shareInfo");
        cityInfo = getString(data, "cityInfo");
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getCateSysNo() {
        return cateSysNo;
    }

    public void setCateSysNo(String cateSysNo) {
        this.cateSysNo = cateSysNo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getInCity() {
        return inCity;
    }

    public void setInCity(String inCity) {
        this.inCity = inCity;
    }

    public double getPromPrice() {
        return promPrice;
    }

    public void setPromPrice(double promPrice) {
        this.promPrice = promPrice;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSysNo() {
        return sysNo;
    }

    public void setSysNo(String sysNo) {
        this.sysNo = sysNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWeekCycle() {
        return weekCycle;
    }

    public void setWeekCycle(String weekCycle) {
        this.weekCycle = weekCycle;
    }

    /**
     * imageUrl holds the promotionImageName value exactly as read and is returned unchanged, with
     * nothing added in front of it.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public void setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public int getShopNum() {
        return shopNum;
    }

    public void setShopNum(int shopNum) {
        this.shopNum = shopNum;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getShopsUrl() {
        return shopsUrl;
    }

    public void setShopsUrl(String shopsUrl) {
        this.shopsUrl = shopsUrl;
    }

    public String getCityInfo() {
        return cityInfo;
    }

    public void setCityInfo(String cityInfo) {
        this.cityInfo = cityInfo;
    }
}
