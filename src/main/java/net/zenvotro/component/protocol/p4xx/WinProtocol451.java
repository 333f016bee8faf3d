/*
 * Sends a contract's progress entries for protocol 451. The constructor stores the user id, the
 * contract id and the list. getRequestInfo writes each process as a small JSON object into a
 * "processlist" array, then adds the two ids beside it. The list is read only when the request is
 * built, so it reflects the list's contents at that moment. Replies are not handled.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import java.util.List;

import net.zenvotro.component.protocol.datamodle.MContractProcess;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class WinProtocol451 extends WinProtocolBase {


	private static final String USERID = "userid";
	private static final String CONTRACT_ID = "contract_id";
	private static final String PROCESS_ID = "process_id";
	private static final String PROCESS_TARGET = "process_target";
	private static final String PROCESS_RESULT = "process_result";
	private static final String PROCESS_COMPLETE_PERCENT = "process_complete_percent";
	private static final String PROCESS_DATE = "process_date";
	private static final String PROCESSLIST = "processlist";
	private String mContractId;
	private String mUserId;
	private List<MContractProcess> mProcesslist;

	public WinProtocol451(Context context,String userid,String contractid,List<MContractProcess> processlist) {
		super(context);
		this.mUserId = userid;
		this.mContractId = contractid;
		this.mProcesslist = processlist;
		PROTOCOL_ID = 451;
	}

	@Override
	public void onResult(int type, Response response, String message) {

		return;
	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		JSONArray jary = new JSONArray();
		try {
			// A null list throws here and is caught below, so the result is "{}" without even the
			// ids. An empty list gives an empty array.
			for(MContractProcess ctps : mProcesslist)
			{
				JSONObject objson = new JSONObject();
				objson.put(PROCESS_ID, ctps.getCtpsId());
				objson.put(PROCESS_TARGET, ctps.getPsTarget());
				objson.put(PROCESS_RESULT, ctps.getPsResult());
				// The percent and date go out exactly as the getters return them, while protocol
				// 454 multiplies the percent by 100 and formats the date.
				objson.put(PROCESS_COMPLETE_PERCENT, ctps.getPsPercent());
				objson.put(PROCESS_DATE, ctps.getPsDate());
				jary.put(objson);
			}
			// The ids are written only after the loop, so any failure inside the loop also drops
			// them from the output.
			obj.put(USERID, this.mUserId);
			obj.put(CONTRACT_ID, this.mContractId);
			obj.put(PROCESSLIST, jary);
		} catch (Exception e) {
			WinLog.e(e);
		}
		return obj.toString();
	}

	@Override
	public int getProtocalType() {
		return 0;
	}
}
