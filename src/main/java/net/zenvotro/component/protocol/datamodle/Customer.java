package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One member of a BA's customer list (protocol 135 "customers"). It is passed between the BA
 * screens as a Serializable extra. contact_id is the member's chat id.
 */
public class Customer implements Serializable {

    /**
     * Kept at 1. A Serializable extra is rebuilt against this class, so every field, including
     * ReturnVisit and the lists, must stay serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The member's latest return-visit appointment: date (yyyy-MM-dd) and remark.
     */
    public static class ReturnVisit implements Serializable {

        private static final long serialVersionUID = 1L;

        private String time;
        private String remark;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    private String id;
    private String customer_id;
    /**
     * contact_id, name and avator are public, so callers can change them without the getters.
     */
    public String contact_id;
    public String name;
    public String avator;
    private String gender;
    private String points;
    private String card_no;
    private String birthday;
    private String mobile;
    private String store_frequency;
    private String average_price;
    private String remark;
    private List<String> tags;
    private List<String> liked_Prods;
    /**
     * Never null: a member without a "return_visit" object gets an empty one.
     */
    private ReturnVisit return_visit = new ReturnVisit();
    /**
     * Not in the 135 JSON; only setThisYearBirthday fills it.
     */
    private String thisYearBirthday;

    /**
     * Keys that are absent leave their fields null; a parse error is logged and keeps what was
     * read before it.
     */
    public Customer(String json) {
        try {
            JSONObject jobj = new JSONObject(json);
            id = jobj.optString("id", null);
            customer_id = jobj.optString("customer_id", null);
            contact_id = jobj.optString("contact_id", null);
            name = jobj.optString("name", null);
            avator = jobj.optString("avator", null);
            gender = jobj.optString("gender", null);
            points = jobj.optString("points", null);
            card_no = jobj.optString("card_no", null);
            birthday = jobj.optString("birthday", null);
            mobile = jobj.optString("mobile", null);
            store_frequency = jobj.optString("store_frequency", null);
            average_price = jobj.optString("average_price", null);
            remark = jobj.optString("remark", null);
            // null when the key is absent or is not an array. Callers must handle a null list.
            tags = toList(jobj.optJSONArray("tags"));
            // The JSON key is lowercase "liked_prods", unlike the field name.
            liked_Prods = toList(jobj.optJSONArray("liked_prods"));
            // null for a missing or non-object "return_visit". The default empty ReturnVisit then
            // stays.
            JSONObject visit = jobj.optJSONObject("return_visit");
            if (visit != null) {
                // Missing "time" or "remark" leaves that field of the ReturnVisit null.
                return_visit.setTime(visit.optString("time", null));
                return_visit.setRemark(visit.optString("remark", null));
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    private static List<String> toList(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            // Non-string elements become text, e.g. a tag 3 becomes "3".
            list.add(array.getString(i));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getContact_id() {
        return contact_id;
    }

    public String getName() {
        return name;
    }

    public String getAvator() {
        return avator;
    }

    public String getGender() {
        return gender;
    }

    public String getPoints() {
        return points;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStore_frequency() {
        return store_frequency;
    }

    public String getAverage_price() {
        return average_price;
    }

    public String getRemark() {
        return remark;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<String> getLiked_Prods() {
        return liked_Prods;
    }

    public ReturnVisit getReturn_visit() {
        return return_visit;
    }

    public String getThisYearBirthday() {
        return thisYearBirthday;
    }

    public void setThisYearBirthday(String thisYearBirthday) {
        this.thisYearBirthday = thisYearBirthday;
    }
}
