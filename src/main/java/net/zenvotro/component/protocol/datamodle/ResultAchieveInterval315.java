/*
 * Parses a server JSON reply into a list of MAchieveInterval records. The constructor reads the
 * scaleinfos array and builds one record per usable element. For each record it copies six string
 * fields, each only when its key is present. getAchieveIntervals then returns the filled list. All
 * parsing happens once, in the constructor, and nothing in this class changes the list afterwards.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [返回码：315 达标区间列表 返回值]
 */
public class ResultAchieveInterval315 {
	private static final String TAG = ResultAchieveInterval315.class.getSimpleName();

	private static final String SCALEINFOS = "scaleinfos";

	private static final String SCALE_ID = "scale_id";
	
	private static final String SLIMMING_FACTOR_MAX = "slimming_factor_max";

	private static final String SLIMMING_FACTOR_MIN = "slimming_factor_min";

	private static final String HEALTH_FACTOR_MAX = "health_factor_max";

	private static final String HEALTH_FACTOR_MIN = "health_factor_min";
	
	private static final String SCALE_VALUE = "scale_value";

	/**
	 * 达标区间
	 */
	public List<MAchieveInterval> achieveIntervals = null;

	/*
	 * 构造函数
	 * 
	 * @param json－要转换的json
	 */
	public ResultAchieveInterval315(String json) {
		
		// The list is created before parsing starts, so it is non-null afterwards even when the
		// JSON is malformed or has no scaleinfos key; callers get an empty list rather than null.
		if (achieveIntervals == null)
			achieveIntervals = new ArrayList<MAchieveInterval>();

		try {
			JSONObject jobj = new JSONObject(json);
			// 达标区间列表
			if (jobj.has(SCALEINFOS)) {
				JSONArray jary = jobj.getJSONArray(SCALEINFOS);

				if (jary != null && jary.length() > 0) {
					int length = jary.length();
					for (int i = 0; i < length; i++) {
						MAchieveInterval info = new MAchieveInterval();
						
						// getJSONObject throws if an element is not an object. The catch then ends
						// the loop, keeping the records already added and dropping that element
						// and all later ones.
						JSONObject jobj_content = jary.getJSONObject(i);

						// Elements whose scale_id is missing or JSON null are skipped entirely, so
						// the list can be shorter than the array.
						if (!jobj_content.isNull(SCALE_ID)) {
							
							if(jobj_content.has(SCALE_ID)){
								info.setScale_id((jobj_content.getString(SCALE_ID)));
							}
							if(jobj_content.has(SLIMMING_FACTOR_MAX)){
								info.setSlimming_factor_max((jobj_content.getString(SLIMMING_FACTOR_MAX)));
							}
							if(jobj_content.has(SLIMMING_FACTOR_MIN)){
								info.setSlimming_factor_min((jobj_content.getString(SLIMMING_FACTOR_MIN)));
							}
							
							if(jobj_content.has(HEALTH_FACTOR_MAX)){
								info.setHealth_factor_max((jobj_content.getString(HEALTH_FACTOR_MAX)));
							}
							
							if(jobj_content.has(HEALTH_FACTOR_MIN)){
								info.setHealth_factor_min((jobj_content.getString(HEALTH_FACTOR_MIN)));
							}
							
							if(jobj_content.has(SCALE_VALUE)){
								info.setScale_value((jobj_content.getString(SCALE_VALUE)));
							}
							
							achieveIntervals.add(info);
						}
					}
				}
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

	/**
	 * 返回达标区间列表
	 * @return
	 */
	public List<MAchieveInterval> getAchieveIntervals() {
		return achieveIntervals;
	}

}
