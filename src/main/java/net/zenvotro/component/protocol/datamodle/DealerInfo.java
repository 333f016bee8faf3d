/*
 * Models a dealer record that instance fills from JSON, that getters and setters edit, and that
 * travels between Android components as a Parcelable. The online flag is stored as text, so
 * getIsOnline and setIsOnline convert between that text and a boolean. Parceling writes the five
 * strings in one fixed order that the Parcel constructor must read back identically.
 */
package net.zenvotro.component.protocol.datamodle;

import android.os.Parcel;
import android.os.Parcelable;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店对象
 */
public class DealerInfo implements Parcelable {

    private static final String TAG = DealerInfo.class.getSimpleName();

    /**
     * Only this exact text counts as online; setIsOnline(false) stores "0", and null, empty or any
     * other text reads back as false.
     */
    private static final String ISONLINE_ONLINE = "1";

    private String dealerid;
    private String dealername;
    private String dealtip;
    private String isOnline;
    private String paySelect;

    /**
     * Reads in writeToParcel's order (dealerid, dealtip, dealername, isOnline, paySelect), which
     * differs from the declaration order; changing one side alone swaps values between fields.
     */
    protected DealerInfo(Parcel in) {
        dealerid = in.readString();
        dealtip = in.readString();
        dealername = in.readString();
        isOnline = in.readString();
        paySelect = in.readString();
    }

    public DealerInfo() {

    }

    public static final Creator<DealerInfo> CREATOR = new Creator<DealerInfo>() {
        @Override
        public DealerInfo createFromParcel(Parcel in) {
            return new DealerInfo(in);
        }

        @Override
        public DealerInfo[] newArray(int size) {
            return new DealerInfo[size];
        }
    };

    public String getDealerid() {
        return dealerid;
    }

    public void setDealerid(String dealerid) {
        this.dealerid = dealerid;
    }

    public String getDealername() {
        return dealername;
    }

    public void setDealername(String dealername) {
        this.dealername = dealername;
    }

    public String getDealtip() {
        return dealtip;
    }

    public void setDealtip(String dealtip) {
        this.dealtip = dealtip;
    }

    public boolean getIsOnline() {
        return ISONLINE_ONLINE.equals(isOnline);
    }

    public void setIsOnline(boolean isOnline) {
        if (isOnline) {
            this.isOnline = ISONLINE_ONLINE;
        } else {
            this.isOnline = "0";
        }
    }

    public String getPaySelect() {
        return paySelect;
    }

    public void setPaySelect(String paySelect) {
        this.paySelect = paySelect;
    }

    /**
     * Only top-level keys that are present overwrite fields, and the rest keep their values.
     * Online state and pay selection come from a nested payInfo object, where optString gives an
     * empty string for a missing key, so an absent isOnline reads as offline. Malformed JSON is
     * only logged.
     */
    public void instance(String json) {

        try {
            JSONObject jobj = new JSONObject(json);
            if (jobj.has("dealerid")) {
                dealerid = jobj.getString("dealerid");
            }
            if (jobj.has("dealername")) {
                dealername = jobj.getString("dealername");
            }
            if (jobj.has("dealtip")) {
                dealtip = jobj.getString("dealtip");
            }

            JSONObject jsonPayInfo = jobj.optJSONObject("payInfo");
            if (jsonPayInfo != null) {
                isOnline = jsonPayInfo.optString("isOnline");
                paySelect = jsonPayInfo.optString("selectedType");
            }
        } catch (JSONException ex) {
            WinLog.e(ex);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest , int flags) {
        dest.writeString(dealerid);
        dest.writeString(dealtip);
        dest.writeString(dealername);
        dest.writeString(isOnline);
        dest.writeString(paySelect);
    }
}
