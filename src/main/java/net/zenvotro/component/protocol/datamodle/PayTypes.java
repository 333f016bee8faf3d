/*
 * Groups payment options into two lists of PayTypesInfo, f2fPay and quickPay. instance fills both
 * lists from JSON. writeToParcel and the Parcel constructor carry them across a Parcel, f2fPay
 * first and then quickPay, and the reader must keep that order.
 */
package net.zenvotro.component.protocol.datamodle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayTypes implements Parcelable{

    private List<PayTypesInfo> f2fPay;
    private List<PayTypesInfo> quickPay;


    public PayTypes() {
    }

    public List<PayTypesInfo> getF2fPay() {
        return f2fPay;
    }

    public void setF2fPay(List<PayTypesInfo> f2fPay) {
        this.f2fPay = f2fPay;
    }

    public List<PayTypesInfo> getQuickPay() {
        return quickPay;
    }

    public void setQuickPay(List<PayTypesInfo> quickPay) {
        this.quickPay = quickPay;
    }

    /**
     * createTypedArrayList returns null when writeTypedList was given a null list, so a list that
     * was never parsed stays null after the round trip.
     */
    protected PayTypes(Parcel in) {
        f2fPay = in.createTypedArrayList(PayTypesInfo.CREATOR);
        quickPay = in.createTypedArrayList(PayTypesInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(f2fPay);
        dest.writeTypedList(quickPay);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PayTypes> CREATOR = new Parcelable.Creator<PayTypes>() {
        @Override
        public PayTypes createFromParcel(Parcel in) {
            return new PayTypes(in);
        }

        @Override
        public PayTypes[] newArray(int size) {
            return new PayTypes[size];
        }
    };

    /**
     * Each list is replaced only when its key is present. The array is read back as text with
     * optString and parsed again by new JSONArray. If that text is not an array, the error is
     * logged and the later key is skipped, so f2fPay may be set while quickPay stays null.
     */
    public void instance(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            if(jo.has("f2fPay")) {
                JSONArray f2fArray = new JSONArray(jo.optString("f2fPay"));
                this.f2fPay = new ArrayList<>();
                // Elements keep their order. An element that is not an object still yields a
                // PayTypesInfo with null fields, since PayTypesInfo.instance logs its own error.
                for (int i = 0; i < f2fArray.length(); i++) {
                    PayTypesInfo instance = new PayTypesInfo();
                    instance.instance(f2fArray.optString(i));
                    if(instance != null)
                        this.f2fPay.add(instance);
                }
            }
            if(jo.has("quickPay")) {
                JSONArray quicArray = new JSONArray(jo.optString("quickPay"));
                this.quickPay = new ArrayList<>();
                for (int i = 0; i < quicArray.length(); i++) {
                    PayTypesInfo instance = new PayTypesInfo();
                    instance.instance(quicArray.optString(i));
                    if(instance != null)
                        this.quickPay.add(instance);
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

}
