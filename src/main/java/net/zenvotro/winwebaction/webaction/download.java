/*
 * Starts a file download requested over the JS bridge. The URL and description are read from the
 * "getInterfaceInfo" array and handed to UtilsFile. No callback is sent, and Cordova calls are
 * reported as not handled.
 */
package net.zenvotro.winwebaction.webaction;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.winbase.utils.UtilsFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class download extends BaseWebAction {
	private final static String TAG = download.class.getSimpleName();

	@Override
	public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
		return false;
	}

	@Override
	public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
		downloadFile(data);
		return true;
	}

	/**
	 * 下载文件
	 * @param param
	 * @throws JSONException
	 */
	private void downloadFile(String param) throws JSONException {
		JSONObject json = new JSONObject(param);
		JSONArray args = json.getJSONArray("getInterfaceInfo");
		String url = args.getString(0);
		String desc = args.getString(1);
		UtilsFile.downloadFile(mActivity, url, desc);
	}

}
