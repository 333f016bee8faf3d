package net.zenvotro.component.protocol.datamodle;

import android.os.Parcel;
import android.os.Parcelable;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址: one entry of the mall address book (the "addresses" list and the 106 "addressBook"
 * object). It is passed between the address screens as a Parcelable.
 */
public class AddressBook implements Parcelable {

    private String addressId;
    private String firstName;
    private String mobile;
    private String phone;
    private String address1;
    private String zipCode;
    private String areaNo;
    private String province;
    private String city;
    private String town;

    public AddressBook() {
    }

    /**
     * Reads must follow exactly the order writeToParcel writes. Adding a field means adding it at
     * the same position in both places. Null strings come back as null.
     */
    protected AddressBook(Parcel in) {
        addressId = in.readString();
        firstName = in.readString();
        mobile = in.readString();
        phone = in.readString();
        address1 = in.readString();
        zipCode = in.readString();
        areaNo = in.readString();
        province = in.readString();
        city = in.readString();
        town = in.readString();
    }

    /**
     * Android finds the unparceling factory by this exact public static field name, CREATOR.
     */
    public static final Creator<AddressBook> CREATOR = new Creator<AddressBook>() {
        @Override
        public AddressBook createFromParcel(Parcel in) {
            return new AddressBook(in);
        }

        @Override
        public AddressBook[] newArray(int size) {
            return new AddressBook[size];
        }
    };

    public String getAddressId() {
        return addressId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress1() {
        return address1;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getAreaNo() {
        return areaNo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getTown() {
        return town;
    }

    /**
     * Only keys present in the JSON overwrite the fields. Invalid JSON is logged and leaves the
     * fields as they were.
     */
    public void instance(String json) {
        try {
            // Fields already set stay unless the JSON carries their key. Two calls with partial
            // JSON therefore merge into one address.
            JSONObject jo = new JSONObject(json);
            // Numbers are stored as text, e.g. a zipCode of 310000 becomes "310000".
            addressId = jo.optString("addressId", addressId);
            firstName = jo.optString("firstName", firstName);
            mobile = jo.optString("mobile", mobile);
            phone = jo.optString("phone", phone);
            address1 = jo.optString("address1", address1);
            zipCode = jo.optString("zipCode", zipCode);
            areaNo = jo.optString("areaNo", areaNo);
            province = jo.optString("province", province);
            city = jo.optString("city", city);
            town = jo.optString("town", town);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * The address under the same keys that instance() reads; null fields are left out.
     */
    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.putOpt("addressId", addressId);
            jo.putOpt("firstName", firstName);
            jo.putOpt("mobile", mobile);
            jo.putOpt("phone", phone);
            jo.putOpt("address1", address1);
            jo.putOpt("zipCode", zipCode);
            jo.putOpt("areaNo", areaNo);
            jo.putOpt("province", province);
            jo.putOpt("city", city);
            jo.putOpt("town", town);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return jo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads them.
        dest.writeString(addressId);
        dest.writeString(firstName);
        dest.writeString(mobile);
        dest.writeString(phone);
        dest.writeString(address1);
        dest.writeString(zipCode);
        dest.writeString(areaNo);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(town);
    }
}
