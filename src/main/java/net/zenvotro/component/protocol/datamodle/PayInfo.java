/*
 * Holds one payment method. It is filled either from JSON, through the no-argument constructor and
 * then instance, or from a Parcel, through CREATOR and the Parcel constructor. writeToParcel
 * writes it back out. The Parcel path must read the seven values in exactly the order
 * writeToParcel writes them. The JSON keys default, typeDesc and typeName are stored in idefault,
 * payDesc and payName.
 */
package net.zenvotro.component.protocol.datamodle;

import android.os.Parcel;
import android.os.Parcelable;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfo implements Parcelable {

    private static final String TAG = PayInfo.class.getSimpleName();

    private boolean idefault;
    private String isOnline;
    private String payUrl;
    private String rate;
    private String sysNo;
    private String payDesc;
    private String payName;

    public boolean isIdefault() {
        return idefault;
    }

    public void setIdefault(boolean idefault) {
        this.idefault = idefault;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getSysNo() {
        return sysNo;
    }

    public void setSysNo(String sysNo) {
        this.sysNo = sysNo;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    /**
     * Only keys present in the JSON overwrite fields, so calling it on a used object keeps the
     * older values for missing keys. A syntax error is logged, and the fields read before the
     * failing key keep their new values.
     */
    public void instance(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            // Boolean.parseBoolean accepts "true" in any letter case and turns everything else,
            // such as "yes" or "1", into false.
            if (jo.has("default")) {
                idefault = Boolean.parseBoolean(jo.getString("default"));
            }
            if (jo.has("isOnline")) {
                isOnline = jo.getString("isOnline");
            }
            if (jo.has("payUrl")) {
                payUrl = jo.getString("payUrl");
            }
            if (jo.has("rate")) {
                rate = jo.getString("rate");
            }
            if (jo.has("sysNo")) {
                sysNo = jo.getString("sysNo");
            }
            if (jo.has("typeDesc")) {
                payDesc = jo.getString("typeDesc");
            }
            if (jo.has("typeName")) {
                payName = jo.getString("typeName");
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }


    /**
     * Reads the values back in the order writeToParcel writes them, and the flag returns from its
     * string form. A new field must be added at the same position in both methods.
     */
    public PayInfo(Parcel in) {
        this.idefault = Boolean.parseBoolean(in.readString());
        this.isOnline = in.readString();
        this.payUrl = in.readString();
        this.rate = in.readString();
        this.sysNo = in.readString();
        this.payDesc = in.readString();
        this.payName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Concatenation stores the boolean as the string "true" or "false", which parseBoolean in
        // the Parcel constructor turns back into the flag.
        dest.writeString(idefault + "");
        dest.writeString(isOnline);
        dest.writeString(payUrl);
        dest.writeString(rate);
        dest.writeString(sysNo);
        dest.writeString(payDesc);
        dest.writeString(payName);
    }

    public static final Parcelable.Creator<PayInfo> CREATOR = new Parcelable.Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel source) {
            return new PayInfo(source);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };

    public PayInfo() {
    }
}
