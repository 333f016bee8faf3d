/*
 * Sends request 344 with a user, task, status, website, recommending user and type, and parses the
 * JSON reply into an M344Result. The constructor stores the six strings and onRequestArgs copies
 * them into the outgoing object. onJsonResult then fills the single result instance that getResult
 * returns.
 */
package net.zenvotro.component.protocol.p3xx;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.M344Result;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol344 extends Protocol {

	private M344Result result = new M344Result();
	
	private String user;
	private String taskid;
	private String status;
	private String website;
	private String type;
	private String cmuser;

	/**
	 * The cmstatus argument is sent under the key status and recommend under cmuser, so argument
	 * names and JSON keys differ.
	 */
	public WinProtocol344(String user, String taskid, String cmstatus,String website,String recommend,String type) {
		super(344, false);
		this.user = user;
		this.taskid = taskid;
		this.status = cmstatus;
		this.website = website;
		this.type=type;
		this.cmuser=recommend;
	}
	
	public M344Result getResult() {
		return this.result;
	}

	@Override
	protected void onRequestArgs(JSONObject jo) throws Exception {
		jo.put("user", this.user);
		jo.put("taskid", this.taskid);
		jo.put("status", this.status);
		jo.put("website", this.website);
        jo.put("cmuser", this.cmuser);
		jo.put("type", this.type);
	}

	@Override
	protected void onJsonResult(int errCode, String json, String errMsg) {
		// Reset before parsing, so only an error code of 0 followed by a parse that does not throw
		// marks the result successful.
		this.result.success = false;
		if (errCode == 0) {
			try {
				Json.from(json, this.result);
				this.result.success = true;
			} catch (Exception e) {
				WinLog.e(e);
			}
		}
	}
}
