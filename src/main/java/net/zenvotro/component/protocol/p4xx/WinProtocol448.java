/*
 * Submits one schedule operation for a BA and counter. The constructor stores every value.
 * getRequestInfo always writes baid and operation, writes each other string only when it is
 * non-empty, and adds scheduleIDs as a JSON array only when the list has items. onResult does
 * nothing with the response, and the error code constants are not read anywhere in this class.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 *	排期提交
 *
 */
public class WinProtocol448 extends WinProtocolBase{
	//BA id
	private static final String BAID = "baid";
	//柜台id
	private static final String COUNTERID = "counterID";
	//开始日期
	private static final String STARTDATE = "startDate";
	//结束日期
	private static final String ENDDATE = "endDate";
	//开始时间
	private static final String STARTTIME = "startTime";
	//结束时间
	private static final String ENDTIME = "endTime";
	//操作类型
	private static final String OPERATION = "operation";
	//排期id
	private static final String SCHEDULEID = "scheduleID";
	//多个排期id
	private static final String SCHEDULEIDS = "scheduleIDs";

	/**
	 * BA id
	 */
	private String mBaid;
	/**
	 * 柜台id
	 */
	private	String mCounterID;
	/**
	 * 开始日期
	 */
	private String mStartDate;
	/**
	 * 结束日期
	 */
	private String mEndDate;
	/**
	 * 开始时间
	 */
	private String mStartTime;
	/**
	 * 结束时间
	 */
	private String mEndTime;
	/**
	 * 操作类型
	 */
	private String mOperation;
	/**
	 * 排期id
	 */
	private String mScheduleID;
	/**
	 * 多个排期id
	 */
	private List<String> mscheduleIDs;


	public static final int ERROR_CODE_44800 = 44800;
	public static final int ERROR_CODE_44801 = 44801;
	public static final int ERROR_CODE_44802 = 44802;
	public static final int ERROR_CODE_44803 = 44803;
	public static final int ERROR_CODE_44804 = 44804;
	public static final int ERROR_CODE_44805 = 44805;
	public static final int ERROR_CODE_44806 = 44806;
	public static final int ERROR_CODE_44807 = 44807;

	/**
	 * Any argument other than context may be null or empty; getRequestInfo decides what gets sent.
	 */
	public WinProtocol448(Context context,String baid,String counterID,String startDate,
			String endDate,String startTime,String endTime,String operation,
			String scheduleID,List<String> scheduleIDs){
		super(context);
		PROTOCOL_ID = 448;
		mBaid = baid;
		mCounterID = counterID;
		mStartDate = startDate;
		mEndDate = endDate;
		mStartTime = startTime;
		mEndTime = endTime;
		mOperation = operation;
		mScheduleID = scheduleID;
		mscheduleIDs = scheduleIDs;
	}

	@Override
	public void onResult(int type, Response response,
			String message) {
	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			// These two keys are put unconditionally, but a null value still leaves the key out,
			// because JSONObject.put removes a key for null.
			obj.put(BAID, mBaid);
			obj.put(OPERATION, mOperation);
			// TextUtils.isEmpty is true for both null and "", so either case omits the key.
			if (!TextUtils.isEmpty(mCounterID)){
				obj.put(COUNTERID, mCounterID);
			}
			if (!TextUtils.isEmpty(mStartDate)){
				obj.put(STARTDATE, mStartDate);
			}
			if (!TextUtils.isEmpty(mEndDate)) {
				obj.put(ENDDATE, mEndDate);
			}
			if (!TextUtils.isEmpty(mStartTime)) {
				obj.put(STARTTIME, mStartTime);
			}
			if (!TextUtils.isEmpty(mEndTime)) {
				obj.put(ENDTIME, mEndTime);
			}
			if (!TextUtils.isEmpty(mScheduleID)) {
				obj.put(SCHEDULEID, mScheduleID);
			}
			// A null or empty list omits the key; ["7","9"] becomes "scheduleIDs":["7","9"], in
			// list order.
			if (mscheduleIDs != null && mscheduleIDs.size() > 0) {
				JSONArray jary = new JSONArray();
				for (String item : mscheduleIDs) {
					jary.put(item);
				}
				obj.put(SCHEDULEIDS, jary);
			}

		} catch (Exception e) {
			WinLog.e(e);
		}
		// Unlike the other upload protocols here, this request string is not logged before it is
		// returned.
		return obj.toString();
	}

	@Override
	public int getProtocalType() {
		return 0;
	}

}
