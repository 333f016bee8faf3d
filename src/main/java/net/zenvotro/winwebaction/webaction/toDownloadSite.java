/*
 * Opens a web link in an external browser from either bridge. The JS bridge path parses a JSON
 * string and takes the first element of its "getInterfaceInfo" array, and the Cordova path takes
 * the first argument. Both end in an ACTION_VIEW intent with the browsable category, started only
 * for http or https links. Neither path answers its callback.
 */
package net.zenvotro.winwebaction.webaction;

import android.content.Intent;
import android.net.Uri;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class toDownloadSite extends BaseWebAction {

    private static final String TAG = toDownloadSite.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        toDownloadSite(args);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        downloadByBrowser(data);
        return true;
    }

    public void downloadByBrowser(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        // A missing key raises JSONException here rather than reaching the length check below.
        JSONArray args = obj.getJSONArray("getInterfaceInfo");
        String taskId = null;
        if (args != null && args.length() > 0) {
            taskId = args.getString(0);
            downloadBrowser(taskId);
        }
    }

    public void downloadBrowser(String apkUrl) {
        Uri uri = Uri.parse(apkUrl);
        if (!isWebUri(uri)) {
            return;
        }
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.addCategory(Intent.CATEGORY_BROWSABLE);
        mActivity.startActivity(it);
    }

    private static boolean isWebUri(Uri uri) {
        String scheme = uri.getScheme();
        // The constant is the receiver, so a link with no scheme yields false instead of throwing.
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void toDownloadSite(JSONArray args) throws JSONException {
        String taskId = null;
        if (args != null && args.length() > 0) {
            taskId = args.get(0).toString();
            downloadByBrowserc(taskId);
        }
    }

    public void downloadByBrowserc(String apkUrl) {
        Uri uri = Uri.parse(apkUrl);
        if (!isWebUri(uri)) {
            return;
        }
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.addCategory(Intent.CATEGORY_BROWSABLE);
        mActivity.startActivity(it);
    }
}
