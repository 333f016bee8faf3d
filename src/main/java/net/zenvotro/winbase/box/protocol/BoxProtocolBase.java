/*
 * Runs one request/reply exchange with the box CGI for each subclass. The subclass supplies the
 * type code, JSON payload, GET or POST choice, optional file, reply handling and reset.
 * sendRequest clears state and queues the exchange on one static single-thread executor, so async
 * requests from all instances go out one at a time in submission order. The raw reply is then
 * decoded on a fresh thread that calls the subclass onResult first and the listener second.
 * syncSendRequest performs the exchange on the caller's thread and returns the decoded bytes
 * without calling either. Outgoing JSON gets shared device fields and is XORed with XOR_KEY, and
 * for GET it is also Base64-encoded; replies are Base64-decoded, then XORed back.
 */
package net.zenvotro.winbase.box.protocol;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.box.BoxUtils;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.mobileinfo.HardwareInfo;
import net.zenvotro.winbase.utils.UtilsApplication;
import net.zenvotro.winbase.utils.UtilsBase64;
import net.zenvotro.winbase.utils.UtilsCrypto;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winlog.WinLog;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BoxProtocolBase {
	public static final String SERROR = "error";
	public static final String STYPE = "type";
	public static final String SFILE = "file";
	private static final String XOR_KEY = "www.vendor.example";
	public static final int RESULT_OK = 0;
	public static final int RESULT_ERROR = 1;
	public static final int RESULT_TOLONG = 2;

	public static final int GET = 0;
	public static final int POST = 1;
	private static final String TAG = BoxProtocolBase.class.getSimpleName();
	/**
	 * Worker threads are made non-daemon and run one step below normal priority.
	 */
	private static ExecutorService mExecutorService = Executors
			.newSingleThreadExecutor(new ThreadFactory() {

				public Thread newThread(Runnable r) {
					Thread t = new Thread(r);
					if (t.isDaemon()) {
						t.setDaemon(false);
					}
					t.setPriority(Thread.NORM_PRIORITY - 1);
					return t;
				}
			});

	/**
	 * Receives the same type, error and text as the subclass onResult, on the dispatch thread
	 * rather than the UI thread.
	 */
	public interface IResultListener {
		public abstract void onResult(int type, int error, String result);
	}
	
	protected Context mContext;
	
	private IResultListener mListener;	
	
	public BoxProtocolBase(Context context) {
		mContext = context;
	}
	
	public void setListener(IResultListener listener) {
		mListener = listener;
	}
	
	public void sendRequest() {
		// Reset happens on the caller's thread before queuing, so reply parsing starts from
		// cleared state.
		clearData();

		mExecutorService.submit(new Runnable() {
			@Override
			public void run() {
				// A request type other than GET or POST sends nothing, and no callback fires.
				switch (getRequestType()) {
				case GET:
					sendGetRequest(true);
					break;
				case POST:
					sendPostRequest(true);
					break;
				}
			}
		});
	}

	/**
	 * Returns the decoded reply, or null when there is no reply, it is empty, or Base64 decoding
	 * fails. onResult is not called, so subclass fields stay in their cleared state.
	 */
	public byte[] syncSendRequest() {
		clearData();

		byte[] rsp = null;
		switch (getRequestType()) {
		case GET:
			rsp = sendGetRequest(false);
			break;
		case POST:
			rsp = sendPostRequest(false);
			break;
		}

		rsp = decrypt(rsp);
		if (null != rsp && rsp.length > 0) {
			String tempRsp = new String(rsp);
			WinLog.t("syncRequest rsp:" + tempRsp);  
			
    		// For 11398 the full text goes to 11398log.txt and only a short marker goes to
    		// log.txt; every other type logs its full text to log.txt.
    		if (getType() == 11398) {
                UtilsFile.writeToSDCardAsc(UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) 
                        + ":" + getType() + "<==" + tempRsp + "\r\n", DirConstants.DEFAULT_DIR, "11398log.txt", true);
		        UtilsFile.writeToSDCardAsc(UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) 
		                + ":" + getType() + "<==receive\r\n", DirConstants.DEFAULT_DIR, "log.txt", true);
    		} else {
    		    UtilsFile.writeToSDCardAsc(UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) 
    		            + ":" + getType() + "<==" + tempRsp + "\r\n", DirConstants.DEFAULT_DIR, "log.txt", true);
    		}
		}

		return rsp;
	}

	/**
	 * Reverses the GET encoding: Base64-decode, then XOR with XOR_KEY. Null or empty input gives
	 * null, and invalid Base64 is logged and gives null.
	 */
	private byte[] decrypt(byte[] input) {
		byte[] ret = null;
		if (null != input && input.length > 0) {
			byte[] bs;
			try {
				bs = UtilsBase64.decodeToBytes(input);
			} catch (IllegalArgumentException e) {
				WinLog.e(e);
				return null;
			}
			ret = UtilsCrypto.xorEncryptBytes(bs, XOR_KEY);
		}

		return ret;
	}

	/**
	 * Null info becomes {} before the six shared fields are added, and those fields overwrite
	 * same-named keys from the subclass. Text that is not a JSON object is logged and returned
	 * unchanged.
	 */
	private String setPublicInfo(String info) {

		if (info == null) {
			info = new JSONObject().toString();
		}

		try {
			JSONObject jsonObject = new JSONObject(info);
			jsonObject.put("grp", WinBase.getGroupString());
			jsonObject.put("ver", UtilsApplication.getApplicationVersion(mContext));
			jsonObject.put("deviceId", new HardwareInfo(mContext).getDeviceID());
			jsonObject.put("wifi", WinBase.getWifiMac());
			jsonObject.put("platform", WinBase.getPlatformString());
			jsonObject.put("src",WinBase.getSrcString());
			info = jsonObject.toString();
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return info;
	}

	/**
	 * Builds BOX_APP_CGI?type=<type>&info=<encoded payload> and returns the raw, still-encoded
	 * reply bytes, or null on failure. In async mode the bytes also go to proxy.
	 */
	private byte[] sendGetRequest(boolean async) {
		String info = getRequestInfo();
		int type = getType();
		info = setPublicInfo(info);
		WinLog.t("send type:" + type + " info to box:" + info);

		if (type == 11398) {
	        UtilsFile.writeToSDCardAsc(UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) 
	                + ":" + type + "==>" + info + "\r\n", DirConstants.DEFAULT_DIR, "11398log.txt", true);
	        UtilsFile.writeToSDCardAsc(UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) 
	                + ":" + type + "==>send\r\n", DirConstants.DEFAULT_DIR, "log.txt", true);
		} else {
            UtilsFile.writeToSDCardAsc(UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) 
                + ":" + type + "==>" + info + "\r\n", DirConstants.DEFAULT_DIR, "log.txt", true);	        
		}
		byte[] xorInfo = UtilsCrypto.xorEncryptBytes(info, XOR_KEY);
		String enInfo = UtilsBase64.encodeToString(xorInfo);

		UtilsNetwork nwu = new UtilsNetwork();
		StringBuffer uri = new StringBuffer(BoxUtils.BOX_APP_CGI);
		uri.append("?type=").append(type).append("&info=").append(enInfo);
		byte[] result = nwu.getDataByGet(mContext, uri.toString());
		if (async) {
			proxy(type, result);
		}
		return result;
	}

	@SuppressWarnings("deprecation")
	private byte[] sendPostRequest(boolean async) {
		int type = getType();
		String info = getRequestInfo();
		UtilsNetwork utils = new UtilsNetwork();
		// body: 2-byte type, then 4-byte length + payload, then optional 4-byte length + file
		ByteArrayBuffer bBuffer = new ByteArrayBuffer(0);
		bBuffer.append(UtilsCrypto.shorToBytes((short) type), 0, 2);

		byte[] ct = null;
		byte[] result = null;
		try {
			info = setPublicInfo(info);
            UtilsFile.writeToSDCardAsc(UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) 
                    + ":" + type + "==>" + info + "\r\n", DirConstants.DEFAULT_DIR, "log.txt", true);			
			ct = UtilsCrypto.xorEncryptBytes(info, XOR_KEY);
		} catch (Exception e) {
			WinLog.e(TAG, "failed to transfer content to bytes"
					+ e.getMessage());
		}
		if (ct != null) {
			bBuffer.append(UtilsCrypto.intToBytes(ct.length), 0, 4);
			bBuffer.append(ct, 0, ct.length);
			byte[] file = getFile();
			if (file != null) {
				// The file is XORed with the same key but not Base64-encoded, and it is added only
				// after a payload section.
				byte[] fl = UtilsCrypto.xorEncryptBytes(file, XOR_KEY);
				bBuffer.append(UtilsCrypto.intToBytes(fl.length), 0, 4);
				bBuffer.append(fl, 0, fl.length);
			}
		}

		result = utils.sendDataByPost(mContext, BoxUtils.BOX_APP_CGI,
				bBuffer.toByteArray());
		if (async) {
			proxy(type, result);
		}
		return result;

	}

	/**
	 * Each reply is handled on its own new thread, so the executor is free for the next request,
	 * and callbacks for consecutive requests are not ordered against each other.
	 */
	private void proxy(int type, byte[] result) {
		Thread tp = new Thread(new DispatchCallback(type, result));
		tp.setPriority(Thread.NORM_PRIORITY - 1);
		tp.start();
	}

	private class DispatchCallback implements Runnable {
		private int mType;
		private byte[] mResult = null;

		DispatchCallback(int type, byte[] result) {
			mType = type;
			mResult = result;
		}

		/**
		 * A null reply gives RESULT_ERROR with null text. A reply that fails to decode gives
		 * RESULT_OK with null text. Otherwise the reply's "error" field, if present, replaces
		 * RESULT_OK; for example, {"error":2} yields RESULT_TOLONG.
		 */
		@Override
		public void run() {
			int error = RESULT_OK;
			String rsp = null;
			if (mResult == null) {
				error = RESULT_ERROR;
			} else {
				byte[] tResult = decrypt(mResult);
				if (null != tResult) {
					rsp = new String(tResult);
					WinLog.t("received type:" + mType + " info to from:" + rsp);
					UtilsFile.writeToSDCardAsc(UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) 
							+ ":" + mType + "<==receive\r\n", DirConstants.DEFAULT_DIR, "log.txt", true);
					if (!TextUtils.isEmpty(rsp)) {
						try {
							JSONObject json = new JSONObject(rsp);
							if (json.has(SERROR)) {
								error = json.getInt(SERROR);
							}
						} catch (JSONException e) {
							WinLog.e(e);
						}
					}

				} 
			}
			// The subclass parses first, so the listener can read fields that are already filled
			// in.
			onResult(mType, error, rsp);
			if (null != mListener) {
				mListener.onResult(mType, error, rsp);
			}
		}
	}

	/**
	 * The type code is sent as the type parameter or prefix and is passed back unchanged to both
	 * callbacks.
	 */
	public abstract int getType();

	/**
	 * Returns JSON object text, or null for an empty payload.
	 */
	public abstract String getRequestInfo();

	public abstract int getRequestType();

	public abstract byte[] getFile();

	/**
	 * Called only for replies to sendRequest, on the dispatch thread.
	 */
	public abstract void onResult(int type, int error, String result);

	/**
	 * Called at the start of both sendRequest and syncSendRequest, before any network work.
	 */
	public abstract void clearData();

}
