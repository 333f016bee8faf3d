/*
 * Parses a JSON text into three top-level count strings and a list of M792Item. Each element of
 * the "items" array is turned back into a string and passed to the M792Item string constructor,
 * which fills its own fields.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M792Result implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The three counts are kept as the raw strings from the JSON and stay null when their key is
     * absent.
     */
    private String mPointNum;

    private String mStarNum;

    private String mClassroomNum;

    public String getPointNum() {
        return mPointNum;
    }

    public void setPointNum(String pointNum) {
        this.mPointNum = pointNum;
    }

    public String getStarNum() {
        return mStarNum;
    }

    public void setStarNum(String starNum) {
        this.mStarNum = starNum;
    }

    public String getClassroomNum() {
        return mClassroomNum;
    }

    public void setClassroomNum(String classroomNum) {
        this.mClassroomNum = classroomNum;
    }

    private List<M792Item> mM792ItemList;

    public List<M792Item> getM792ItemList() {
        return mM792ItemList;
    }

    public M792Result(String data) {

        try {
            JSONObject jResult = new JSONObject(data);

            if (jResult.has("pointNum")) {
                setPointNum(jResult.getString("pointNum"));
            }

            if (jResult.has("starNum")) {
                setStarNum(jResult.getString("starNum"));
            }

            if (jResult.has("classroomNum")) {
                setClassroomNum(jResult.getString("classroomNum"));
            }

            // The list exists only when "items" is present, so getM792ItemList returns null
            // without it and an empty list for an empty array. A JSONException stops parsing and
            // is logged, and whatever was read before it is kept.
            if (jResult.has("items")) {
                mM792ItemList = new ArrayList<M792Item>();
                JSONArray array = jResult.getJSONArray("items");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.getJSONObject(i);
                    M792Item item = new M792Item(jo.toString());
                    mM792ItemList.add(item);
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }

    }
}
