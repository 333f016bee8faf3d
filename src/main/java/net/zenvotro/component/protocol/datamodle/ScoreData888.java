package net.zenvotro.component.protocol.datamodle;

import org.json.JSONObject;

/**
 * One entry of the 888 collect-stamp "scoreList". It carries the same fields as the other score
 * lists (ScoreData), read from the same keys.
 */
public class ScoreData888 extends ScoreData {

    /**
     * Copies each key only when present; returns null when the entry cannot be read, as
     * ScoreData.parseScoreData does.
     */
    public static ScoreData888 parseScoreData(JSONObject jobj) {
        // A null base means the entry could not be read, and that result is passed on unchanged.
        ScoreData base = ScoreData.parseScoreData(jobj);
        if (base == null) {
            return null;
        }
        // parseScoreData builds a plain ScoreData, so its fields are copied one by one. A field
        // added to ScoreData must be copied here too, or it is lost.
        ScoreData888 scoreData = new ScoreData888();
        scoreData.setIcon(base.getIcon());
        scoreData.setTitle(base.getTitle());
        scoreData.setReward(base.getReward());
        scoreData.setInfo(base.getInfo());
        scoreData.setType(base.getType());
        scoreData.setTreecode(base.getTreecode());
        scoreData.setInvalidIcon(base.getInvalidIcon());
        scoreData.setDecReward(base.getDecReward());
        return scoreData;
    }
}
