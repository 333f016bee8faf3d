package net.zenvotro.wincrm.frame.ecommerce.seckkill.protol;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import net.zenvotro.winbase.broadcast.LocalBroadCastFilterConstant;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.WinCRMApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the flash-sale requests (651 cities and projects, 652 tickets of the current city, 653
 * place an order, 654 order status) and hands back the parsed result on the UI thread. A 651 or
 * 652 success goes into TicketData and is announced with CINEMA_UPDATED_651 /
 * TICKET_FILM_UPDATED_652.
 */
public class RequestHelper {
	private static final String TAG = RequestHelper.class.getSimpleName();

	/**
	 * Gets the answer of one request; errType is the server's error code (0 = success) and result
	 * the parsed Result65x, whose errCode carries the same code.
	 */
	public interface OnResult {
		void onResult(int errType, Object result);
	}

	public static void request651(final OnResult callback) {
		send(651, new JSONObject(), new Result651(), null, new OnResult() {
			@Override
			public void onResult(int errType, Object result) {
				TicketData.setResult651((Result651) result);
				broadcast(LocalBroadCastFilterConstant.CINEMA_UPDATED_651);
				if (callback != null) {
					callback.onResult(errType, result);
				}
			}
		});
	}

	public static void request652(final OnResult callback) {
		final String poi = UtilsSharedPreference.getCityCode();
		JSONObject info = new JSONObject();
		put(info, "poi", poi);
		final String[] content = new String[1];
		send(652, info, new Result652(), content, new OnResult() {
			@Override
			public void onResult(int errType, Object result) {
				Result652 result652 = (Result652) result;
				if (result652.success) {
					OrderPersist.save652ByPOI(poi, content[0]);
				}
				TicketData.setResult652(result652);
				broadcast(LocalBroadCastFilterConstant.TICKET_FILM_UPDATED_652);
				if (callback != null) {
					callback.onResult(errType, result);
				}
			}
		});
	}

	/**
	 * Places an order for the ticket (filmid) under the given mobile and id card number.
	 */
	public static void request653(String filmId, String mobile, String idCardNum, OnResult callback) {
		JSONObject info = new JSONObject();
		put(info, "filmid", filmId);
		put(info, "usr", mobile);
		put(info, "idcard", idCardNum);
		send(653, info, new Result653(), null, callback);
	}

	public static void request654(String orderNo, OnResult callback) {
		JSONObject info = new JSONObject();
		put(info, "orderno", orderNo);
		send(654, info, new Result654(), null, callback);
	}

	private static void put(JSONObject info, String key, String value) {
		try {
			info.put(key, value);
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

	private static void broadcast(String action) {
		LocalBroadcastManager.getInstance(WinCRMApp.getApplication()).sendBroadcast(new Intent(action));
	}

	/**
	 * @param content when not null, gets the answer's text at [0]
	 */
	private static void send(final int type, final JSONObject info, final ResultBase result, final String[] content,
			final OnResult callback) {
		Protocol protocol = new Protocol(WinCRMApp.getApplication(), type, info);
		protocol.setCallback(new WinProtocolBase.onResultCallback() {
			@Override
			public void onProtocolResult(int reqCode, final Response response, String message) {
				if (response.mError == 0 && response.mContent != null) {
					result.parse(response.mContent);
					if (content != null) {
						content[0] = response.mContent;
					}
					result.setTimeDelta(response.mContent);
				} else {
					result.errCode = response.mError;
				}
				WinLog.t(TAG, type, result.errCode, result.success);
				new ForeTask() {
					@Override
					public void onFore() {
						callback.onResult(result.errCode, result);
					}
				}.start();
			}
		});
		protocol.sendRequest(true);
	}

	/**
	 * One flash-sale request: its type and its JSON, sent as a query.
	 */
	private static class Protocol extends WinProtocolBase {
		private final JSONObject mInfo;

		Protocol(Context context, int type, JSONObject info) {
			super(context);
			PROTOCOL_ID = type;
			mInfo = info;
		}

		@Override
		public int getProtocalType() {
			return GET;
		}

		@Override
		public String getRequestInfo() {
			return mInfo.toString();
		}

		@Override
		public void onResult(int type, Response response, String message) {
		}
	}
}
