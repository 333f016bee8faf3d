/*
 * Runs typed requests off the caller's thread. sendRequest queues a runnable that looks up the
 * request's config by type and serializes the parameter object to JSON. It then encrypts, zips and
 * Base64/URL-encodes that JSON and hands it to HttpConnection. The connection callback reverses
 * the chain: Base64 decode, unzip, decrypt with the same encrypt type, and parse into
 * receivedClass. The parsed result and the status then go to the caller's RequestCallback.
 */
package net.zenvotro.winbase.httprequest;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import net.zenvotro.winbase.httprequest.encrypt.Decrypt;
import net.zenvotro.winbase.httprequest.encrypt.Encrypt;
import net.zenvotro.winbase.httprequest.httpconnection.HttpConnection;
import net.zenvotro.winbase.httprequest.param.JsonParser;
import net.zenvotro.winbase.httprequest.param.ParamCreator;
import net.zenvotro.winbase.httprequest.requestconfig.object.RequestConfigObject;
import net.zenvotro.winbase.httprequest.zip.Compressor;
import net.zenvotro.winbase.utils.UtilsBase64;
import net.zenvotro.winbase.utils.UtilsString;
import net.zenvotro.winbase.winlog.WinLog;

public class RequestHelper {
	
	/**
	 * Status reported when no config exists for the requested type; the object passed with it is
	 * null.
	 */
	public static final int STATUS_REQUESTHELPER_ERROR = -1;
	
	/**
	 * A cached pool starts threads on demand and reuses idle ones, so many queued requests can run
	 * at once.
	 */
	private static Executor sExecutor = Executors.newCachedThreadPool();
	
	public static <T, K>void sendRequest(String type, Class<K> receivedClass, T sendParamObject, RequestCallback requestCallback) {
		sExecutor.execute(new SendRequestRunnable<T, K>(type, receivedClass, sendParamObject, requestCallback));
	}
	
	private static class SendRequestRunnable<T, K> implements Runnable {
		
		private String type;
		private Class<K> receivedClass;
		private T sendParamObject;
		private RequestCallback requestCallback;
		
		public SendRequestRunnable(String type, Class<K> receivedClass, 
				T sendParamObject, RequestCallback requestCallback) {
			this.type = type;
			this.receivedClass = receivedClass;
			this.sendParamObject = sendParamObject;
			this.requestCallback = requestCallback;
		}

		@Override
		public void run() {
	        RequestConfigObject configobject = RequestConfigObject.get(type);
	        
	        // An unknown type is reported through the callback instead of throwing, so the caller
	        // always hears back.
	        if (configobject == null) {
	        	requestCallback.requestCallback(type, STATUS_REQUESTHELPER_ERROR, null);
	        	return;
	        }
	        
	        final String requestPath = configobject.getProperty("path");
	        final String requestPrefix = configobject.getProperty("prefix");
	        // The same encrypt type is captured here for both encrypting the request and
	        // decrypting the reply.
	        final String requestEntryptType = configobject.getProperty("encrypt");
	        final String requestType = configobject.getProperty("type");
	        
	        final String param = ParamCreator.get(sendParamObject);
	        
	        byte[] in = UtilsString.string2Byte(param);
	        byte[] dparam = new Encrypt(requestEntryptType).get(in);
	        byte[] zparam = Compressor.zip(dparam);
	        // If URL encoding fails, base64 stays null and the request is still sent with a null
	        // parameter.
	        String base64 = null;
			try {
				base64 = UtilsBase64.encodeToStringWithURLEncode(zparam);
			} catch (UnsupportedEncodingException e) {
				WinLog.e(e);
			}
	        
	        HttpConnection.sendRequest(type, requestType, base64, requestPrefix + requestPath, new HttpConnection.HttpConnectionCallback() {
				
				@Override
				public void httpConnectionCallback(String type, int status, String val) {
					// Each step undoes the matching step before the send, in reverse order.
					byte[] base = UtilsString.string2Byte(val);
					byte[] decodebase64 = UtilsBase64.decodeToBytes(base);
					byte[] unzipString = Compressor.unzip(decodebase64);
					byte[] decryptString = new Decrypt(requestEntryptType).get(unzipString);
					String ret = UtilsString.byte2String(decryptString);
					
					K kObject = JsonParser.get(ret, receivedClass);
					
					requestCallback.requestCallback(type, status, kObject);
				}
			});
		}
	}
	
	/**
	 * K is chosen at each call, so the receiver gets the parsed object typed by how it calls this
	 * method.
	 */
	public interface RequestCallback {
		<K> void requestCallback(String type, int status, K object);
	}
}
