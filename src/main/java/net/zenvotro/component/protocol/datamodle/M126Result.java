/*
 * Turns one JSON object into a score summary: two score strings plus a list of ScoreData entries
 * made by ScoreData.parseScoreData from the "items" array. Callers use the static parseData and
 * must handle a null return.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M126Result implements Serializable{

    /**
     * Created empty in the constructor and only appended to, so getScoreDataList never returns
     * null for an instance.
     */
    private List<ScoreData> mScoreDataList;

    private String useScore;

    private String allScore;

    public M126Result() {
        mScoreDataList = new ArrayList<ScoreData>();
    }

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

    public static M126Result parseData(JSONObject object) {
        M126Result m126Result = new M126Result();
        try {
            // Each key is checked with has first, so a missing useScore or allScore leaves that
            // field null and does not fail the parse.
            if (object.has("useScore"))
                m126Result.setUseScore(object.getString("useScore"));
            if (object.has("allScore"))
                m126Result.setAllScore(object.getString("allScore"));

            if (object.has("items")) {
                JSONArray jsonArray = object.getJSONArray("items");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ScoreData scoreData = ScoreData
                            .parseScoreData(jsonArray.getJSONObject(i));
                    m126Result.getScoreDataList().add(scoreData);
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
            // Any JSONException, such as a non-object element in "items", throws away the partly
            // filled result, so callers get either a full parse or null.
            m126Result = null;
        }
        return m126Result;
    }

}
