/*
 * Calls the callback right away on the caller's thread, passing back the type with status 0 and a
 * null body.
 */
package net.zenvotro.winbase.httprequest.httpconnection;

public class HttpConnection {
	
	public static <T> void sendRequest(String type, String requestType, String param, String url, HttpConnectionCallback callback){
		int status = 0;
		String retfromnet = null;
		
		callback.httpConnectionCallback(type, status, retfromnet);
	}
	
	public interface HttpConnectionCallback {
		void httpConnectionCallback(String type, int status, String val);
	}
}
