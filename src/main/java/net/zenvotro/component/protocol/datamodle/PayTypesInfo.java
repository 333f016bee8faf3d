/*
 * Holds one payment option as four strings. instance fills them from JSON, and the protected
 * constructor fills them from a Parcel through CREATOR. Both Parcel methods handle selected, desc,
 * payType and payDiscount in that order, and any new field must go at the same position in each.
 */
package net.zenvotro.component.protocol.datamodle;

import android.os.Parcel;
import android.os.Parcelable;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTypesInfo implements Parcelable {

    private String selected;
    private String desc;
    private String payType;
    private String payDiscount;

    public PayTypesInfo() {
    }

    protected PayTypesInfo(Parcel in) {
        selected = in.readString();
        desc = in.readString();
        payType = in.readString();
        payDiscount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(selected);
        dest.writeString(desc);
        dest.writeString(payType);
        dest.writeString(payDiscount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PayTypesInfo> CREATOR = new Parcelable.Creator<PayTypesInfo>() {
        @Override
        public PayTypesInfo createFromParcel(Parcel in) {
            return new PayTypesInfo(in);
        }

        @Override
        public PayTypesInfo[] newArray(int size) {
            return new PayTypesInfo[size];
        }
    };

    /**
     * Only keys present in the JSON overwrite fields, so a second call keeps any values the new
     * JSON lacks. Text that is not a JSON object is logged, the fields are left unchanged, and the
     * object can still be used.
     */
    public void instance(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            // After the has check, optString returns the value as text, so a number such as 5
            // becomes "5".
            if (jo.has("selected"))
                this.selected = jo.optString("selected");
            if (jo.has("desc"))
                this.desc = jo.optString("desc");
            if (jo.has("payType"))
                this.payType = jo.optString("payType");
            if (jo.has("payDiscount"))
                this.payDiscount = jo.optString("payDiscount");

        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayDiscount() {
        return payDiscount;
    }

    public void setPayDiscount(String payDiscount) {
        this.payDiscount = payDiscount;
    }
}
