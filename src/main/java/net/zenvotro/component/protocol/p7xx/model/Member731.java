/*
 * Store or dealer record read from JSON and passed between Android components as a Parcelable. The
 * JSON constructor fills the public fields and writeToParcel flattens them. CREATOR rebuilds them
 * through the Parcel constructor, which reads them back in the same order.
 */
package net.zenvotro.component.protocol.p7xx.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Member731 implements Parcelable{
    /**
     * String values for the payMethods field: "1" when supported, "0" when not.
     */
    public static final String PAYMETHODS_SUPPORT = "1";
    public static final String PAYMETHODS_NOT_SUPPORT = "0";
    public String address;
    public String contact;
    public String id;
    public long distance;
    public String name;
    public String phone;
    public String latitude;
    public String longitude;
    public String payMethods;
    public Member731(JSONObject json) {
        address = json.optString("address");
        contact = json.optString("contact");
        // id comes from "dealerId" when that key exists, even if it is empty, and otherwise from
        // "salerId"; with neither key it stays null.
        if(json.has("dealerId"))
            id = json.optString("dealerId");
        else if(json.has("salerId"))
            id = json.optString("salerId");
        distance = json.optLong("distance");
        name = json.optString("name");
        // The phone field is read from the "number" key.
        phone = json.optString("number");
        // Coordinates stay null when absent. The other strings fall back to optString's empty
        // string, and distance falls back to 0.
        if(json.has("longitude")){
            longitude = json.optString("longitude");
        }
        if(json.has("latitude")){
            latitude = json.optString("latitude");
        }
        payMethods = json.optString("payMethods");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(contact);
        dest.writeString(id);
        dest.writeLong(distance);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(payMethods);
    }

    public static final Parcelable.Creator<Member731> CREATOR= new Parcelable.Creator<Member731>() {
        @Override
        public Member731 createFromParcel(Parcel source) {
            return new Member731(source);
        }
        @Override
        public Member731[] newArray(int size) {
            return new Member731[size];
        }
    };

    public Member731(Parcel p) {
        address = p.readString();
        contact = p.readString();
        id = p.readString();
        distance = p.readLong();
        name = p.readString();
        phone = p.readString();
        longitude = p.readString();
        latitude = p.readString();
        payMethods = p.readString();
    }

}
