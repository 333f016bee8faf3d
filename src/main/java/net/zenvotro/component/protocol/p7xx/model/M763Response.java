/*
 * Models one coupon entry (水票) that a server response describes as a JSON object. The JSON
 * constructor fills every field, using defaults for missing keys, and toJsonObject writes the same
 * keys back, so the two form a round trip. The Parcel constructor and writeToParcel move the same
 * fields between Android components in one fixed order, which both must share. equals treats two
 * entries as the same coupon when their ids match, or, when this entry has no id, when their
 * configIds match.
 */
package net.zenvotro.component.protocol.p7xx.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class M763Response implements Parcelable {

    /**
     * Values for the type field; the JSON constructor falls back to 1, TYPE_FULL_CUT, when "type"
     * is absent.
     */
    public static final int TYPE_FULL_CUT = 1;
    public static final int TYPE_FULL_GIFTS = 2;

    /**
     * useScope codes are kept and compared as strings, so "1" and the number 1 from JSON are not
     * the same value here.
     */
    public static final String USETSCOPE_OFFLINE = "1";//线下
    public static final String USETSCOPE_ONLINE = "2";//线上
    public static final String USETSCOPE_ALL = "3";//线上和线下都可用

    private String id;
    private int type;
    private String desc;
    private double reducePrice;
    private double addPrice;
    private String title;
    private String pic;
    private String startdate;
    private String enddate;
    private String useScope;//水票使用范围

    /**
     * Read from and written to the JSON key "selected", not "isSelected"; 0 when the key is
     * missing.
     */
    private int mIsSelected;//选此券

    private String conditionAmount;//订单满多少钱才能使用

    //*************此水票是商圈赠送
    //sponsor=“SELLER”时必传
    private String sponsorName;//发起方名称（代言人名称）
    private String brandName;//品牌名称再增加一个服务名称
    //sponsor=”SELLER“/”DELEAR“时必传
    private String dealerId;//卖家ID

    private String sponsor;//SELLER HEAD(平台所赠水票) DEALER 品牌

    /**
     * The JSON constructor defaults this to 2 when "statType" is absent.
     */
    private int statType;//1 打折标识 2赠送标识
    private String discount;//打折折扣
    private String rate;//返点百分比
    private String giftDesc;//赠送描述
    private int hasFormula;//0-无公式,1-有公式

    private int couponType; //优惠券类型 0代表立减券

    //用于本地化封装、解析、兼容各种类型：目前包含：大额发票
    private String subType;

    //用户持有该水票的张数
    private String number;

    //新版水票活动ID
    private String configId;

    public M763Response(){

    }

    public M763Response(String id){
        this.id= id;
    }

    /**
     * Uses only the optX readers, so a missing key never throws: missing strings become "" and
     * missing ints and doubles take the defaults given here. For example, {"id":"7"} yields type
     * 1, statType 2, reducePrice 0.0, discount "0", rate "10", number "1", and "" for the other
     * strings.
     */
    public M763Response(JSONObject jo){
        this.id = jo.optString("id");
        this.type =jo.optInt("type", 1);
        this.desc = jo.optString("desc");
        this.reducePrice = jo.optDouble("reducePrice", 0);
        this.addPrice = jo.optDouble("addPrice", 0);
        this.title = jo.optString("title");
        this.pic = jo.optString("pic");
        this.startdate = jo.optString("startdate");
        this.enddate = jo.optString("enddate");
        this.useScope = jo.optString("useScope");
        this.mIsSelected = jo.optInt("selected");

        this.conditionAmount = jo.optString("conditionAmount");

        this.sponsor = jo.optString("sponsor");
        this.sponsorName = jo.optString("sponsorName");

        this.dealerId = jo.optString("dealerId");

        this.brandName = jo.optString("brandName");
        this.statType = jo.optInt("statType", 2);

        // These string defaults apply only when the key is missing; a key that is present is kept
        // as its string form, whatever it holds.
        this.discount = jo.optString("discount", "0");
        this.rate = jo.optString("rate", "10");
        this.giftDesc = jo.optString("giftDesc", "");
        this.hasFormula = jo.optInt("hasFormula", 0);

        this.couponType = jo.optInt("couponType", 0);

        this.subType = jo.optString("subType","");

        this.number = jo.optString("number", "1");

        this.configId = jo.optString("configId", "");
    }

    /**
     * Writes the keys the JSON constructor reads, so passing the result back to that constructor
     * rebuilds the same values. JSONObject.put with a null value removes the key, so null fields,
     * such as those left by the no-arg constructor, are left out. A NaN or infinite price makes
     * put throw; that is logged, and the object is returned holding the keys put before the
     * failure.
     */
    public JSONObject toJsonObject() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("type", type);
            jo.put("desc", desc);
            jo.put("reducePrice", reducePrice);
            jo.put("addPrice", addPrice);
            jo.put("title", title);
            jo.put("pic", pic);
            jo.put("startdate", startdate);
            jo.put("enddate", enddate);
            jo.put("useScope", useScope);
            jo.put("selected", mIsSelected);

            jo.put("conditionAmount", conditionAmount);

            jo.put("sponsor", sponsor);
            jo.put("sponsorName", sponsorName);

            jo.put("dealerId", dealerId);

            jo.put("brandName", brandName);
            jo.put("statType", statType);

            jo.put("discount", discount);
            jo.put("rate", rate);
            jo.put("giftDesc", giftDesc);
            jo.put("hasFormula", hasFormula);

            jo.put("couponType", couponType);

            jo.put("subType", subType);

            jo.put("number", number);

            jo.put("configId", configId);
        } catch (Exception e) {
            WinLog.e(e);
        }

        return jo;
    }



    /**
     * Reads values in exactly the order writeToParcel writes them. A field added to one method
     * must go in at the same position in the other, or every later value is read into the wrong
     * field.
     */
    private M763Response(Parcel in){
        this.desc = in.readString();
        this.id = in.readString();
        this.pic = in.readString();
        this.title = in.readString();
        this.type = in.readInt();
        // addPrice comes before reducePrice here and in writeToParcel, which is the reverse of the
        // field declaration order.
        this.addPrice = in.readDouble();
        this.reducePrice = in.readDouble();
        this.startdate = in.readString();
        this.enddate = in.readString();
        this.useScope = in.readString();
        this.mIsSelected = in.readInt();

        this.conditionAmount = in.readString();
        this.sponsor = in.readString();
        this.sponsorName = in.readString();
        this.dealerId = in.readString();
        this.brandName = in.readString();

        this.statType = in.readInt();
        this.discount = in.readString();
        this.rate = in.readString();
        this.giftDesc = in.readString();
        this.hasFormula = in.readInt();

        this.couponType = in.readInt();

        this.subType = in.readString();

        this.number = in.readString();

        this.configId = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the parcel layout that the private Parcel constructor depends on: desc,
     * id, pic and title come first, then the numbers and dates, then the sponsor and discount
     * fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        dest.writeString(this.id);
        dest.writeString(this.pic);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeDouble(addPrice);
        dest.writeDouble(this.reducePrice);
        dest.writeString(this.startdate);
        dest.writeString(this.enddate);
        dest.writeString(this.useScope);
        dest.writeInt(mIsSelected);

        dest.writeString(this.conditionAmount);
        dest.writeString(this.sponsor);
        dest.writeString(this.sponsorName);

        dest.writeString(this.dealerId);

        dest.writeString(this.brandName);
        dest.writeInt(this.statType);

        dest.writeString(this.discount);
        dest.writeString(this.rate);
        dest.writeString(this.giftDesc);
        dest.writeInt(this.hasFormula);

        dest.writeInt(this.couponType);

        dest.writeString(this.subType);

        dest.writeString(this.number);

        dest.writeString(this.configId);
    }

    /**
     * Android rebuilds parcelled instances through this static CREATOR, so it must stay public
     * static final and keep this name.
     */
    public static final Creator<M763Response> CREATOR = new Creator<M763Response>() {
        @Override
        public M763Response createFromParcel(Parcel source) {
            return new M763Response(source);
        }

        @Override
        public M763Response[] newArray(int size) {
            return new M763Response[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUseScope() {
        return useScope;
    }

    public void setUseScope(String useScope) {
        this.useScope = useScope;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public double getReducePrice() {
        return reducePrice;
    }

    public void setReducePrice(double reducePrice) {
        this.reducePrice = reducePrice;
    }

    public double getAddPrice() {
        return addPrice;
    }

    public void setAddPrice(double addPrice) {
        this.addPrice = addPrice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }
    public int getStatType() {
        return statType;
    }


    public String getRate() {
        return rate;
    }


    public String getDiscount() {
        return discount;
    }


    public int getIsSelected() {
        return this.mIsSelected;
    }

    public void setIsSelected(int isSelected) {
        this.mIsSelected = isSelected;
    }


    public String getBrandName() {
        return this.brandName;
    }


    public String getConditionAmount() {
        return conditionAmount;
    }


    public String getGiftDesc() {
        return giftDesc;
    }


    public int getHasFormula() {
        return hasFormula;
    }

    public int getCouponType() {
        return couponType;
    }

    public String getSubType() {
        return subType;
    }

    public String getNumber() {
        return number;
    }

    public String getConfigId() {
        return configId;
    }


    @Override
    public boolean equals(Object o) {
        // Object.equals, so this is the same-instance check.
        if(super.equals(o)) {
            return true;
        } else if(o instanceof M763Response) {
            M763Response task = (M763Response)o;
            // A non-empty id decides on its own. For example, ids "5" and "5" are equal even if
            // their configIds differ, and ids "5" and "6" are not equal.
            if (!TextUtils.isEmpty(this.id) && this.id.equals(task.getId())) {
                return true;
            } else if(TextUtils.isEmpty(this.id) && (!TextUtils.isEmpty(this.configId) && this.configId.equals(task.configId))) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
