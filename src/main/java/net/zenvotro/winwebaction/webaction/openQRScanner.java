/*
 * Starts the scanner for a web page and hands back the scanned text through whichever callback the
 * base action holds. Cordova calls pass the prompt as the first argument. JS-bridge calls pass
 * JSON whose getInterfaceInfo array holds the prompt. Both paths ask for QR codes only, never
 * one-dimensional ones. The scanner is launched with request code 1003, and onActivityResult
 * matches that code to read the result and deliver it.
 */
package net.zenvotro.winwebaction.webaction;

import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

import net.zenvotro.component.Project;
import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winscanner.WinScannerHelper;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.winbase.libadapter.winscannersdk.ScannerParam;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class openQRScanner extends BaseWebAction {

    private final static String TAG = openQRScanner.class.getSimpleName();

    private final static int OPEN_QR_SCANNER_RESULT_CODE = 1003;

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {

        openQRScanner(args.getString(0), false);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {

        openQRScanner(data, jsbridgecallback);
        return true;
    }

    /**
     * The reply is made later in onActivityResult through mCallBackFunction or mCordovaCallback,
     * not through cb.
     */
    private void openQRScanner(String date, CallBackFunction cb) throws JSONException {

        final String getInterfaceInfo = "getInterfaceInfo";
        JSONObject js = new JSONObject(date);
        JSONArray jInfoArray = js.getJSONArray((getInterfaceInfo));
        openQRScanner(jInfoArray.getString(0), false);
    }

    /**
     * The format list starts empty. One-dimensional types are added only when isOneDimention is
     * true: the simple set for the two retail project flavours, the full set otherwise. QR types
     * are always added because scanQR is set to true just above.
     */
    public void openQRScanner(String msg, boolean isOneDimention) {

        ScannerParam sp = new ScannerParam();
        sp.tipMsg = msg;
        sp.scan1Dim = isOneDimention;
        sp.scanQR = true;
        sp.showLightButton = false;
        sp.finishWhenSuccess = true;

        sp.formats = new ArrayList<>();

        if (sp.scan1Dim) {
            if (Project.isWinretailsaler()
                    || Project.isWinretaildealer()) {
                sp.formats.addAll(WinScannerHelper.ONE_D_CODE_TYPES_SIMPLE);
            } else {
                sp.formats.addAll(WinScannerHelper.ONE_D_CODE_TYPES);
            }
        }

        if (sp.scanQR) {
            sp.formats.addAll(WinScannerHelper.QR_CODE_TYPES);
        }

        // Navigation and callback registration happen only when the helper returns an intent; with
        // null the page gets no reply.
        Intent intent = WinScannerHelper.getIntent(mActivity, sp, 2);

        if (intent != null) {
            NaviEngine.doJumpForwardWithResult(mActivity, intent, OPEN_QR_SCANNER_RESULT_CODE);
            mCordovaCallback.registCallback();
        }
    }

    /**
     * Returns true only for request code 1003, and resultCode plays no part. The JS-bridge
     * callback takes precedence and receives an empty string for a null or empty result. Otherwise
     * the Cordova callback gets an object such as {"qrCode":"ABC"}, with null turned into "".
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {

        boolean bSucced = false;
        if (OPEN_QR_SCANNER_RESULT_CODE == requestCode) {

            bSucced = true;
            String result = WinScannerHelper.getScanResult(intent);
            if (this.mCallBackFunction != null) {

                this.mCallBackFunction.onCallBack(TextUtils.isEmpty(result) ? "" : result);
            } else if (mCordovaCallback != null) {

                JSONObject json = new JSONObject();
                try {

                    json.put("qrCode", result == null ? "" : result);

                } catch (JSONException e) {

                    WinLog.e(e);
                }

                mCordovaCallback.success(json);
            }
        }

        return bSucced;
    }
}
