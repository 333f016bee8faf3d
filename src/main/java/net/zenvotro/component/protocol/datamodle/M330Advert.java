/*
 * Parses one advert description from a JSON string into plain fields, which are then read and
 * changed through getters and setters. Each key is read only when it is present, so a missing key
 * leaves its field null, or leaves duration at 0. A malformed document is logged through WinLog,
 * and any fields parsed before the error keep their values. The duration is the only value that is
 * converted and defaulted rather than copied as text.
 */
package net.zenvotro.component.protocol.datamodle;

import android.text.TextUtils;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class M330Advert {
	private static final String TAG = M330Advert.class.getSimpleName();
	/**
	 * JSON keys the constructor looks up, one for each field below.
	 */
	private static final String NAME = "advertName";
	private static final String TREE_CODE = "advertTreeCode";
	private static final String DURATION = "advertDuration";
	private static final String IMG_URL = "advertImgUrl";
	private static final String FILE_NAME = "advertImgFileName";
	private static final String START_TIME = "advertStartTime";
	private static final String END_TIME = "advertEndTime";
	private static final String VIDEO_ID = "videoId";

	private String advertName;

	private String treeCode;

	private int duration;

	private String imgUrl;

	private String fileName;

	private String startTime;

	private String endTime;
	
	private String videoId;

	/**
	 * A null or empty string skips parsing entirely, so every string field stays null and duration
	 * stays 0. A JSONException partway through keeps the fields already read and leaves the later
	 * ones unset.
	 */
	public M330Advert(String jsonString) {
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject json = new JSONObject(jsonString);
				if (json.has(NAME)) {
					advertName = json.getString(NAME);
				}
				if (json.has(TREE_CODE)) {
					treeCode = json.getString(TREE_CODE);
				}
				if (json.has(DURATION)) {
					// The duration is read as text and then parsed, so a bad number is logged on
					// its own without aborting the rest of the parse.
					String du = json.getString(DURATION);
					if (!TextUtils.isEmpty(du)) {
						try {
							duration = Integer.parseInt(du);
						} catch (Exception e) {
							WinLog.e(e);
						}
					}
					// This fallback runs only when the key exists. For example, "abc" fails to
					// parse and leaves 0, "-2" parses to -2, and "" skips parsing; all three end
					// up as 3. An absent key leaves duration at 0.
					if(duration <= 0)
						duration = 3;
				}
				if (json.has(IMG_URL)) {
					imgUrl = json.getString(IMG_URL);
				}
				if (json.has(FILE_NAME)) {
					fileName = json.getString(FILE_NAME);
				}
				if (json.has(START_TIME)) {
					startTime = json.getString(START_TIME);
				}
				if (json.has(END_TIME)) {
					endTime = json.getString(END_TIME);
				}
				if(json.has(VIDEO_ID)){
					videoId = json.getString(VIDEO_ID);
				}
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
	}

	public String getAdvertName() {
		return advertName;
	}

	public void setAdvertName(String advertName) {
		this.advertName = advertName;
	}

	public String getTreeCode() {
		return treeCode;
	}

	public void setTreeCode(String treeCode) {
		this.treeCode = treeCode;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	
}
