package net.zenvotro.winbase.winif;

public interface MallCallback<T> {

	/**
	 * Called with the parsed result and a message when the request succeeds.
	 */
	public void onSucc(T result, String msg);
	
	/**
	 * Called with a status code and error description when the request fails.
	 */
	public void onFail(int status, String errDesc, String msg);
}
