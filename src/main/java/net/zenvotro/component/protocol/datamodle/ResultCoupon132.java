/*
 * Parses a coupon query reply. The constructor keeps totalRowCount as text and turns each
 * couponList element into a CouponDetail by handing that element's JSON text to the CouponDetail
 * constructor. The setters let callers replace either value after parsing.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultCoupon132 {
	
    private static final String TAG = ResultCoupon132.class.getSimpleName();
    
	private static final String TOTAL_ROW_COUNT = "totalRowCount";
	
	private static final String COUPON_LIST = "couponList";
	
	private String totalRowCount;

    private List<CouponDetail> couponList;

	
	public ResultCoupon132(String json) {
		try{
			JSONObject jobj = new JSONObject(json);

			if (jobj.has(TOTAL_ROW_COUNT)) {
				this.totalRowCount = jobj.getString(TOTAL_ROW_COUNT);
			}

			// 查询优惠券结果队列
			if (jobj.has(COUPON_LIST)) {
				JSONArray jary = jobj.getJSONArray(COUPON_LIST);

				// couponList is created only for a non-empty array, so it stays null when the key
				// is missing, the array is empty or the JSON is malformed; callers must check for
				// null.
				if (jary != null && jary.length() > 0) {
					couponList = new ArrayList<CouponDetail>();
					for (int i = 0; i < jary.length(); i++) {
						String detailJson = jary.getString(i);
						CouponDetail detail = new CouponDetail(detailJson);
						couponList.add(detail);
					}
				}
			}
		}catch(JSONException e){
			WinLog.e(e);
		}
	}

	public String getTotalRowCount() {
		return totalRowCount;
	}

	public void setTotalRowCount(String totalRowCount) {
		this.totalRowCount = totalRowCount;
	}

	public List<CouponDetail> getCouponList() {
		return couponList;
	}

	public void setCouponList(List<CouponDetail> couponList) {
		this.couponList = couponList;
	}


}
