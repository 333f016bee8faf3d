/*
 * Wraps a user profile held as a JSON array whose first object carries the fields. Every put and
 * get method works on that first object, jsonCustomer, and toJSON hands back the enclosing array,
 * so writes show up there without any copy step. On a missing key or a JSONException, readers
 * return a default ("" for strings, false, 0 or an empty list) instead of throwing, though several
 * of them parse stored text into numbers or booleans. Some getters map a requested name onto one
 * of several stored keys.
 */
package net.zenvotro.component.usermgr;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.UserAddress;
import net.zenvotro.component.libadapter.winusermanager.UserBabyInfo;
import net.zenvotro.component.protocol.datamodle.ScoreData;
import net.zenvotro.winbase.libadapter.winsharesdk.ShareParam;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinUserInfo implements IWinUserInfo{

    private static final String TAG = WinUserInfo.class.getSimpleName();
    
    /**
     * Both fields start non-null; jsonCustomer must stay an element of jsonCustomers, or put calls
     * would not reach toJSON's output.
     */
    private JSONArray jsonCustomers = new JSONArray();
    private JSONObject jsonCustomer = new JSONObject();

    public WinUserInfo() {
        jsonCustomers = new JSONArray();
        jsonCustomer = new JSONObject();
        // The new empty object becomes the array's only element, so toJSON returns [{}] until
        // something is put.
        jsonCustomers.put(jsonCustomer);
    }

    /**
     * Null or unparsable input, or an empty array, gives an array holding a new empty object, so
     * later put* calls are reflected in toJSON.
     */
    public WinUserInfo(Context ctx, String jsonStr) {
        if (jsonStr != null) {
            try {
                jsonCustomers = new JSONArray(jsonStr);
                if (jsonCustomers.length() >= 1) {
                    // Only index 0 is used; any further elements stay in the array and are
                    // returned unchanged by toJSON.
                    jsonCustomer = jsonCustomers.getJSONObject(0);
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        if (jsonCustomers.length() == 0) {
            jsonCustomers.put(jsonCustomer);
        }
    }

    @Override
    public void put(String property, String value) {
        // Null or empty values are skipped, so put cannot clear a key with "" and an existing
        // value stays.
        if (!TextUtils.isEmpty(value)) {
            try {
                jsonCustomer.put(property, value);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
    }

    @Override
    public void putInt(String property, int value) {
        try {
            // Always written, including 0, unlike put, which skips empty strings.
            jsonCustomer.put(property, value);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    @Override
    public void putBoolean(String property, boolean value) {
        try {
            jsonCustomer.put(property, value);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }
    
    @Override
    public void putAddresses(String property, List<UserAddress> addresses) {
        // A null list still writes an empty array, replacing any earlier value under that key.
        JSONArray jsonAddresses = new JSONArray();
        if (addresses != null) {
            for (UserAddress uaddr : addresses) {
                jsonAddresses.put(UserAddress.toJSON(uaddr));
            }
        }
        try {
            jsonCustomer.put(property, jsonAddresses);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    @Override
    public void putBabyInfo(String property, List<UserBabyInfo> babyinfo) {
        JSONArray jsonBabyInfo = new JSONArray();
        if (babyinfo != null) {
            for (UserBabyInfo ubbi : babyinfo) {
                jsonBabyInfo.put(UserBabyInfo.toJSON(ubbi));
            }
        }
        try {
            jsonCustomer.put(property, jsonBabyInfo);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    @Override
    public void putShareParam(String property, List<ShareParam> shareParam) {
        JSONArray params = new JSONArray();
        // When the list counts as empty, the key is still set, to an empty array.
        if (!UtilsCollections.isEmpty(shareParam)) {
            for (ShareParam p : shareParam) {
                params.put(p.toJson());
            }
        }
        try {
            jsonCustomer.put(property, params);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }
    
    @Override
    public JSONArray toJSON() {
        // Returns the field itself rather than a copy, so later puts show in the returned array
        // and edits made through it affect this object.
        return jsonCustomers;
    }

    @Override
    public boolean getBoolean(String property) {
        // Only isProfileComplete, loginmethodID and isBind are recognized; any other name returns
        // false. The value is read as text, so a stored true or "TRUE" gives true, and anything
        // else, such as "1", gives false.
        boolean result = false;
        try {
            if (TextUtils.equals(property,
                    "isProfileComplete")) {
                if (jsonCustomer.has("isProfileComplete")) {
                    String sz = jsonCustomer
                            .getString("isProfileComplete");
                    if (!sz.equals("")) {
                        result = Boolean.valueOf(sz);
                    }
                }
            } else if (TextUtils.equals(property,
                    "loginmethodID")) {
                if (jsonCustomer.has("loginmethodID")) {
                    String sz = jsonCustomer
                            .getString("loginmethodID");
                    if (!sz.equals("")) {
                        result = Boolean.valueOf(sz);
                    }
                }
            } else if (TextUtils.equals(property,
                    "isBind")) {
                if (jsonCustomer.has("isBind")) {
                    String sz = jsonCustomer
                            .getString("isBind");
                    if (!sz.equals("")) {
                        result = Boolean.valueOf(sz);
                    }
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return result;
    }

    @Override
    public String getId() {
        try {
            // customerId wins when both keys exist; baid is the fallback, and "" comes back when
            // neither is present.
            if (jsonCustomer.has("customerId")) {
                return jsonCustomer.getString("customerId");
            } else if (jsonCustomer.has("baid")) {
                return jsonCustomer.optString("baid");
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return "";
    }

    @Override
    public String getHeadPic() {
        try {
            // headPic is checked before avator; with neither key present the result is "".
            if (jsonCustomer.has("headPic")) {
                return jsonCustomer.getString("headPic");
            } else if (jsonCustomer.has("avator")) {
                return jsonCustomer.getString("avator");
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return "";
    }

    @Override
    public String getString(String property) {
        try {

            // For storeName the lowercase key storename is checked first, so
            // {"storename":"A","storeName":"B"} yields "A"; if neither exists, the generic lookup
            // below also misses and "" is returned.
            if (TextUtils.equals(property, "storeName")) {
                if (jsonCustomer.has("storename")) {
                    return jsonCustomer
                            .getString("storename");
                }

                if (jsonCustomer.has("storeName")) {
                    return jsonCustomer
                            .getString("storeName");
                }
            }
            // Any other property is returned as text when present, so a stored number 5 comes back
            // as "5".
            if (jsonCustomer.has(property)) {
                return jsonCustomer.getString(property);
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return "";
    }

    @Override
    public int getInt(String property) {
        // Only totalPoints, monthPoints and avilableScore are recognized; other names give 0. A
        // stored 12 or "12" gives 12, while text such as "12.5" makes Integer.valueOf throw
        // NumberFormatException, which the JSONException catch does not handle.
        int result = 0;
        try {
            if (TextUtils.equals(property,
                    "totalPoints")) {
                if (jsonCustomer.has("totalPoints")) {
                    String sz = jsonCustomer
                            .getString("totalPoints");
                    if (!sz.equals("")) {
                        result = Integer.valueOf(sz);
                    }
                }
            } else if (TextUtils.equals(property,
                    "monthPoints")) {
                if (jsonCustomer.has("monthPoints")) {
                    String sz = jsonCustomer
                            .getString("monthPoints");
                    if (!sz.equals("")) {
                        result = Integer.valueOf(sz);
                    }
                }
            } else if (TextUtils.equals(property,
                    "avilableScore")) {
                if (jsonCustomer.has("avilableScore")) {
                    String sz = jsonCustomer
                            .getString("avilableScore");
                    if (!sz.equals("")) {
                        result = Integer.valueOf(sz);
                    }
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return result;
    }

    @Override
    public ArrayList<UserAddress> getAddresses(Context ctx) {
        ArrayList<UserAddress> mAddresses = new ArrayList<UserAddress>();
        // Each element is turned back into text and parsed by UserAddress.getInstance; a
        // JSONException stops the loop and the addresses built so far are returned.
        if (jsonCustomer.has("addresses")) {
            try {
                JSONArray jsonAddresses = jsonCustomer
                        .getJSONArray("addresses");
                for (int i = 0; i < jsonAddresses.length(); ++i) {
                    mAddresses.add(UserAddress.getInstance(ctx, jsonAddresses
                            .get(i).toString()));
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return mAddresses;
    }

    @Override
    public ArrayList<UserBabyInfo> getUserBabyInfo(Context ctx) {
        ArrayList<UserBabyInfo> mBabyinfo = new ArrayList<UserBabyInfo>();
        // Same scheme as getAddresses, using the babyinfo key.
        if (jsonCustomer.has("babyinfo")) {
            try {
                JSONArray jsonBabyInfo = jsonCustomer
                        .getJSONArray("babyinfo");
                for (int i = 0; i < jsonBabyInfo.length(); ++i) {
                    mBabyinfo.add(UserBabyInfo.getInstance(ctx,
                            jsonBabyInfo.get(i).toString()));
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return mBabyinfo;
    }

    @Override
    public ArrayList<ShareParam> getShareParams(Context ctx) {
        ArrayList<ShareParam> shareParams = new ArrayList<ShareParam>();
        if (jsonCustomer.has("shareParams")) {
            try {
                JSONArray params = jsonCustomer
                        .getJSONArray("shareParams");
                for (int i = 0; i < params.length(); ++i) {
                    ShareParam param = new ShareParam();
                    // getString hands each element over as text, so an object element reaches
                    // instance as its JSON string.
                    param.instance(params.getString(i));
                    shareParams.add(param);
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return shareParams;
    }

    @Override
    public List<ScoreData> getmScoreDataList() {
        List<ScoreData> mScoreDataList = new ArrayList<ScoreData>();
        if (jsonCustomer.has("items")) {
            try {
                JSONArray jsonArray = jsonCustomer.getJSONArray("items");

                for (int i = 0; i < jsonArray.length(); i++) {
                    // Elements must be objects; the first non-object element raises JSONException,
                    // and the list keeps only the items read before it.
                    mScoreDataList.add(ScoreData
                            .parseScoreData(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        
        return mScoreDataList;
    }

    @Override
    public int getDefaultAcvt() {
        int mDefaultAcvt = 0;
        // actStatus is a ;-separated string and only its first part is used: "3;5" gives 3, while
        // "" or ";5" gives 0. A non-numeric first part makes parseInt throw NumberFormatException
        // to the caller.
        String mActStatus = getString("actStatus");
        if (!TextUtils.isEmpty(mActStatus)) {
            String[] temp = mActStatus.split(";");
            if (temp.length > 0 && !TextUtils.isEmpty(temp[0])) {
                mDefaultAcvt = Integer.parseInt(temp[0]);
            }
        }

        return mDefaultAcvt;
    }
}
