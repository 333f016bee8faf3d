package net.zenvotro.component.libadapter.winusermanager;

import net.zenvotro.winbase.parser.Response;

/**
 * 请求监听的接口
 * 
 *
 */
public interface IRequestListener {

	/**
	 * Callback for user requests; the meaning of msg and result depends on which request was issued.
	 */
	public void onUserRequestResult(Response response, String msg, Object result);

}
