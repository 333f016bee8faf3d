/*
 * Defines request 11306 as a GET whose payload puts the current time, converted by UtilsDate,
 * under mtime. The reply is not processed here, so only a registered listener sees it.
 */
package net.zenvotro.winbase.box.protocol;

import android.content.Context;

import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Box11306Protocol extends BoxProtocolBase {
	public static final String SMTIME = "mtime";
	private static final String TAG = Box11306Protocol.class.getSimpleName();
	
	public Box11306Protocol(Context context) {
		super(context);
	}

	@Override
	public void clearData() {
	}
	
	@Override
	public int getType() {
		return 11306;
	}

	@Override
	public String getRequestInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The time is taken when getRequestInfo runs, which for sendRequest is on the worker
			// thread, not at the moment sendRequest is called.
			jsonObject.put(SMTIME,UtilsDate.getLongFromyyyyMMddHHmmssZ(System.currentTimeMillis()));
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return jsonObject.toString();
	}

	@Override
	public int getRequestType() {
		return GET;
	}

	@Override
	public byte[] getFile() {
		return null;
	}

	@Override
	public void onResult(int type, int error, String result) {
	}
}
