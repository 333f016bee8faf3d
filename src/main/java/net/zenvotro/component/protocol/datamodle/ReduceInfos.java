/*
 * Carries six string values, dealerid, payDiscount, payDiscountType, payOccurrenceDiscount,
 * payType and preOrderId. They arrive either from a JSON string through instance or from an
 * Android Parcel, with plain getters and setters for each. writeToParcel and the Parcel
 * constructor move the six strings in one fixed order, so the two must change together.
 */
package net.zenvotro.component.protocol.datamodle;

import android.os.Parcel;
import android.os.Parcelable;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ReduceInfos implements Parcelable {
    /**
     * Unparcelling goes through the protected Parcel constructor; newArray only allocates an array
     * of nulls.
     */
    public static final Parcelable.Creator<ReduceInfos> CREATOR = new Parcelable.Creator<ReduceInfos>() {
        @Override
        public ReduceInfos createFromParcel(Parcel in) {
            return new ReduceInfos(in);
        }

        @Override
        public ReduceInfos[] newArray(int size) {
            return new ReduceInfos[size];
        }
    };
    private String dealerid;
    private String payDiscount;
    private String payDiscountType;
    private String payOccurrenceDiscount;
    private String payType;
    private String preOrderId;

    public ReduceInfos() {
    }

    /**
     * Reads the six strings in the order writeToParcel writes them. A change to either method must
     * be mirrored in the other, or values land in the wrong fields.
     */
    protected ReduceInfos(Parcel in) {
        dealerid = in.readString();
        payDiscount = in.readString();
        payDiscountType = in.readString();
        payOccurrenceDiscount = in.readString();
        payType = in.readString();
        preOrderId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dealerid);
        dest.writeString(payDiscount);
        dest.writeString(payDiscountType);
        dest.writeString(payOccurrenceDiscount);
        dest.writeString(payType);
        dest.writeString(preOrderId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDealerid() {
        return dealerid;
    }

    public void setDealerid(String dealerid) {
        this.dealerid = dealerid;
    }

    public String getPayDiscount() {
        return payDiscount;
    }

    public void setPayDiscount(String payDiscount) {
        this.payDiscount = payDiscount;
    }

    public String getPayDiscountType() {
        return payDiscountType;
    }

    public void setPayDiscountType(String payDiscountType) {
        this.payDiscountType = payDiscountType;
    }

    public String getPayOccurrenceDiscount() {
        return payOccurrenceDiscount;
    }

    public void setPayOccurrenceDiscount(String payOccurrenceDiscount) {
        this.payOccurrenceDiscount = payOccurrenceDiscount;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPreOrderId() {
        return preOrderId;
    }

    public void setPreOrderId(String preOrderId) {
        this.preOrderId = preOrderId;
    }

    /**
     * Only new JSONObject can throw here, since optString does not, so malformed text is logged
     * and leaves every field as it was. The has checks keep an existing value when a key is
     * absent, where optString alone would overwrite it with an empty string.
     */
    public void instance(String item) {
        try {
            JSONObject jobj = new JSONObject(item);
            if (jobj.has("dealerid")) {
                this.dealerid = jobj.optString("dealerid");
            }

            if (jobj.has("payDiscount")) {
                this.payDiscount = jobj.optString("payDiscount");
            }

            if (jobj.has("payDiscountType")) {
                this.payDiscountType = jobj.optString("payDiscountType");
            }

            if (jobj.has("payOccurrenceDiscount")) {
                this.payOccurrenceDiscount = jobj.optString("payOccurrenceDiscount");
            }

            if (jobj.has("payType")) {
                this.payType = jobj.optString("payType");
            }

            if (jobj.has("preOrderId")) {
                this.preOrderId = jobj.optString("preOrderId");
            }
        } catch (JSONException ex) {
            WinLog.e(ex);
        }
    }
}
