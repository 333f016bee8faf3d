/*
 * Builds the protocol 454 request, which carries a whole set of contracts, each with its own
 * nested process list. getRequestInfo walks the contracts and writes, for each one, its id,
 * formatted add, begin and end times, percent and a "processlist" array. It then adds the user id,
 * the issingle flag and the client date around the "contracts" array. Contract times arrive as
 * decimal strings, process dates go straight to the formatter, and process percents are multiplied
 * by 100. Replies are ignored.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import java.util.List;

import net.zenvotro.component.protocol.datamodle.MContract;
import net.zenvotro.component.protocol.datamodle.MContractProcess;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class WinProtocol454 extends WinProtocolBase {


	private static final String USERID = "userid";
	private static final String ISSINGLE = "issingle";
	private static final String CLIENT_DATE = "client_date";
	private static final String CONTRACTS = "contracts";
	private static final String CONTRACT_ID = "contract_id";
	private static final String ADD_DATE = "add_date";
	private static final String BEGIN_DATE = "begin_date";
	private static final String END_DATE = "end_date";
	private static final String COMPLETE_PERCENT = "complete_percent";
	private static final String PROCESSLIST = "processlist";
	private static final String PROCESS_ID = "process_id";
	private static final String PROCESS_TARGET = "process_target";
	private static final String PROCESS_RESULT = "process_result";
	private static final String PROCESS_COMPLETE_PERCENT = "process_complete_percent";
	private static final String PROCESS_DATE = "process_date";
	private String mUserId;
	private String mClient_date;
	private String mIssingle;
	private List<MContract> mContracts;

	public WinProtocol454(Context context,String userid,String issingle,String client_date,List<MContract> contracts) {
		super(context);
		this.mUserId = userid;
		this.mIssingle = issingle;
		this.mClient_date = client_date;
		this.mContracts = contracts;
		PROTOCOL_ID = 454;
	}

	@Override
	public void onResult(int type, Response response, String message) {

		return;
	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		JSONArray jaryCt = new JSONArray();
		try {
			// A null contract list is allowed and gives an empty "contracts" array plus the other
			// three keys.
			if(mContracts!=null){
			for(MContract ct : mContracts)
			{
				JSONObject objsonCt = new JSONObject();
				objsonCt.put(CONTRACT_ID, ct.getId());
				// Contract times must be decimal numbers; a bad value leaves it and this contract's
				// later times out, but the contract and the user, issingle and client date keys are
				// still written.
				try {
					objsonCt.put(ADD_DATE, UtilsDate.getyyyyMMddHHmmss(Long.parseLong(ct.getAddTime())));
					objsonCt.put(BEGIN_DATE, UtilsDate.getyyyyMMddHHmmss(Long.parseLong(ct.getBeginTime())));
					objsonCt.put(END_DATE, UtilsDate.getyyyyMMddHHmmss(Long.parseLong(ct.getEndTime())));
				} catch (NumberFormatException e) {
					WinLog.e(e);
				}
				// The contract percent is written as the getter returns it, without the scaling
				// applied to process percents.
				objsonCt.put(COMPLETE_PERCENT, ct.getPercent());
				// each contract gets its own process list
				JSONArray jaryCtPs = new JSONArray();
				// A null process list still writes "processlist", as an empty array.
				if(ct.getContractProcesses()!=null)
				{
					for(MContractProcess ctps : ct.getContractProcesses())
					{
						JSONObject objsonCtPs = new JSONObject();
						objsonCtPs.put(PROCESS_ID, ctps.getCtpsId());
						objsonCtPs.put(PROCESS_TARGET, ctps.getPsTarget());
						objsonCtPs.put(PROCESS_RESULT, ctps.getPsResult());
						// Multiplies by 100.0F, so a value of 0.25 is sent as 25.0.
						objsonCtPs.put(PROCESS_COMPLETE_PERCENT, ctps.getPsPercent()*100.0F);
						// getPsDate goes straight to the formatter without Long.parseLong, unlike
						// the contract times above.
						objsonCtPs.put(PROCESS_DATE, UtilsDate.getyyyyMMddHHmmss(ctps.getPsDate()));
						jaryCtPs.put(objsonCtPs);
					}
				}
				objsonCt.put(PROCESSLIST, jaryCtPs);
				jaryCt.put(objsonCt);
			}
			}
			// The top-level keys come after the loop. If the loop throws, for example on a null
			// contract element, these keys are skipped too and "{}" is returned.
			obj.put(USERID, this.mUserId);
			obj.put(ISSINGLE, this.mIssingle);
			obj.put(CLIENT_DATE, this.mClient_date);
			obj.put(CONTRACTS, jaryCt);
		} catch (RuntimeException e1) {
			WinLog.e(e1);
		} catch (Exception e2) {
			WinLog.e(e2);
		}
		return obj.toString();
	}

	@Override
	public int getProtocalType() {
		return 0;
	}
}
