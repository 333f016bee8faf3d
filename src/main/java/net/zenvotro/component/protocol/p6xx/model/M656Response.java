/*
 * Holds one card record as eleven string fields, filled either one by one through setters after
 * the no-argument constructor, or all at once from a JSONObject. The JSON constructor reads each
 * field by its KEY_ constant through optString, so no field is null afterwards. The no-argument
 * constructor leaves every field null until it is set. The two public CARDTYPE_ constants match
 * the values listed in the card type field's comment.
 */
package net.zenvotro.component.protocol.p6xx.model;

import java.io.Serializable;

import org.json.JSONObject;

public class M656Response implements Serializable{
    
    public static final String CARDTYPE_DEBIT_CARD = "1";//储蓄卡
    
    public static final String CARDTYPE_CREDIT_CARD = "2";//信用卡
    
    private static final String KEY_BANKTYPE = "banktype";
    
    private static final String KEY_CARDNUM = "cardnum";
    
    private static final String KEY_CARDUSERNAME = "cardusername";
    
    private static final String KEY_CARDUSERID = "carduserid";
    
    private static final String KEY_CARDIDENTI = "cardidenti";
    
    private static final String KEY_BANKTELEPHONE = "banktelephone";
    
    private static final String KEY_CARDTYPE = "cardtype";
    
    private static final String KEY_ISDEFAULT = "isdefault";//0非默认 1为默认
    
    private static final String KEY_ISVERIFY = "isverify";
    
    private static final String KEY_ID = "id";
    
    private static final String KEY_BANKTYPEID = "banktypeid";
    
    public M656Response(){}
    
    /**
     * optString returns "" for a missing key and the string form of a non-string value, so
     * {"cardtype":2} gives mCardtype "2", equal to CARDTYPE_CREDIT_CARD, while an absent
     * "isverify" gives "". A null json argument throws NullPointerException on the first read.
     */
    public M656Response(JSONObject json){
        mBankType = json.optString(KEY_BANKTYPE);
        mCardnum = json.optString(KEY_CARDNUM);
        mCardusername = json.optString(KEY_CARDUSERNAME);
        mCarduserid = json.optString(KEY_CARDUSERID);
        mCardidenti = json.optString(KEY_CARDIDENTI);
        mBanktelephone = json.optString(KEY_BANKTELEPHONE);
        mCardtype = json.optString(KEY_CARDTYPE);
        mIsdefault = json.optString(KEY_ISDEFAULT);
        mIsverify = json.optString(KEY_ISVERIFY);
        mId = json.optString(KEY_ID);
        mBanktypeid= json.optString(KEY_BANKTYPEID);
    }
    
    private String mBankType;//卡种类
    
    private String mCardnum;//银行卡号
    
    private String mCardusername;//持卡人证件人姓名
    
    private String mCarduserid;//持卡人证件号
    
    private String mCardidenti;//持卡人证件类型
    
    private String mBanktelephone;//预留手机号码
    
    private String mCardtype;//卡类型1借记卡2信用卡
    
    /**
     * Kept as a string, so compare it with "1" or "0" rather than parsing it; an absent key in the
     * JSON yields "", which matches neither.
     */
    private String mIsdefault;//1为默认 0为非默认
    
    private String mIsverify;
    
    private String mId;
    
    private String mBanktypeid;
    public String getmBankType() {
        return mBankType;
    }

    public void setmBankType(String mBankType) {
        this.mBankType = mBankType;
    }

    public String getmCardnum() {
        return mCardnum;
    }

    public void setmCardnum(String mCardnum) {
        this.mCardnum = mCardnum;
    }

    public String getmCardusername() {
        return mCardusername;
    }

    public void setmCardusername(String mCardusername) {
        this.mCardusername = mCardusername;
    }

    public String getmCarduserid() {
        return mCarduserid;
    }

    public void setmCarduserid(String mCarduserid) {
        this.mCarduserid = mCarduserid;
    }

    public String getmCardidenti() {
        return mCardidenti;
    }

    public void setmCardidenti(String mCardidenti) {
        this.mCardidenti = mCardidenti;
    }

    public String getmBanktelephone() {
        return mBanktelephone;
    }

    public void setmBanktelephone(String mBanktelephone) {
        this.mBanktelephone = mBanktelephone;
    }

    public String getmCardtype() {
        return mCardtype;
    }

    public void setmCardtype(String mCardtype) {
        this.mCardtype = mCardtype;
    }

    public String getmIsdefault() {
        return mIsdefault;
    }

    public void setmIsdefault(String mIsdefault) {
        this.mIsdefault = mIsdefault;
    }

    public String gemIsverify() {
        return mIsverify;
    }

    public void setmIsverify(String mIsverify) {
        this.mIsverify = mIsverify;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }
    
    /**
     * Unlike the other accessors, this pair drops the m prefix from its name while still reading
     * and writing mBanktypeid.
     */
    public String getBanktypeid() {
        return mBanktypeid;
    }

    public void setBanktypeid(String mBanktypeid) {
        this.mBanktypeid = mBanktypeid;
    }
   
}
