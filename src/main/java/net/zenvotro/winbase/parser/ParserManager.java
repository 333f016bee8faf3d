/*
 * Builds requests for a server, sends them over HTTP GET or POST, and routes parsed replies to
 * listeners registered by request code. Callers get a code from getReqCode, register an
 * IParserListener under it with addListener, then call getInfo or postInfo. The blocking variants
 * blockGetInfo and blockPostInfo return a Response directly and never touch listeners. Payloads
 * are wrapped with public info and, except in postUnEcryptInfo, encrypted with a key derived from
 * the NaviHelper salt, so a navi request (type -1) has to set the salt before other types can be
 * sent. Depending on a configuration flag, asynchronous requests either run each on a fresh thread
 * or queue on one background HandlerThread; in both modes dispatchCallBack parses and delivers the
 * reply on a separate thread.
 */
package net.zenvotro.winbase.parser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.SparseArray;

import java.security.SecureRandom;

import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.WinBaseRes;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.utils.UtilsCrypto;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winlog.WinLog;

import org.apache.http.util.ByteArrayBuffer;

public class ParserManager {
	private static ParserManager sParser;
	private static final String TAG = ParserManager.class.getSimpleName();
	private ParserHandler mParserHandler;
	private static SecureRandom sRand;
	/**
	 * Seed fed to sRand on each getReqCode call; each successful call replaces it with a long
	 * drawn from the generator, so the next call reseeds from that value.
	 */
	private static long sSeed = 1234;
	/**
	 * Registered listeners keyed by request code; addListener, removeListener and dispatchCallBack
	 * guard it with its own monitor, and dispatchCallBack keeps holding it while a listener runs.
	 */
	private final SparseArray<IParserListener> mListeners = new SparseArray<>();
	private final NaviHelper mNaviHelper;
	private final AccountHelper mAccountHelper;
	/**
	 * Taken from the application object, not from the constructor argument; every string lookup
	 * and network call in this class uses it.
	 */
	private Context mContext = WinBase.getApplication();
	private final UtilsNetwork mNwUtils;

	private ParserManager(Context context) {
		mNaviHelper = NaviHelper.getInstance(context);
		mAccountHelper = AccountHelper.getInstance(context);
		mNwUtils = new UtilsNetwork();

		// The background HandlerThread and mParserHandler exist only when the multithread flag is
		// off; the non-multithread branches of getInfo, postInfo and postUnEcryptInfo depend on
		// them, so both places must see the same flag value.
		if(!UtilsConfigProperties.isParserManagerUseMultithread()) {
			// Background priority keeps queued network calls from competing with the UI thread;
			// requests on this looper run one at a time, in the order sent.
			HandlerThread thread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
			thread.start();
			Looper parserLooper = thread.getLooper();
        	mParserHandler = new ParserHandler(parserLooper);
		}
	}

	/**
	 * Lazily creates the single instance under the class lock; the context argument is not passed
	 * on, so later calls with a different context return the same object.
	 */
	public synchronized static ParserManager getInstance(Context context) {
    	if (sParser == null) {
    		sParser = new ParserManager(null);
    	}

		return sParser;
	}

    /**
     * Returns a request code in the range 0 to Integer.MAX_VALUE - 1, or -1 if the generator could
     * not be created or used. The shared sSeed advances only when a code was drawn, so after a
     * failure the next call starts again from the same seed. Because the method is static
     * synchronized, concurrent callers get their codes one after another.
     */
    @SuppressLint("TrulyRandom")
	public synchronized static int getReqCode() {
    	int seed = -1;
		long peed = sSeed;

		try {
	    	if (sRand == null) {
	    		sRand = SecureRandom.getInstance("SHA1PRNG");
	    	}
	    	// Reseeding before every draw ties the output to sSeed, which is then replaced by the
	    	// next long from the same generator.
	    	sRand.setSeed(peed);
	    	seed = sRand.nextInt(Integer.MAX_VALUE);
	    	peed = sRand.nextLong();
    	} catch (Exception ex) {
    		WinLog.e(ex);
    	}

		// -1 serves as the failure marker; a successful draw cannot produce it because nextInt
		// with a bound returns 0 or more.
		if (-1 != seed) {
			sSeed = peed;
		}
		return seed;
    }

