/*
 * Uploads a zipped file for the logged-in user from a JS bridge call and reports the outcome to
 * the user. uploadFile() gets the archive description from HttpDownloader and sends it with
 * WinProtocol447, tagged with mType. On the reply it hides the progress dialog, shows a success or
 * error toast and removes the zip. The Cordova path is not handled and returns false.
 */
package net.zenvotro.winwebaction.webaction;

import android.os.Handler;
import android.os.Looper;

import net.zenvotro.component.common.HttpDownloader;
import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.protocol.datamodle.UploadImageZipDes;
import net.zenvotro.component.protocol.p4xx.WinProtocol447;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class upload extends BaseWebAction {

    private static final String TAG = upload.class.getSimpleName();

    /**
     * Never reassigned in this class, so every upload is tagged with the empty string.
     */
    private String mType = "";

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        return false;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        uploadFile(data);
        return true;
    }

    private void uploadFile(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        // A missing "getInterfaceInfo" key raises JSONException before any upload starts.
        JSONArray args = obj.getJSONArray("getInterfaceInfo");

        final UploadImageZipDes mUploadImageZipDes = HttpDownloader.zipUploadFile();
        WinProtocol447 protocol447 = new WinProtocol447(mActivity, WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getId(), mUploadImageZipDes);
        protocol447.addType(mType);
        protocol447.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                hideProgressDialog();
                if (response.mError == 0) {
                    // On success the toast and finish() are posted to the main looper so they run
                    // on the main thread, whatever thread delivered the reply. The screen closes
                    // only after a successful upload.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            WinToast.show(mActivity, "文件上传成功");
                            mActivity.finish();
                        }
                    });
                } else {
                    // The response's error code is turned into a message through
                    // ErrorInfoConstants, and the screen stays open.
                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                }
                // The zip is removed after either outcome.
                HttpDownloader.deletezip();
            }
        });
        protocol447.sendRequest();
    }
}
