/*
 * Holds a member's profile values, all as strings, plus an ordered list of score entries, and
 * builds an instance from a JSON object string in parseData.
 */
package net.zenvotro.component.libadapter.winusermanager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.datamodle.ScoreData;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班爱用户信息类
 * 
 *
 */
public class BaUserInfo implements Serializable{
	private String baid;
	private String useScore;
	private String allScore;
	private String ration;//积分
	private String rank;//班爱会员 排名
	private String level;//班爱会员 等级
	private String star;//班爱会员 星级
	
	/**
	 * Starts as an empty list, so addScoreData and parseData can append without setup;
	 * setScoreDataList replaces this reference rather than copying the list.
	 */
	private List<ScoreData> mScoreDataList = new ArrayList<ScoreData>();
	
	public String getBaid() {
		return baid;
	}
	public void setBaid(String baid) {
		this.baid = baid;
	}
	
	public List<ScoreData> getScoreDataList() {
		return mScoreDataList;
	}
	public void setScoreDataList(List<ScoreData> scoreDataList) {
		// After this call, addScoreData appends to the caller's list, so the list passed in must
		// be non-null and mutable.
		mScoreDataList = scoreDataList;
	}
	
	public void addScoreData(ScoreData scoreData){
		mScoreDataList.add(scoreData);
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
	public void setRation(String ration) {
		this.ration = ration;
	}
	
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	
	public String getStar() {
		return star;
	}
	public void setStar(String star) {
		this.star = star;
	}
	
	/**
	 * Each top-level key is optional: an absent key leaves its field null, and org.json's
	 * getString turns a numeric value such as 12 into the string 12. Input that is not a JSON
	 * object, or an items entry that is not an object, makes the method log the error and return
	 * null instead of a partial result.
	 */
	public static BaUserInfo parseData(String jsonStr){
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			//提取用户信息
			BaUserInfo info = new BaUserInfo();
			if (jsonObject.has("baid")) {
				info.setBaid(jsonObject.getString("baid"));
			}
			if (jsonObject.has("useScore")) {
				info.setUseScore(jsonObject.getString("useScore"));
			}
			if (jsonObject.has("allScore")) {
				info.setAllScore(jsonObject.getString("allScore"));
			}
			if (jsonObject.has("ration")) {
				info.setRation(jsonObject.getString("ration"));
			}
			if (jsonObject.has("rank")) {
				info.setRank(jsonObject.getString("rank"));
			}
			if (jsonObject.has("level")) {
				info.setLevel(jsonObject.getString("level"));
			}
			if (jsonObject.has("star")) {
				info.setStar(jsonObject.getString("star"));
			}
			
			//提取积分明细数据
			if (jsonObject.has("items")) {
				JSONArray jsonArray = jsonObject.getJSONArray("items");
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each items element is parsed by ScoreData.parseScoreData and appended in
					// array order; an empty items array leaves the list empty.
					info.getScoreDataList().add(ScoreData.parseScoreData(jsonArray.getJSONObject(i)));
				}
			}
			return info;
		} catch (JSONException e) {
			WinLog.e(e);
		}
		
		return null;
	}
	
}