	/**
	 * Only the first listener for a request code is kept; a second add with the same code is
	 * ignored until the code is cleared. Listeners stay registered after their callback fires,
	 * until removeListener or handleException drops them.
	 */
	public void addListener(int req, IParserListener listener) {
		synchronized (mListeners) {
			if (mListeners.get(req) == null) {
				mListeners.put(req, listener);
			}
        }
	}

	public void removeListener(int req) {
		synchronized (mListeners) {
			if (mListeners.get(req) != null) {
				mListeners.remove(req);
			}
        }
	}

	/**
	 * Runs the GET on the caller's thread and returns the parsed Response without notifying any
	 * listener. The do-while(false) block lets the salt check exit early. When no salt is set, no
	 * request is made and the Response carries mError -1, for type -1 as well, unlike getInfo.
	 */
	public Response blockGetInfo(int req, int type, final String url, String info) {
    	byte[] result = null;
    	String message = null;
    	Response rsp = new Response(mNaviHelper);
    	do {
	    	if (mNaviHelper.getSalt() == null) {
	    		message = mContext.getString(WinBaseRes.string.sdk_need_navi_first());
	    		WinLog.t();
	    		break;
	    	}
	    	// With a null info the URL is the base url alone. Otherwise it becomes
	    	// url?type=T&info=C, where C is the public-info string encrypted with the salt-derived
	    	// key and Base64 encoded.
	    	StringBuilder sBuilder = new StringBuilder();
	    	sBuilder.append(url);
	    	if (info != null) {
	    		sBuilder.append("?type=");
	    		sBuilder.append(type);
	    		sBuilder.append("&info=");
	    		byte[] sKey = ParserUtils.getInfoKey(mNaviHelper.getSalt());

	    		String s = ParserUtils.setPublicInfo(mContext, type, info, mAccountHelper.getAccountToken());
                WinLog.t("type: " + type + " info: " + s);
                writeTraceLog(
                         UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) + ":"
                        + type + "==>" + s + "\r\n");
                String content = ParserUtils.encryptWithBase64(s, sKey);
	    		sBuilder.append(content);
	    	}
	    	// A null result from the network call goes straight to the parser below instead of
	    	// being reported as a network failure.
	    	result = mNwUtils.getDataByGet(mContext, sBuilder.toString());
	    	WinLog.t();
    	} while (false);
    	
