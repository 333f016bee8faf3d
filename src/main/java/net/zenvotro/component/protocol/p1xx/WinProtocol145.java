/*
 * Builds the JSON body for protocol 145, which creates a queue entry. The constructor fixes the
 * merchant and counter codes. Type, work date and work time come only through the setters, which
 * must run before getRequestInfo for those keys to appear.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 创建排队
 *
 */
public class WinProtocol145 extends WinProtocolBase {

	// 请求json字段
	public static final String BAID = "baid";// 商户编码
	public static final String COUNTERID = "counterID";// 窗口编码
	public static final String TYPE = "type";// 对应营销平台章的章编号
	public static final String WORKDATE = "workDate";// 工作日
	public static final String WORKTIME = "workTime";// 工作时间序列时间段

	/**
	 * Fields left null are dropped from the request, because org.json's put removes the key when
	 * the value is null.
	 */
	private String mBaid;
	private String mCounterID;
	private String mType;
	private String mWorkDate;
	private String mWorkTime;

	public WinProtocol145(Context ct, String baid, String counterID) {
		super(ct);
		PROTOCOL_ID = 145;
		this.mBaid = baid;
		this.mCounterID = counterID;

	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(BAID, mBaid);
			obj.put(COUNTERID, mCounterID);
			// For example, if only setWorkDate was called after construction, the body holds just
			// baid, counterID and workDate.
			obj.put(TYPE, mType);
			obj.put(WORKDATE, mWorkDate);
			obj.put(WORKTIME, mWorkTime);
		} catch (Exception e) {
			WinLog.e(e);
		}
		return obj.toString();
	}

	@Override
	public void onResult(int type, Response response, String message) {

	}

	@Override
	public int getProtocalType() {
		return 1;
	}

	/**
	 * 设置类型号
	 * 
	 * @param type
	 *            合同编号id号
	 */
	public void setType(String type) {
		mType = type;
	}

	/**
	 * 设置当天日期
	 * 
	 * @param workDate
	 *            工作日
	 */
	public void setWorkDate(String workDate) {
		mWorkDate = workDate;
	}

	/**
	 * @param workTime
	 *            工作时间序列时间一天的时间段号
	 */
	public void setWorkTime(String workTime) {
		mWorkTime = workTime;
	}

}
