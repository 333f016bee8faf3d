/*
 * Holds one score result parsed from a JSON object: five string fields plus a list of ScoreData888
 * entries built by ScoreData888.parseScoreData. parseData is the only code here that fills the
 * list. Callers read it through getScoreDataList, which hands out the same list instance that
 * parseData appends to.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 集签结果（模型用于封装数据）
 * 
 */
public class M888Result implements Serializable{
	private String useScore = null;
	private String allScore = null;
	private String ration = null;
	private String level = null;
	private String surScore = null;
	/**
	 * Starts empty and is never reassigned, so it is never null; a missing scoreList key leaves it
	 * empty.
	 */
	private List<ScoreData888> mScoreDataList = new ArrayList<ScoreData888>();
	
	public List<ScoreData888> getScoreDataList() {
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
	public String getRation() {
		return ration;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getSurScore() {
		return surScore;
	}
	public void setSurScore(String surScore) {
		this.surScore = surScore;
	}
	public void setRation(String ration) {
		this.ration = ration;
	}
	/**
	 * Keys that are absent leave their fields null. Any JSONException, for example scoreList not
	 * being an array or an element not being an object, is logged and makes the method return
	 * null, discarding fields already set. Only JSONException is caught, so jobj itself must not
	 * be null.
	 */
	public static M888Result parseData(JSONObject jobj) {
		M888Result model = new M888Result();
		try {
			if (jobj.has("useScore")) {
				model.setUseScore(jobj.getString("useScore"));
			}
			if (jobj.has("allScore")) {
				model.setAllScore(jobj.getString("allScore"));
			}
			if (jobj.has("ration")) {
				model.setRation(jobj.getString("ration"));
			}
			if (jobj.has("level")) {
				model.setLevel(jobj.getString("level"));
			}
			if (jobj.has("surScore")) {
				model.setSurScore(jobj.getString("surScore"));
			}
			if (jobj.has("scoreList")) {
				JSONArray jarr = jobj.getJSONArray("scoreList");
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject object = jarr.getJSONObject(i);
					ScoreData888 scoreData888 = ScoreData888.parseScoreData(object);
					model.mScoreDataList.add(scoreData888);
				}				
			}
		} catch (JSONException e) {
			WinLog.e(e);
			model = null;
		}
		return model;
	}
}
