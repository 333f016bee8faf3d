/*
 * Sends scanned content to the server through WinProtocol358 and returns the scanned item's name
 * to Cordova. A progress dialog is shown before the request and hidden in the result callback. The
 * Cordova callback always receives a JSON object. It holds "name" when the request succeeds and
 * the response contains one; otherwise it is empty. JS-bridge calls are not handled.
 */
package net.zenvotro.winwebaction.webaction;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.protocol.p3xx.WinProtocol358;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.winwebaction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取扫码信息
 */
public class fetchScanInfo extends BaseWebAction{
    private final static String TAG = fetchScanInfo.class.getSimpleName();
    /**
     * The response key read from the server result. The same string is also used as the key in the
     * reply to the page.
     */
    private String NAME = "name";

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        fetchScanInfo(args);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        return false;
    }

    /**
     * 获取扫码信息
     * @param args
     */
    private void fetchScanInfo(JSONArray args) throws JSONException {
        showProgressDialog();
        String content = args.get(0).toString();
        WinProtocol358 mWinProtocol358 = new WinProtocol358(mActivity, "", "", content);

        mWinProtocol358.setCallback(new WinProtocolBase.onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // Hidden first, so the dialog closes on every result, including errors.
                hideProgressDialog();
                JSONObject js = new JSONObject();
                try {
                    if (response.mError == 0) {
                        JSONObject result = new JSONObject(response.mContent);
                        if (result.has(NAME)) {
                            String name = result.getString(NAME);
                            js.put("name", name);
                        }
                    } else {
                        // Error -1 shows the no-network string. Other codes show the message
                        // looked up from ErrorInfoConstants. In both cases the reply stays an
                        // empty object.
                        if (response.mError == -1) {
                            WinToast.show(mActivity, R.string.load_acvt_no_nw);
                        } else {
                            String msg = ErrorInfoConstants
                                    .getErrMsg(response.mError);
                            WinToast.show(mActivity, msg);
                        }
                    }
                }catch (Exception e) {
                    WinLog.e(e);
                }
                // Runs after the try block, so the page gets a reply even when parsing mContent
                // throws.
                mCordovaCallback.success(js);
            }
        });
        mWinProtocol358.sendRequest(true);
    }

}
