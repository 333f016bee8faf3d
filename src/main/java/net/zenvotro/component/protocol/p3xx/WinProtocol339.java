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
	 * These public fields hold the values from the last record or task parsed.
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
		JSONArray json3 = Json.to(pM339Recordids.recordids);
		json.put("recordids", json3);
		json.put("type", pM339Recordids.type);
	}

	@Override
	protected void onJsonResult(int errCode, String jsonRsp, String orgRsp) {

		// Records are appended to result, so repeated replies add to earlier ones.
		if (errCode == 0) {
			try {
				JSONObject objA = new JSONObject(jsonRsp);
				JSONArray arr3 = objA.getJSONArray("records");

				for (int i = 0; i < arr3.length(); i++) {
					M339ResultItem m339ResultItem = new M339ResultItem();
					JSONObject person = arr3.getJSONObject(i);

					// Only keys present in the reply are copied; missing ones stay at their
					// defaults.
					if (person.has(RECORD_CODE)) {
						mRecord_code = person.optString(RECORD_CODE);
						m339ResultItem.record_code = mRecord_code;
					}

					if (person.has(NUMBER)) {
						mNumber = person.optString(NUMBER);
						m339ResultItem.number = mNumber;
					}

					if (person.has(SCORE)) {
						mScore = person.optString(SCORE);
						m339ResultItem.score = mScore;
					}
					if (person.has(ISSHARE)) {
						isshare = person.optString(ISSHARE);
						m339ResultItem.isshare = isshare;
					}

					if (person.has(SHARE_SCORE)) {
						share_socre = person.optString(SHARE_SCORE);
						m339ResultItem.share_score = share_socre;
					}

					// Each task entry reads its own isshare and share_score, apart from the
					// record's.
					if (person.has(TASK_LIST)) {
						JSONArray json22 = person.getJSONArray(TASK_LIST);
						List<JobsLayer> task_list = new ArrayList<JobsLayer>();
						for (int j = 0; j < json22.length(); j++) {
							JobsLayer layer = new JobsLayer();
							JSONObject objs = json22.getJSONObject(j);
							if (objs.has(TREECODE)) {
								treecode = objs.optString(TREECODE);
								layer.treecode = treecode;
							}
							if (objs.has(SEQ)) {
								seq = objs.optString(SEQ);
								layer.seq = seq;
							}
							if (objs.has(QUESTION_SCORE)) {
								question_score = objs
										.optString(QUESTION_SCORE);
								layer.question_score = question_score;
							}
							if (objs.has(TYPE)) {
								type = objs.optString(TYPE);
								layer.type = type;
							}
							if (objs.has(ISSHARE)) {
								isshare = objs.optString(ISSHARE);
								layer.isshare = isshare;
							}
							if (objs.has(SHARE_SCORE)) {
								share_socre = objs.optString(SHARE_SCORE);
								layer.share_socre = share_socre;
							}

							task_list.add(layer);

							// The item's task_list is assigned inside the loop, so an empty task
							// array leaves it unset.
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
