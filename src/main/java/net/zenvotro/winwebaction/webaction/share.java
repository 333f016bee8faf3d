/*
 * Bridges a web page's share request, from either Cordova or the JS bridge, into
 * MallManager.share. Both entry points unpack the same positional array: share text, image URL,
 * link, title and a platform key. They default the title to the app name and map the key through
 * WinShareSDKHelper.getPlatform. Each then echoes the received array back to the page. The JS
 * bridge path first parses its payload and takes the array from "getInterfaceInfo".
 */
package net.zenvotro.winwebaction.webaction;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winshare.WinShareSDKHelper;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;
import net.zenvotro.winwebaction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class share extends BaseWebAction {
	private static final String TAG = share.class.getSimpleName();

	public share(){
		super();
	}

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        share(args, cordovacallback);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        share(data, jsbridgecallback);
        return true;
    }

    /**
     * The payload must be a JSON object whose "getInterfaceInfo" member is an array, since
     * getJSONArray throws JSONException when that key is missing or holds something else.
     */
    private void share(String action, CallBackFunction callbackcontext) throws JSONException{
        JSONObject jsonObject = new JSONObject(action);
        JSONArray args = jsonObject.getJSONArray("getInterfaceInfo");
        if ((args != null) && (args.length() >= 1)) {
            String shareText = args.getString(0);
            String imgUrl = null;
            String shareUrl = null;
            String title = null;
            String plt =null;
            // Each optional slot is read only when the array is long enough, so a short array
            // leaves later values null instead of throwing. Example: ["hello","pic.png"] gives
            // imgUrl "pic.png" and leaves shareUrl, title and plt null.
            if (args.length() > 1) {
                imgUrl = args.getString(1);
            }

            if (args.length() > 2) {
            	shareUrl = args.getString(2);
            }

            if (args.length() > 3) {
            	title = args.getString(3);
            }

            // title is still null only when the array has at most three elements, and then the app
            // name is used.
            if (title == null) {
                title = mActivity.getString(R.string.app_name);
            }

            if(args.length() > 4){
                plt = args.getString(4);
            }

            String pf = WinShareSDKHelper.getPlatform(mActivity, plt);
            MallManager.share(mActivity, title, shareText, imgUrl, shareUrl, pf, null);
        }
        // Sends the whole incoming array back as a string, whether sharing was started or skipped.
        callbackcontext.onCallBack(args.toString());
    }

    private void share(JSONArray args, CordovaCallback callbackContext) throws JSONException {
        if ((args != null) && (args.length() >= 1)) {
            String shareText = args.getString(0);
            String imgUrl = null;
            String shareUrl = null;
            String title = null;
            String plt =null;
            if (args.length() > 1) {
                imgUrl = args.getString(1);
            }

            if (args.length() > 2) {
            	shareUrl = args.getString(2);
            }

            if (args.length() > 3) {
            	title = args.getString(3);
            }

            if (title == null) {
                title = mActivity.getString(R.string.app_name);
            }

            if(args.length() > 4){
                plt = args.getString(4);
            }

            String pf = WinShareSDKHelper.getPlatform(mActivity, plt);
            MallManager.share(mActivity, title, shareText, imgUrl, shareUrl, pf, null);
        }
        // Cordova callers get the same array back through success.
        callbackContext.success(args);
    }
}
