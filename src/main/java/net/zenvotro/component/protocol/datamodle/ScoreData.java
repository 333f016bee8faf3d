/*
 * A serializable holder for eight string fields describing a score item, filled from a JSON object
 * by the static parseScoreData. Each key is copied only when present, so an absent key leaves its
 * field null. Apart from that method, nothing here reads JSON; the plain setters let other code
 * build an item directly.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreData implements Serializable
{

    private String  icon;
    private String  title;
    private String  reward;
    private String  info;
    private String  type;
    private String  treecode;  
    private String  invalidIcon;    
    private String  decReward;
    
    public String getIcon() {
        return icon;
    }
    
    public void setIcon(String icon) {
        this.icon = icon;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getReward() {
    	return reward;
    }
    
    public void setReward(String reward) {
    	this.reward = reward;
    }
    
    public String getInfo() {
        return info;
    }
    
    public void setInfo(String info) {
        this.info = info;
    }
    
    public String getType() {
    	return type;
    }
    
    public void setType(String type) {
    	this.type = type;
    }
    
    public String getTreecode() {
    	return treecode;
    }
    
    public void setTreecode(String treecode) {
    	this.treecode = treecode;
    }

    public String getInvalidIcon() {
        return invalidIcon;
    }
    
    public void setInvalidIcon(String invalidIcon) {
        this.invalidIcon = invalidIcon;
    }  

    public String getDecReward() {
        return decReward;
    }
    
    public void setDecReward(String decReward) {
        this.decReward = decReward;
    }
    // 字符串解析成对象
    static public ScoreData parseScoreData(JSONObject jobj)
    {
        // The object is built first and filled in place; on failure it is discarded rather than
        // returned half-filled.
        ScoreData scoreData = new ScoreData();
        try
        {
            // Keys are the plain field names, including the camel-case invalidIcon and decReward,
            // and JSONObject matches them case-sensitively.
            if(jobj.has("icon"))
            {
                scoreData.setIcon(jobj.getString("icon"));
            }
            if(jobj.has("title"))
            {
                scoreData.setTitle(jobj.getString("title"));
            }
            if(jobj.has("reward"))
            {
                scoreData.setReward(jobj.getString("reward"));
            }
            if(jobj.has("info"))
            {
                scoreData.setInfo(jobj.getString("info"));
            }
            if(jobj.has("type"))
            {
                scoreData.setType(jobj.getString("type"));
            }
            if(jobj.has("treecode"))
            {
                scoreData.setTreecode(jobj.getString("treecode"));
            }
            if(jobj.has("invalidIcon"))
            {
                scoreData.setInvalidIcon(jobj.getString("invalidIcon"));
            }   
            if(jobj.has("decReward"))
            {
                scoreData.setDecReward(jobj.getString("decReward"));
            } 
            
        } catch (JSONException e)
        {
            // A JSONException discards every field read so far and returns null instead of
            // propagating, so callers must null-check the result.
            WinLog.e(e);
            return null;
        }
        // Reached only when every present key was read without error.
        return scoreData;
    }
    
}
