/*
 * Parses a meeting schedule JSON string into six meeting text fields and a list of Item362Schedule
 * entries taken from the journey array. All parsing happens in the constructor; the getters and
 * setters then expose the fields. Each field is assigned only when its key is present, so missing
 * keys leave nulls. A JSONException is logged and stops parsing, keeping the values read before
 * it.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Meeting schedule result
 */
public class Result362Schedule {

	private static final String TAG = Result362Schedule.class.getSimpleName();

	// ***************************
	// 接口标签
	// ****************************
	private static final String MEETING_LOGONAME = "meetingLogoName";
	private static final String MEETING_LOGOIMGURL = "meetingLogoImgUrl";
	private static final String MEETING_NAME = "meetingName";
	private static final String MEETING_IMGURL = "meetingImgUrl";
	private static final String MEETING_DESC = "meetingDesc";
	private static final String MEETING_STARTTIME = "meetingStartTime";
	private static final String ITEMS = "journey";

	/**
	 * The key constants map one-to-one to these fields: meetingLogoName, meetingLogoImgUrl,
	 * meetingName, meetingImgUrl, meetingDesc and meetingStartTime.
	 */
	private String mMeetingLogoName;
	private String mMeetingLogoImgUrl;
	private String mMeetingName;
	private String mMeetingImgUrl;
	private String mMeetingDesc;
	private String mMeetingStartTime;

	/**
	 * Stays null when the response has no journey key, while an empty journey array yields an
	 * empty list, so callers of getItems need to handle both cases.
	 */
	private List<Item362Schedule> items;

	public Result362Schedule(String jsonTxt) {
		try {
			JSONObject json = new JSONObject(jsonTxt);
			if (json.has(MEETING_LOGONAME)) {
				mMeetingLogoName = json.getString(MEETING_LOGONAME);
			}
			if (json.has(MEETING_LOGOIMGURL)) {
				mMeetingLogoImgUrl = json.getString(MEETING_LOGOIMGURL);
			}
			if (json.has(MEETING_NAME)) {
				mMeetingName = json.getString(MEETING_NAME);
			}
			if (json.has(MEETING_IMGURL)) {
				mMeetingImgUrl = json.getString(MEETING_IMGURL);
			}
			if (json.has(MEETING_DESC)) {
				mMeetingDesc = json.getString(MEETING_DESC);
			}
			if (json.has(MEETING_STARTTIME)) {
				mMeetingStartTime = json.getString(MEETING_STARTTIME);
			}
			if (json.has(ITEMS)) {
				// The list is assigned before the loop, so an exception partway through leaves the
				// items parsed so far in place.
				items = new ArrayList<Item362Schedule>();
				JSONArray array = json.getJSONArray(ITEMS);
				for (int i = 0; i < array.length(); i++) {
					// Each element goes to the Item362Schedule constructor as the string that
					// getString returns.
					items.add(new Item362Schedule(array.getString(i)));
				}
			}

		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

	/**
	 * The accessor names keep the m prefix of the fields.
	 */
	public String getmMeetingLogoName() {
		return mMeetingLogoName;
	}

	public void setmMeetingLogoName(String mMeetingLogoName) {
		this.mMeetingLogoName = mMeetingLogoName;
	}

	public String getmMeetingName() {
		return mMeetingName;
	}

	public void setmMeetingName(String mMeetingName) {
		this.mMeetingName = mMeetingName;
	}

	public String getmMeetingDesc() {
		return mMeetingDesc;
	}

	public void setmMeetingDesc(String mMeetingDesc) {
		this.mMeetingDesc = mMeetingDesc;
	}

	public String getmMeetingStartTime() {
		return mMeetingStartTime;
	}

	public void setmMeetingStartTime(String mMeetingStartTime) {
		this.mMeetingStartTime = mMeetingStartTime;
	}

	public List<Item362Schedule> getItems() {
		return items;
	}

	public void setItems(List<Item362Schedule> items) {
		this.items = items;
	}

	public String getmMeetingLogoImgUrl() {
		return mMeetingLogoImgUrl;
	}

	public void setmMeetingLogoImgUrl(String mMeetingLogoImgUrl) {
		this.mMeetingLogoImgUrl = mMeetingLogoImgUrl;
	}

	public String getmMeetingImgUrl() {
		return mMeetingImgUrl;
	}

	public void setmMeetingImgUrl(String mMeetingImgUrl) {
		this.mMeetingImgUrl = mMeetingImgUrl;
	}

}