    	if (message == null) {
    		try {
            	WinLog.t();
    			//It is special condition that navi is processed by imediate way.
	    		if (-1 == type) {
	            	WinLog.t();
	    			rsp.doParseringNavi(result);
	    		} else {
	            	WinLog.t();
	    			rsp.doParsering(result,type);
	    		}
	            WinLog.t("Response: " + rsp.toString());
	            writeTraceLog(
	                    UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) + ":"
	                    + type + "<==" + rsp.mContent + "\r\n");
    		} catch (Exception ex) {
    			WinLog.e(ex);
            	WinLog.t();
            	handleException(ex, req);
    		}
    	} else {
        	WinLog.t();
    		rsp.mError = -1;
    	}

    	return rsp;
    }

    /**
     * Asynchronous GET. Precondition failures reach the listener on a new thread instead of being
     * thrown. A missing salt (except for navi type -1) yields the need-navi message, and an
     * invalid account with needAccount true yields sdk_no_active_network. In both cases nothing is
     * sent.
     */
    public void getInfo(final int req, final int type, final String url, String info, final boolean needAccount) {
    	do {
	    	if ((type != -1) && (mNaviHelper.getSalt() == null)) {
	    		proxy(new Runnable() {
					public void run() {
                        WinLog.t();
						dispatchCallBack(type, req, null, mContext.getString(WinBaseRes.string.sdk_need_navi_first()));
					}
				});
	    		break;
	    	}

	    	if (!mAccountHelper.accountIsValid() && needAccount) {
	    		proxy(new Runnable() {
					public void run() {
                        WinLog.t();
						dispatchCallBack(type, req, null, mContext.getString(WinBaseRes.string.sdk_no_active_network()));
					}
				});
	    		break;
	    	}

	    	// With the flag on, each request gets its own thread, so replies may arrive in any
	    	// order; with it off, ParserHandler sends requests one at a time in submission order.
	    	if (UtilsConfigProperties.isParserManagerUseMultithread()) {
	    		final StringBuilder sBuilder = new StringBuilder();
	    		sBuilder.append(url);
		    	if (info != null) {
		    		sBuilder.append("?type=");
		    		sBuilder.append(type);
		    		sBuilder.append("&info=");
		    		byte[] sKey = ParserUtils.getInfoKey(mNaviHelper.getSalt());
		    		String s = ParserUtils.setPublicInfo(mContext, type, info, mAccountHelper.getAccountToken());
		    		WinLog.t("type: " + type + " info: " + s);
		    		writeTraceLog(
		                    UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) + ":"
		                    + type + "==>" + s + "\r\n");
		    		String content = ParserUtils.encryptWithBase64(s, sKey);
		    		sBuilder.append(content);
		    	}

		    	proxy(new Runnable() {
					public void run() {
						// A null body is reported with sdk_network_fail; a non-null body is parsed
						// inside dispatchCallBack.
						byte[] sResult = mNwUtils.getDataByGet(mContext, sBuilder.toString());
						if (sResult != null) {
							dispatchCallBack(type, req, sResult, null);
						} else {
							dispatchCallBack(type, req, sResult, mContext.getString(WinBaseRes.string.sdk_network_fail())); 
						}
					}
				});
	    	} else {
		    	// The request code travels in arg1, the type in arg2 and the finished URL in obj;
		    	// ParserHandler.handleMessage reads them back from the same fields.
		    	Message msg = mParserHandler.obtainMessage(ParserHandler.GET_REQUEST);
		    	msg.arg1 = req;
		    	msg.arg2 = type;
		    	StringBuilder sb = new StringBuilder();
		    	sb.append(url);
		    	if (info != null) {
		    		sb.append("?type=");
		    		sb.append(type);
		    		sb.append("&info=");
		    		byte[] sKey = ParserUtils.getInfoKey(mNaviHelper.getSalt());
		    		String s = ParserUtils.setPublicInfo(mContext, type, info, mAccountHelper.getAccountToken());
		    		WinLog.t("type: " + type + " info: " + s);
		    		writeTraceLog(
		                    UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) + ":"
		                    + type + "==>" + s + "\r\n");
		    		String content = ParserUtils.encryptWithBase64(s, sKey);
		    		sb.append(content);
		    	}
		    	msg.obj = sb.toString();
		    	mParserHandler.sendMessage(msg);
	    	}
    	} while (false);
    }

	/**
	 * Convenience form that requires a valid account.
	 */
	public void getInfo(int req, int type, String url, String info) {
		getInfo(req, type, url, info, true);
	}

	/**
	 * Blocking POST. The body is a 2-byte type, a 4-byte length, the encrypted info, then, if a
	 * file is given, another 4-byte length and the encrypted file. For example, type 302 with 48
	 * bytes of ciphertext and no file gives 2 + 4 + 48 = 54 bytes.
	 */
	public Response blockPostInfo(int req, int type, String url, String info, byte[] file) {
		byte[] result = null;
    	String message = null;
    	Response rsp = new Response(mNaviHelper);
    	do {
	    	if (mNaviHelper.getSalt() == null) {
	    		message = mContext.getString(WinBaseRes.string.sdk_need_navi_first());
	    		WinLog.t();
	    		break;
	    	}

	    	byte[] key = ParserUtils.getInfoKey(mNaviHelper.getSalt());
	    	ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(0);
	    	// The type is narrowed to a short for the header while the URL keeps the full int, so
	    	// type 70000 is written as 4464 (70000 - 65536) in the body but as 70000 in the query.
	    	byteArrayBuffer.append(UtilsCrypto.shorToBytes((short)type),0,2);
	    	byte[] ct =null;
	    	try {
	            String s = ParserUtils.setPublicInfo(mContext, type, info, mAccountHelper.getAccountToken());
	            WinLog.t("type: " + type + " info: " + s);
	    		ct = ParserUtils.encryptWithoutBase64(s, key);
			} catch (Exception ex) {
				WinLog.e(ex);
			}
	    	// If building or encrypting the info throws, ct stays null and the request is still
	    	// posted, carrying only the 2-byte type header.
	    	if (ct != null) {
		    	byteArrayBuffer.append(UtilsCrypto.intToBytes(ct.length), 0, 4);
		    	byteArrayBuffer.append(ct, 0, ct.length);
                WinLog.t();
		    	if (file != null) {
		    		byte[] fl = UtilsCrypto.encrypt(file, key);
		    		byteArrayBuffer.append(UtilsCrypto.intToBytes(fl.length), 0, 4);
		    		byteArrayBuffer.append(fl, 0, fl.length);
		    	}
	    	}
            WinLog.t();
	    	result = mNwUtils.sendDataByPost(mContext, url+"?type="+type, byteArrayBuffer.toByteArray());
            WinLog.t();
    	} while (false);
    	
    	if(message == null) {
    		try {
            	WinLog.t();
    			//It is special condition that navi is processed by imediate way.
	    		if (-1 == type) {
	    			rsp.doParseringNavi(result);
	                WinLog.t();
	    		} else {
	    			rsp.doParsering(result, type);
	                WinLog.t();
	    		}
	            WinLog.t("Response: " + rsp.toString());
	            writeTraceLog(
	                    UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) + ":"
	                    + type + "<==" + rsp.mContent + "\r\n");
    		} catch (Exception ex) {
    			WinLog.e(ex);
            	WinLog.t();
            	handleException(ex, req);
    		}
    	} else {
    		rsp.mError = -1;
    	}

    	return rsp;
    }

    /**
     * Same body layout as blockPostInfo, but the info string goes out as raw bytes in the platform
     * default charset and the file is appended unchanged, with no salt-derived key. There is no
     * salt or account check here.
     */
    public void postUnEcryptInfo(int req, int type,String url, String info, byte[] file){
    	if (UtilsConfigProperties.isParserManagerUseMultithread()) {
	    	final Bundle bundle = new Bundle();
	    	bundle.putString("url", url + "?type=" + type);
	    	final int reqcode = req;
	    	final int utype = type;
	    	ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(0);
	    	byteArrayBuffer.append(UtilsCrypto.shorToBytes((short)type),0,2);
	    	byte[] ct =null;
	    	try {
	            String s = ParserUtils.setPublicInfo(mContext, type, info, mAccountHelper.getAccountToken());
	            WinLog.t("type: " + type + " info: " + s);
	            ct = s.getBytes();
			} catch (Exception ex) {
				WinLog.e(ex);
			}
	    	// When the info cannot be built, nothing is sent and no listener hears about the
	    	// request.
	    	if (ct != null) {
		    	byteArrayBuffer.append(UtilsCrypto.intToBytes(ct.length), 0, 4);
		    	byteArrayBuffer.append(ct, 0, ct.length);
		    	if (file != null) {
					byteArrayBuffer.append(UtilsCrypto.intToBytes(file.length), 0, 4);
					byteArrayBuffer.append(file, 0, file.length);
		    	}
		    	final byte[] sInfo = byteArrayBuffer.toByteArray();
		    	final String sPath = bundle.getString("path");
		    	proxy(new Runnable() {
					public void run() {
						byte[] sResult = mNwUtils.sendDataByPost(mContext, bundle.getString("url"), sInfo, sPath);
						if (sResult != null) {
							dispatchCallBack(utype, reqcode, sResult, null);
						} else {
							dispatchCallBack(utype, reqcode, sResult, mContext.getString(WinBaseRes.string.sdk_network_fail())); 
						}
					}
				});
	    	}
    	} else {
	    	Message msg = mParserHandler.obtainMessage(ParserHandler.POST_REQUEST);
	    	msg.arg1 = req;
	    	msg.arg2 = type;
	    	Bundle bundle = new Bundle();
	    	bundle.putString("url", url + "?type=" + type);
	    	msg.setData(bundle);
            WinLog.t();

	    	ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(0);
	    	byteArrayBuffer.append(UtilsCrypto.shorToBytes((short)type), 0, 2);
	    	byte[] ct = null;
	    	try {
	            String s = ParserUtils.setPublicInfo(mContext, type, info, mAccountHelper.getAccountToken());
	            WinLog.t("type: " + type + " info: " + s);
	    		ct = s.getBytes();
                WinLog.t();
			} catch (Exception ex) {
				WinLog.e(ex);
			}
	    	if (ct != null) {
		    	byteArrayBuffer.append(UtilsCrypto.intToBytes(ct.length), 0, 4);
		    	byteArrayBuffer.append(ct, 0, ct.length);
                WinLog.t();
		    	if (file != null) {
					byteArrayBuffer.append(UtilsCrypto.intToBytes(file.length), 0, 4);
					byteArrayBuffer.append(file, 0, file.length);
		    	}
		    	msg.obj = byteArrayBuffer.toByteArray();
		    	mParserHandler.sendMessage(msg);
                WinLog.t();
	    	}
    	}
    }

	/**
	 * Asynchronous POST with the same precondition checks as getInfo and the same body layout as
	 * blockPostInfo; the salt-derived key encrypts both the info and the optional file.
	 */
	public void postInfo(int req, int type, String url, String info, byte[] file, boolean needAccount) {
		do {
	    	if ((type != -1) && (mNaviHelper.getSalt() == null)) {
	    		proxy(new Runnable() {
					public void run() {
                        WinLog.t();
						dispatchCallBack(type, req, null, mContext.getString(WinBaseRes.string.sdk_need_navi_first()));
					}
				});
	    		break;
	    	}

	    	if (!mAccountHelper.accountIsValid() && needAccount) {
	    		proxy(new Runnable() {
					public void run() {
                        WinLog.t();
						dispatchCallBack(type, req, null, mContext.getString(WinBaseRes.string.sdk_no_active_network()));
					}
				});
	    		break;
	    	}
	    	
	    	if (UtilsConfigProperties.isParserManagerUseMultithread()) {
		    	final Bundle bundle = new Bundle();
		    	bundle.putString("url", url + "?type=" + type);
		    	final int reqcode = req;
		    	final int utype = type;
		    	byte[] key = ParserUtils.getInfoKey(mNaviHelper.getSalt());
		    	ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(0);
		    	byteArrayBuffer.append(UtilsCrypto.shorToBytes((short)type), 0, 2);
		    	byte[] ct = null;
		    	try {
		            String s = ParserUtils.setPublicInfo(mContext, type, info, mAccountHelper.getAccountToken());
		            WinLog.t("type: " + type + " info: " + s);
		            writeTraceLog(
		                    UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) + ":"
		                    + type + "==>" + s + "\r\n");
		    		ct = ParserUtils.encryptWithoutBase64(s, key);
				} catch (Exception ex) {
					WinLog.e(ex);
				}
				// If encrypting the info fails, nothing is sent and no callback is dispatched, so
				// a listener registered for req gets no reply for this request.
				if (ct != null) {
			    	byteArrayBuffer.append(UtilsCrypto.intToBytes(ct.length), 0, 4);
					byteArrayBuffer.append(ct, 0, ct.length);
					if (file != null) {
						byte[] fl = UtilsCrypto.encrypt(file, key);
						byteArrayBuffer.append(UtilsCrypto.intToBytes(fl.length), 0, 4);
						byteArrayBuffer.append(fl, 0, fl.length);
					}
			    	final byte[] sInfo = byteArrayBuffer.toByteArray();
			    	final String sPath = bundle.getString("path");
			    	proxy(new Runnable() {
						public void run() {
							byte[] sResult = mNwUtils.sendDataByPost(mContext, bundle.getString("url"), sInfo, sPath);
							if (sResult != null) {
								dispatchCallBack(utype, reqcode, sResult, null);
							} else {
								dispatchCallBack(utype, reqcode, sResult, mContext.getString(WinBaseRes.string.sdk_network_fail())); 
							}
						}
					});
				}
	    	} else {
		    	Message msg = mParserHandler.obtainMessage(ParserHandler.POST_REQUEST);
		    	msg.arg1 = req;
		    	msg.arg2 = type;
		    	Bundle bundle = new Bundle();
		    	bundle.putString("url", url + "?type=" + type);
		    	msg.setData(bundle);
		    	byte[] key = ParserUtils.getInfoKey(mNaviHelper.getSalt());
		    	ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(0);
		    	byteArrayBuffer.append(UtilsCrypto.shorToBytes((short)type), 0, 2);
		    	byte[] ct = null;
		    	try {
		            String s = ParserUtils.setPublicInfo(mContext, type, info, mAccountHelper.getAccountToken());
		            WinLog.t("type: " + type + " info: " + s);
		            writeTraceLog(
		                    UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) + ":"
		                    + type + "==>" + s + "\r\n");
		    		ct = ParserUtils.encryptWithoutBase64(s, key);
                    WinLog.t();
				} catch (Exception ex) {
					WinLog.e(ex);
                    WinLog.t();
				}
		    	if (ct != null) {
			    	byteArrayBuffer.append(UtilsCrypto.intToBytes(ct.length), 0, 4);
					byteArrayBuffer.append(ct, 0, ct.length);
					if (file != null) {
						byte[] fl = UtilsCrypto.encrypt(file, key);
						byteArrayBuffer.append(UtilsCrypto.intToBytes(fl.length), 0, 4);
						byteArrayBuffer.append(fl, 0, fl.length);
					}
                    WinLog.t();
			    	msg.obj = byteArrayBuffer.toByteArray();
			    	mParserHandler.sendMessage(msg);
		    	}		    	
	    	}
		} while (false);
    }

    public void postInfo(int req, int type, String url, String info, byte[] file) {
    	postInfo(req, type, url, info, file, true);
    }

	/**
	 * Each call starts a new thread; every callback and every multithread-mode request goes
	 * through here.
	 */
	private void proxy(Runnable runnable) {
		new Thread(runnable).start();
	}

	/**
	 * Appends to log.txt in the default directory only under the UAT configuration; otherwise
	 * trace lines are dropped.
	 */
	private void writeTraceLog(String line) {
		if (UtilsConfigProperties.isUatCondition()) {
			UtilsFile.writeToSDCardAsc(line, DirConstants.DEFAULT_DIR, "log.txt", true);
		}
	}

    /**
     * Parses a reply and hands it to the listener registered for req; if none is registered, the
     * result is discarded without parsing. The whole body runs under the mListeners lock, so
     * callbacks are serialized, and addListener or removeListener block while a listener runs. A
     * non-null message means failure: the listener then gets a Response with mError -1 and that
     * message.
     */
    private void dispatchCallBack(int type, int req, byte[] result, String message) {
    	synchronized (mListeners) {
    		IParserListener listener = mListeners.get(req);
    		if (listener != null) {
    			if (message == null) {
    				try {
    					Response rsp = new Response(mNaviHelper);
    					if (-1 == type) {
    						rsp.doParseringNavi(result);
                            WinLog.t();
    					} else {
    			            rsp.doParsering(result, type);
                            WinLog.t();
    					}
    					String content = rsp.toString();
                        WinLog.t();
    			    	// The length of a non-empty response is always logged, but the text itself
    			    	// only when it is under 2000 characters.
    			    	if (!TextUtils.isEmpty(content)) {
    			    		WinLog.t("Response: type=" + type + " length=" + content.length());
    			    		if (content.length() < 2000) {
    				        	WinLog.t(content);
    			    		}
    					}
    			        writeTraceLog(
    			                UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) + ":"
    			                + type + "<==" + rsp.mContent + "\r\n");
    			        WinLog.t();
    			        // Only type 302 replies that parsed without an exception update the stored
    			        // timestamp, and this happens before the listener is called.
    			        if (type == 302) {
    			        	WinBaseShared.setShared(mContext, "302",
     			        			UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()));//记录或者修改最后更新302的时间
    			        }
    			        listener.onResult(type, req, rsp, null);
                        WinLog.t();
    				} catch (Exception ex) {
    					WinLog.e(ex);
    		        	WinLog.t();
    		        	handleException(ex, req);
    		        	if (UtilsConfigProperties.isUatCondition()) {
                    		WinToast.show(WinBase.getApplication(), "网络连接返回成功，解析失败");
                    	}
    				}
    		    } else {
    		    	WinLog.t();
    				Response rsp = new Response(mNaviHelper);
    			 	rsp.mError = -1;
	    			listener.onResult(type, req, rsp, message);
    		    }
    		}
    	}
    }

    /**
     * Runs on the background looper: it makes the network call synchronously, then hands parsing
     * and delivery to a new thread so a slow listener does not hold up the next queued request.
     */
    private class ParserHandler extends Handler {
    	static final int GET_REQUEST 	= 0;
    	static final int POST_REQUEST 	= 1;
    	
    	public ParserHandler(Looper looper) {
    		super(looper);
    	}

    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case GET_REQUEST: {
    			final int sReq = msg.arg1;
    			final int sType = msg.arg2;
    			String url = (String)msg.obj;
    			final byte[] sResult  = mNwUtils.getDataByGet(mContext, url);
                WinLog.t();
    			// A null body is reported as a network failure; a non-null one is parsed in
    			// dispatchCallBack.
    			if (sResult  != null) {
    				proxy(new Runnable() {
						public void run() {
                            WinLog.t();
							dispatchCallBack(sType, sReq, sResult, null);
						}
					});
				} else {
					proxy(new Runnable() {
						public void run() {
                            WinLog.t();
							dispatchCallBack(sType, sReq, sResult, mContext.getString(WinBaseRes.string.sdk_network_fail())); 
						}
					});
				}
				break;
			}
    		case POST_REQUEST:
    			final int sReq = msg.arg1;
    			final int sType = msg.arg2;
    			Bundle bundle = msg.getData();
    			String url = bundle.getString("url");
    			String path = bundle.getString("path");
    			// obj carries the finished request body built by postInfo or postUnEcryptInfo.
    			byte[] info = (byte[])msg.obj;
                final byte[] sResult  = mNwUtils.sendDataByPost(mContext, url, info, path);
                WinLog.t();
                if (sResult  != null) {
                	proxy(new Runnable() {
						public void run() {
                            WinLog.t();
							dispatchCallBack(sType, sReq, sResult, null);
						}
					});
				} else {
					proxy(new Runnable() {
						public void run() {
                            WinLog.t();
							dispatchCallBack(sType, sReq, sResult, mContext.getString(WinBaseRes.string.sdk_network_fail()));
						}
					});
				}
				break;
	        }
    	}
    }
    
    /**
     * Called from dispatchCallBack while mListeners is held, and from the blocking methods without
     * that lock.
     */
    private void handleException(Throwable ex, int reqCode) {
    	if (ex instanceof DeadObjectException) {
    		// the owner of the listener is destroyed, then let's remove it
    		WinLog.t("the listener owner is destroyed, remove now" + ex);
    		mListeners.remove(reqCode);
            WinLog.t();
    	} else {
    		// Any other exception leaves the listener registered and is only logged.
    		WinLog.t("Exception, listener: " + mListeners.get(reqCode) + ex);
            WinLog.t();
    	}
    }
}
