package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 挑战实体类
 */
public class ChallengeModel {
	
	private static final String TAG = ChallengeModel.class.getSimpleName();
	private String challengeId;	//挑战ID
	private String recordId; //记录ID
	private String itemId; //题库集ID
	private String round; //轮次
	private String rate; //正确率
	private String clearPoint;//通关积分
	private int time; //限时时间
	private String timeUnit; //限时单位
	private int isBoss; //是否为boss题
	private int itemTyp; //题库类型
	private String itemLevel; //题库等级
	private StudentQuestion question; //试题
	private String status;

	/**
	 * @return the challengeId
	 */
	public String getChallengeId() {
		return challengeId;
	}

	/**
	 * @param challengeId the challengeId to set
	 */
	public void setChallengeId(String challengeId) {
		this.challengeId = challengeId;
	}

	/**
	 * @return the recordId
	 */
	public String getRecordId() {
		return recordId;
	}

	/**
	 * @param recordId the recordId to set
	 */
	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	/**
	 * @return the itemId
	 */
	public String getItemId() {
		return itemId;
	}

	/**
	 * @param itemId the itemId to set
	 */
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * @return the round
	 */
	public String getRound() {
		return round;
	}

	/**
	 * @param round the round to set
	 */
	public void setRound(String round) {
		this.round = round;
	}

	/**
	 * @return the rate
	 */
	public String getRate() {
		return rate;
	}

	/**
	 * @param rate the rate to set
	 */
	public void setRate(String rate) {
		this.rate = rate;
	}

	/**
	 * @return the clearPoint
	 */
	public String getClearPoint() {
		return clearPoint;
	}

	/**
	 * @param clearPoint the clearPoint to set
	 */
	public void setClearPoint(String clearPoint) {
		this.clearPoint = clearPoint;
	}

	/**
	 * @return the time
	 */
	public int getTime() {
		return time;
	}

	/**
	 * @param time the time to set
	 */
	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * @return the timeUnit
	 */
	public String getTimeUnit() {
		return timeUnit;
	}

	/**
	 * @param timeUnit the timeUnit to set
	 */
	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}

	/**
	 * @return the isBoss
	 */
	public int getIsBoss() {
		return isBoss;
	}

	/**
	 * @param isBoss the isBoss to set
	 */
	public void setIsBoss(int isBoss) {
		this.isBoss = isBoss;
	}

	/**
	 * @return the itemTyp
	 */
	public int getItemTyp() {
		return itemTyp;
	}

	/**
	 * @param itemTyp the itemTyp to set
	 */
	public void setItemTyp(int itemTyp) {
		this.itemTyp = itemTyp;
	}

	/**
	 * @return the itemLevel
	 */
	public String getItemLevel() {
		return itemLevel;
	}

	/**
	 * @param itemLevel the itemLevel to set
	 */
	public void setItemLevel(String itemLevel) {
		this.itemLevel = itemLevel;
	}

	/**
	 * @return the question
	 */
	public StudentQuestion getQuestion() {
		return question;
	}

	/**
	 * @param question the question to set
	 */
	public void setQuestion(StudentQuestion question) {
		this.question = question;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Every field is read from the nested challenge object; when that key is missing, nothing is
	 * set.
	 */
	public void instance(String json) {
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			if (jsonObj.has("challenge")) {
				// The nested value goes through getString and is parsed again, so it may arrive
				// either as an object or as a string containing JSON.
				JSONObject js = new JSONObject(jsonObj.getString("challenge"));
				if (js.has("challengeId")) {
					this.challengeId = js.getString("challengeId");
				}
				if (js.has("recordId")) {
					this.recordId = js.getString("recordId");
				}
				if (js.has("itemId")) {
					this.itemId = js.getString("itemId");
				}
				if (js.has("round")) {
					this.round = js.getString("round");
				}
				if (js.has("rate")) {
					this.rate = js.getString("rate");
				}
				if (js.has("clearPoint")) {
					this.clearPoint = js.getString("clearPoint");
				}
				// The keys setTime and setTimeUnit feed the fields time and timeUnit.
				if (js.has("setTime")) {
					// parseInt throws NumberFormatException on a non-numeric or empty value; only
					// JSONException is caught here, so that error escapes to the caller and the
					// fields read so far stay set.
					this.time = Integer.parseInt(js.getString("setTime"));
				}
				if (js.has("setTimeUnit")) {
					this.timeUnit = js.getString("setTimeUnit");
				}
				if (js.has("isBoss")) {
					this.isBoss = Integer.parseInt(js.getString("isBoss"));
				}
				if (js.has("itemTyp")) {
					this.itemTyp = Integer.parseInt(js.getString("itemTyp"));
				}
				if (js.has("itemLevel")) {
					this.itemLevel = js.getString("itemLevel");
				}
				// A new StudentQuestion is created only when the key is present; otherwise any
				// earlier question is kept.
				if (js.has("question")) {
					question = new StudentQuestion();
					question.instance(js.getString("question"));
				}
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

}
