/*
 * Reads a points reply. totalRowCount is kept as text, and the pointSum value's text is passed to
 * MmbrShipPoint to build the point summary. Either field stays null when its key is absent or the
 * JSON fails to parse, so both getters can return null.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultPoint131 {

    private static final String TAG = ResultPoint131.class.getSimpleName();
    
	private static final String TOTAL_ROW_COUNT = "totalRowCount";

	private static final String POINT_SUM = "pointSum";

	private String mTotalCount; // 总的行数

	private MmbrShipPoint mMmbrPoint;

	public ResultPoint131(String json) {

		try {
			JSONObject jObj = new JSONObject(json);

			if (jObj.has(TOTAL_ROW_COUNT)) {
				mTotalCount = jObj.getString(TOTAL_ROW_COUNT);
			}

			if (jObj.has(POINT_SUM)) {
				mMmbrPoint = new MmbrShipPoint(jObj.getString(POINT_SUM));
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}

	}

	/**
	 * 返回所有条目数
	 * @return
	 */
	public String getTotalRowCount()
	{
		return mTotalCount;
	}
	
	public MmbrShipPoint getShipPoint(){
		return mMmbrPoint;
	}
}
