/*
 * Serializable value object for one install order row, filled either through setters or by the
 * JSONObject constructor, which copies eight string keys into matching fields. M221Response,
 * M222Response, M223Response and M224Response all build their lists through that constructor.
 */
package net.zenvotro.component.protocol.p2xx.modle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallOrder implements Serializable {
    private String mDate;
    private String mInstallOrderNum;
    private String mSrName;
    private String mSrId;

    private String mSalerShopName;

    public String getSalerShopName() {
        return mSalerShopName;
    }

    public void setSalerShopName(String salerShopName) {
        mSalerShopName = salerShopName;
    }

    public String getSalerId() {
        return mSalerId;
    }

    public void setSalerId(String salerId) {
        mSalerId = salerId;
    }

    private String mSalerId;
    private String mTime;
    private String mOrderMoney;

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }

    /**
     * Leaves every field null until setters run.
     */
    public InstallOrder() {

    }

    /**
     * Reads each key with optString, so a missing key gives an empty string instead of an
     * exception. The wire names differ from the accessors: dateStr feeds getDate, timeStr feeds
     * getTime and installOrderNum feeds getInstallNum.
     */
    public InstallOrder(JSONObject json) throws JSONException {
        mDate = json.optString("dateStr");
        mInstallOrderNum = json.optString("installOrderNum");
        mSrName = json.optString("srName");
        mSrId = json.optString("srId");
        mSalerShopName = json.optString("salerShopName");
        mSalerId = json.optString("salerId");
        mTime = json.optString("timeStr");
        mOrderMoney = json.optString("orderMoney");
    }


    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public String getInstallNum() {
        return mInstallOrderNum;
    }

    public void setInstallNum(String installNum) {
        this.mInstallOrderNum = installNum;
    }

    public String getSrName() {
        return mSrName;
    }

    public void setSrName(String srName) {
        this.mSrName = srName;
    }

    public String getSrId() {
        return mSrId;
    }

    public void setSrId(String srId) {
        this.mSrId = srId;
    }

    /**
     * Money stays as the raw string; nothing here parses or formats it.
     */
    public String getOrderMoney() {
        return mOrderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.mOrderMoney = orderMoney;
    }


}
