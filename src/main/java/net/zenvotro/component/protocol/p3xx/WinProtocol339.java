/*
 * Sends a list of record ids and a type under protocol 339. The reply's "records" array becomes
 * M339ResultItem objects, each possibly holding a list of JobsLayer tasks, appended to the
 * M339Result that getResult returns. A field is copied only when its key is present, so absent
 * keys leave the default. Each parsed value is also written to this object's own fields. After a
 * reply, those fields hold the last value seen for each key across all records and tasks.
 */
package net.zenvotro.component.protocol.p3xx;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.JobsLayer;
import net.zenvotro.component.protocol.datamodle.M339Recordids;
import net.zenvotro.component.protocol.datamodle.M339Result;
import net.zenvotro.component.protocol.datamodle.M339ResultItem;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * us_14_3_get_item_points_cycle 获取分数(周期)
 * 
 */
public class WinProtocol339 extends Protocol {

	private M339Result result = new M339Result();
	/**
	 * If addRecordids is never called, this empty default is what gets sent.
	 */
	private M339Recordids pM339Recordids = new M339Recordids();
	private static final String RECORD_CODE = "record_code";
	private static final String NUMBER = "number";
	private static final String SCORE = "score";
	private static final String ISSHARE = "isshare";
	private static final String SHARE_SCORE = "share_score";
	private static final String TASK_LIST = "task_list";
	private static final String SEQ = "seq";
	private static final String QUESTION_SCORE = "question_score";
	private static final String TYPE = "type";
	private static final String TREECODE = "treecode";
	private String mRecord_code;
	private String mNumber;
	private String mScore;

	/**
	 * Overwritten while parsing. isshare and share_socre are written by both records and tasks, so
	 * they end with whichever was parsed last.
	 */
	public String isshare, share_socre, seq, treecode, question_score, type;

	public WinProtocol339() {
		super(339, false);
	}

	/**
	 * 获取Protocol返回
	 */
	public M339Result getResult() {
		return result;
	}

	public void addRecordids(M339Recordids point) {
		pM339Recordids = point;
	}

	@Override
	protected void onRequestArgs(JSONObject json) throws Exception {
		// Json.to converts the id list to a JSON array, which is sent under "recordids" with the
		// type alongside.
		JSONArray recordids = Json.to(pM339Recordids.recordids);
		json.put("recordids", recordids);
		json.put("type", pM339Recordids.type);
	}

	@Override
	protected void onJsonResult(int errCode, String json, String errMsg) {

		// A nonzero errCode leaves result untouched. Unlike 335 and 336, no success flag is set.
		if (errCode == 0) {
			try {
				JSONObject reply = new JSONObject(json);
				// getJSONArray throws if "records" is missing or not an array; the catch then logs
				// it and nothing is added.
				JSONArray records = reply.getJSONArray("records");

				// Items are appended without clearing first, so a second reply on the same
				// instance adds to the first reply's records.
				for (int i = 0; i < records.length(); i++) {
					M339ResultItem m339ResultItem = new M339ResultItem();
					JSONObject record = records.getJSONObject(i);

					// optString gives the text form of whatever value is stored. For example, a
					// number 12 becomes "12".
					if (record.has(RECORD_CODE)) {
						mRecord_code = record.optString(RECORD_CODE);
						m339ResultItem.record_code = mRecord_code;
					}

					if (record.has(NUMBER)) {
						mNumber = record.optString(NUMBER);
						m339ResultItem.number = mNumber;
					}

					if (record.has(SCORE)) {
						mScore = record.optString(SCORE);
						m339ResultItem.score = mScore;
					}
					if (record.has(ISSHARE)) {
						isshare = record.optString(ISSHARE);
						m339ResultItem.isshare = isshare;
					}

					if (record.has(SHARE_SCORE)) {
						share_socre = record.optString(SHARE_SCORE);
						m339ResultItem.share_score = share_socre;
					}

					if (record.has(TASK_LIST)) {
						// If task_list is not an array, this throws and ends the parse through the
						// catch. Records parsed before it stay in result.
						JSONArray tasks = record.getJSONArray(TASK_LIST);
						List<JobsLayer> task_list = new ArrayList<JobsLayer>();
						for (int j = 0; j < tasks.length(); j++) {
							JobsLayer layer = new JobsLayer();
							JSONObject task = tasks.getJSONObject(j);
							if (task.has(TREECODE)) {
								treecode = task.optString(TREECODE);
								layer.treecode = treecode;
							}
							if (task.has(SEQ)) {
								seq = task.optString(SEQ);
								layer.seq = seq;
							}
							if (task.has(QUESTION_SCORE)) {
								question_score = task
										.optString(QUESTION_SCORE);
								layer.question_score = question_score;
							}
							if (task.has(TYPE)) {
								type = task.optString(TYPE);
								layer.type = type;
							}
							if (task.has(ISSHARE)) {
								isshare = task.optString(ISSHARE);
								layer.isshare = isshare;
							}
							if (task.has(SHARE_SCORE)) {
								share_socre = task.optString(SHARE_SCORE);
								// The task layer's field is spelled share_socre, while the record
								// item's field is share_score.
								layer.share_socre = share_socre;
							}

							task_list.add(layer);

							// Assigned inside the loop, so an empty task_list array leaves the
							// item's task_list unset.
							m339ResultItem.task_list = task_list;
						}
					}

					result.records.add(m339ResultItem);
				}

			} catch (Exception e) {
				WinLog.e(e);
			}

		}
	}

}
