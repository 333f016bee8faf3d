/*
 * Holds six optional text fields about a baby and converts them to and from a JSON object.
 * getInstance parses a JSON string and copies only the keys that are present. toJSON writes only
 * the fields that are non-null, so a round trip keeps absent keys absent instead of writing them
 * as null. Parse and write errors are logged rather than thrown, so both conversions hand back an
 * object even on error, possibly partly filled.
 */
package net.zenvotro.component.libadapter.winusermanager;

import android.content.Context;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBabyInfo
{
    private static final String TAG = UserBabyInfo.class.getSimpleName();

    /**
     * Leaves every field null; the setters fill it, and toJSON of an untouched instance yields an
     * empty object.
     */
    public UserBabyInfo()
    {

    }

    private UserBabyInfo(Context appContext, String info)
    {
        // Fields are assigned in the order below, so when parsing fails partway, the fields read
        // before the failure stay set and the rest stay null; text that is not JSON leaves all six
        // null.
        try
        {
            JSONObject babyInfo = new JSONObject(info);

            if (babyInfo.has("babystatus"))
            {
                mBabyStatus = babyInfo.getString("babystatus");
            }

            if (babyInfo.has("babysex"))
            {
                mBabySex = babyInfo.getString("babysex");
            }

            if (babyInfo.has("babyname"))
            {
                mBabyName = babyInfo.getString("babyname");
            }

            if (babyInfo.has("edc"))
            {
                mEdc = babyInfo.getString("edc");
            }

            if (babyInfo.has("birthdate"))
            {
                mBirthDate = babyInfo.getString("birthdate");
            }

            if (babyInfo.has("birthtime"))
            {
                mBirthTime = babyInfo.getString("birthtime");
            }
        }
        catch (JSONException e)
        {
            WinLog.e(e);
        }
    }

    /**
     * Builds a new object on each call; nothing is cached.
     */
    public static UserBabyInfo getInstance(Context appContext, String info)
    {
        UserBabyInfo babyInfo = new UserBabyInfo(appContext, info);

        return babyInfo;
    }

    /**
     * userBabyInfo must not be null, since its fields are read without a check. The keys match
     * those read by getInstance, so passing the result's text back to getInstance restores the
     * same non-null fields.
     */
    public static JSONObject toJSON(UserBabyInfo userBabyInfo)
    {
        JSONObject babyInfo = new JSONObject();

        try
        {
            if (null != userBabyInfo.mBabyStatus)
            {
                babyInfo.put("babystatus", userBabyInfo.mBabyStatus);
            }

            if (null != userBabyInfo.mBabySex)
            {
                babyInfo.put("babysex", userBabyInfo.mBabySex);
            }

            if (null != userBabyInfo.mBabyName)
            {
                babyInfo.put("babyname", userBabyInfo.mBabyName);
            }

            if (null != userBabyInfo.mEdc)
            {
                babyInfo.put("edc", userBabyInfo.mEdc);
            }

            if (null != userBabyInfo.mBirthDate)
            {
                babyInfo.put("birthdate", userBabyInfo.mBirthDate);
            }

            if (null != userBabyInfo.mBirthTime)
            {
                babyInfo.put("birthtime", userBabyInfo.mBirthTime);
            }
        }
        catch (JSONException e)
        {
            WinLog.e(e);
        }

        return babyInfo;
    }

    public String getBabystatus()
    {
        return mBabyStatus;
    }

    public void setBabystatus(String babyStatus)
    {
        this.mBabyStatus = babyStatus;
    }

    public String getBabysex()
    {
        return mBabySex;
    }

    public void setBabysex(String babySex)
    {
        this.mBabySex = babySex;
    }

    public String getBabyname()
    {
        return mBabyName;
    }

    public void setBabyname(String babyName)
    {
        this.mBabyName = babyName;
    }

    public String getEdc()
    {
        return mEdc;
    }

    public void setEdc(String edc)
    {
        this.mEdc = edc;
    }

    public String getBirthdate()
    {
        return mBirthDate;
    }

    public void setBirthdate(String birthdate)
    {
        this.mBirthDate = birthdate;
    }

    public String getBirthtime()
    {
        return mBirthTime;
    }

    public void setBirthtime(String birthtime)
    {
        this.mBirthTime = birthtime;
    }

    /**
     * All six stay null until a parse or a setter assigns them.
     */
    private String mBabyStatus;
    private String mBabySex;
    private String mBabyName;
    private String mEdc;
    private String mBirthDate;
    private String mBirthTime;

}
