package net.zenvotro.winbase.winif;

public interface MallCallback<T> {

	/**
	 * Called with the parsed result and the reply's JSON text when the request succeeds.
	 */
	public void onSucc(T result, String json);
	
	/**
	 * Called with a status code and error description when the request fails.
	 */
	public void onFail(int errorCode, String msg, String json);
}
