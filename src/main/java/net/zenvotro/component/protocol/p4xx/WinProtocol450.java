/*
 * Builds the JSON request body for protocol 450 from a user id and one contract. The constructor
 * reads the contract's id, three time strings and percent into its own fields, so getRequestInfo
 * works only from those fields and never touches the contract again. getRequestInfo turns each
 * time string into a decimal number and formats it through UtilsDate. Replies are ignored and the
 * protocol type is 0.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.component.protocol.datamodle.MContract;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol450 extends WinProtocolBase {

	private static final String CONTRACT_ID = "contract_id";
	private static final String ADD_DATE = "add_date";
	private static final String BEGIN_DATE = "begin_date";
	private static final String END_DATE = "end_date";
	private static final String COMPLETE_PERCENT = "complete_percent";
	private static final String USERID = "userid";
	/**
	 * Public result codes that callers can compare against a response's error value; onResult in
	 * this class does not read them.
	 */
	public static final int CONTRACT_NO_EXISTORVALID_CODE = 45001;
	public static final int USER_NO_EXISTORINVALID_CODE = 45002;
	public static final int CONTRACT_NUMBER_FULL_CODE = 45003;
	private String mContract_id;
	private String mAdd_date;
	private String mBegin_date;
	private String mEnd_date;
	private String mComplete_percent;

	private String mUserid;

	public WinProtocol450(Context context, String userid,
			MContract contract) {
		super(context);

		mUserid = userid;
		mContract_id = contract.getId();
		mAdd_date = contract.getAddTime();
		mBegin_date = contract.getBeginTime();
		mEnd_date = contract.getEndTime();
		// String.valueOf turns the percent into text once, so the request carries it as a JSON
		// string rather than as a number.
		mComplete_percent = String.valueOf(contract.getPercent());

		// PROTOCOL_ID is inherited, and setting it after super(context) marks this instance as
		// protocol 450.
		PROTOCOL_ID = 450;
	}

	@Override
	public void onResult(int type, Response response, String message) {

		return;
	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			// In org.json a null value removes the key, so a null user id or contract id leaves
			// that key out instead of writing null.
			obj.put(USERID, this.mUserid);
			obj.put(CONTRACT_ID, this.mContract_id);
			// The three dates must hold decimal numbers; a non-numeric or null value is logged and
			// leaves it and the later dates out of the request, but the percent is still written.
			try {
				obj.put(ADD_DATE, UtilsDate.getyyyyMMddHHmmss(Long.parseLong(mAdd_date)));
				obj.put(BEGIN_DATE, UtilsDate.getyyyyMMddHHmmss(Long.parseLong(mBegin_date)));
				obj.put(END_DATE, UtilsDate.getyyyyMMddHHmmss(Long.parseLong(mEnd_date)));
			} catch (NumberFormatException e) {
				WinLog.e(e);
			}
			obj.put(COMPLETE_PERCENT, mComplete_percent);

		} catch (Exception e) {
			// Any other failure is logged, and the object is still returned with whatever keys
			// were added before the failure.
			WinLog.e(e);
		}
		return obj.toString();
	}

	@Override
	public int getProtocalType() {
		return 0;
	}
}
