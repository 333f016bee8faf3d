/*
 * Parses a points summary and its score entries by hand from a JSONObject, without the annotation
 * mapping. parseData copies useScore and allScore when present. It then appends one ScoreData per
 * element of items, in array order.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M420Result implements Serializable{

    private String useScore;
    private String allScore;
    /**
     * Filled only by parseData. The getter returns this live list, not a copy.
     */
    private List<ScoreData> mScoreDataList = new ArrayList<ScoreData>();

    public List<ScoreData> getScoreDataList() {
        return mScoreDataList;
    }

    public String getUseScore() {
        return useScore;
    }

    public void setUseScore(String useScore) {
        this.useScore = useScore;
    }

    public String getAllScore() {
        return allScore;
    }

    public void setAllScore(String allScore) {
        this.allScore = allScore;
    }

    /**
     * A missing key leaves its field null or the list empty. Any JSONException, such as items not
     * being an array, is logged and the method returns null. In that case any entries already
     * parsed are lost.
     */
    public static M420Result parseData(JSONObject jSONObject) {
        M420Result result = new M420Result();
        try {

            if (jSONObject.has("useScore")) {
                result.setUseScore(jSONObject.getString("useScore"));
            }

            if (jSONObject.has("allScore")) {
                result.setAllScore(jSONObject.getString("allScore"));
            }

            if (jSONObject.has("items")) {
                JSONArray jSONArray = jSONObject.getJSONArray("items");
                for (int i = 0; i < jSONArray.length(); i++) {
                    result.mScoreDataList.add(ScoreData.parseScoreData(jSONArray.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
            result = null;
            return result;
        }

        return result;
    }
}
