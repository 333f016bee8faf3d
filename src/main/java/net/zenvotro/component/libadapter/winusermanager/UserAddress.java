package net.zenvotro.component.libadapter.winusermanager;

import android.content.Context;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One postal address of the user, kept in the user info under "addresses" as JSON with the keys
 * addressId, customerId, lastName (receiver), mobile, provinceId, cityId, zip, address1, address2
 * and isDefault.
 */
public class UserAddress
{
    private static final String TAG = UserAddress.class.getSimpleName();

    /**
     * Leaves every string field null and mDefault false, so toJSON of a fresh instance holds only
     * "isDefault".
     */
    public UserAddress()
    {

    }

    /**
     * Reads each key only when present, so absent keys leave fields unset. Malformed JSON is
     * logged, not thrown, and the fields already read before the failure are kept.
     */
    private UserAddress(Context appContext, String info)
    {
        try
        {
            JSONObject address = new JSONObject(info);

            if (address.has("addressId"))
            {
                // getString turns non-string values into text, e.g. a numeric addressId 1024
                // becomes "1024".
                mAddressId = address.getString("addressId");
            }

            if (address.has("customerId"))
            {
                mCustomerId = address.getString("customerId");
            }

            if (address.has("lastName"))
            {
                mLastName = address.getString("lastName");
            }

            if (address.has("mobile"))
            {
                mMobile = address.getString("mobile");
            }

            if (address.has("provinceId"))
            {
                mProvinceId = address.getString("provinceId");
            }

            if (address.has("cityId"))
            {
                mCityId = address.getString("cityId");
            }

            if (address.has("zip"))
            {
                mZip = address.getString("zip");
            }

            if (address.has("address1"))
            {
                mAddress1 = address.getString("address1");
            }

            if (address.has("address2"))
            {
                mAddress2 = address.getString("address2");
            }

            // Read last, so a value that is not a boolean throws only after every string field is
            // already set. Only mDefault is then lost.
            if (address.has("isDefault"))
            {
                mDefault = address.getBoolean("isDefault");
            }
        }
        catch (JSONException e)
        {
            WinLog.e(e);
        }
    }

    /**
     * Never returns null; on bad JSON the object just has fewer fields set.
     */
    public static UserAddress getInstance(Context appContext, String info)
    {
        return new UserAddress(appContext, info);
    }

    /**
     * Writes only non-null fields, so a round trip through getInstance keeps absent keys absent.
     */
    public static JSONObject toJSON(UserAddress userAddress)
    {
        // Callers get an object even when a put fails; the keys added before the failure stay in
        // it.
        JSONObject address = new JSONObject();

        try
        {
            if (null != userAddress.mAddressId)
            {
                address.put("addressId", userAddress.mAddressId);
            }

            if (null != userAddress.mCustomerId)
            {
                address.put("customerId", userAddress.mCustomerId);
            }

            if (null != userAddress.mLastName)
            {
                address.put("lastName", userAddress.mLastName);
            }

            if (null != userAddress.mMobile)
            {
                address.put("mobile", userAddress.mMobile);
            }

            if (null != userAddress.mProvinceId)
            {
                address.put("provinceId", userAddress.mProvinceId);
            }

            if (null != userAddress.mCityId)
            {
                address.put("cityId", userAddress.mCityId);
            }

            if (null != userAddress.mZip)
            {
                address.put("zip", userAddress.mZip);
            }

            if (null != userAddress.mAddress1)
            {
                address.put("address1", userAddress.mAddress1);
            }

            if (null != userAddress.mAddress2)
            {
                address.put("address2", userAddress.mAddress2);
            }

            // Always written, even when the parsed JSON had no "isDefault"; an unset value goes
            // out as false.
            address.put("isDefault", userAddress.mDefault);
        }
        catch (JSONException e)
        {
            WinLog.e(e);
        }

        return address;
    }

    /**
     * addressId, customerId, lastName, mobile and address2 have no setters, so only getInstance
     * can fill them.
     */
    public String getAddressId()
    {
        return mAddressId;
    }

    public String getCustomerId()
    {
        return mCustomerId;
    }

    public String getLastName()
    {
        return mLastName;
    }

    public String getMobile()
    {
        return mMobile;
    }

    public String getProvinceId()
    {
        return mProvinceId;
    }

    public void setProvinceId(String provinceId)
    {
        this.mProvinceId = provinceId;
    }

    public String getCityId()
    {
        return mCityId;
    }

    public void setCityId(String cityId)
    {
        this.mCityId = cityId;
    }

    public String getZip()
    {
        return mZip;
    }

    public void setZip(String zip)
    {
        this.mZip = zip;
    }

    public String getAddress1()
    {
        return mAddress1;
    }

    public void setAddress1(String address1)
    {
        this.mAddress1 = address1;
    }

    public String getAddress2()
    {
        return mAddress2;
    }

    public boolean isDefault()
    {
        return mDefault;
    }

    public void setDefault(boolean isDefault)
    {
        this.mDefault = isDefault;
    }
    /**
     * Every string field stays null until the JSON or a setter fills it; mDefault starts false.
     */
    private String mAddressId;
    private String mCustomerId;
    private String mLastName;
    private String mMobile;
    private String mProvinceId;
    private String mCityId;
    private String mZip;
    private String mAddress1;
    private String mAddress2;
    private boolean mDefault;

}
