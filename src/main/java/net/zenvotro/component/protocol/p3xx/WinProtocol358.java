/*
 * Builds the JSON body for request 358 from a user, a barcode and a task id given to the
 * constructor. They are sent under the keys user, barcode and taskid.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol358 extends WinProtocolBase {
	public static final  String TASKID = "taskid";
	public static final  String USER =  "user";
	public static final  String BARCODE =  "barcode";
	
	private String mTaskid;
	private String mBarcode;
	private String mUser;
	
	/**
	 * The constructor takes the arguments in the order user, barcode, taskid.
	 */
	public WinProtocol358(Context context, String user, String barcode,
			String taskid) {
		super(context);
		this.PROTOCOL_ID = 358;
		this.mTaskid = taskid;
		this.mBarcode = barcode;
		this.mUser = user;
	}

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		// A failing put is logged, and whatever was added before it is still returned.
		try {
			json.put(TASKID, mTaskid);
			json.put(BARCODE, mBarcode);
			json.put(USER, mUser);
		} catch (Exception e) {
			WinLog.e(e);
		}
		return json.toString();
	}

	@Override
	public void onResult(int type, Response response, String message) {
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

	
}
