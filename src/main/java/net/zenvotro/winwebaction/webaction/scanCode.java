/*
 * Handles a Cordova request to scan a code. With no logged-in user it only opens the login screen.
 * Otherwise it saves the first argument as taskid, shows a progress dialog and starts the scanner
 * for a result. onActivityResult passes the scanned text to onResult. onResult either answers with
 * an empty object or sends the code, user id and taskid through WinProtocol358, then answers with
 * the server's name and error code. taskid is instance state shared between the request and the
 * later result.
 */
package net.zenvotro.winwebaction.webaction;

import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

import net.zenvotro.component.Project;
import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winscanner.WinScannerHelper;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p3xx.WinProtocol358;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.libadapter.winscannersdk.ScannerParam;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2132_Login_FragmentActivity;
import net.zenvotro.winwebaction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class scanCode extends BaseWebAction {
    private static final String TAG = scanCode.class.getSimpleName();

    /**
     * Links the launch in openQRScanner to the matching case in onActivityResult.
     */
    private static final int OPEN_QR_SCANNER_RESULT_CODE = 1003;
    private String taskid;
    private String NAME = "name";

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        // The page's answer comes later through mCordovaCallback, not from this return value.
        scanCode(args);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        return false;
    }

    private void scanCode(JSONArray args) throws JSONException {
            // When no user is logged in, no scan starts and no callback is registered.
            if (!WinUserManagerHelper.getUserManager(mActivity).isLogin()) {
                Intent intent = new Intent(mActivity, FC_2132_Login_FragmentActivity.class);
                mActivity.startActivity(intent);
            } else {
                // The same first argument is used both as taskid and as the scanner's tip message.
                taskid = args.get(0).toString();
                showProgressDialog();
                openQRScanner(args.getString(0), true);
            }
    }

    // 二维码扫描的回调
    public void onResult(String qrCode) {
        // An empty or null code hides the progress dialog and answers with an empty JSON object,
        // without any server call.
        if (TextUtils.isEmpty(qrCode)) {
            hideProgressDialog();
            mCordovaCallback.success(new JSONObject());
        } else {
            String userid = WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getId();
            WinProtocol358 protocol = new WinProtocol358(mActivity, userid, qrCode, taskid);
            protocol.setCallback(new WinProtocolBase.onResultCallback() {
                @Override
                public void onProtocolResult(int type, Response response, String message) {
                    hideProgressDialog();
                    JSONObject js = new JSONObject();
                    try {
                        // For mError 0, the content is parsed and its name copied if present. For
                        // -1, a no-network toast is shown. Any other code shows the message that
                        // ErrorInfoConstants gives for it. errorcode is added in every case; for
                        // example, 0 with content {"name":"A"} answers {"name":"A","errorcode":0}.
                        if(response.mError == 0) {
                            JSONObject json = new JSONObject(response.mContent);
                            if(json.has(NAME)){
                                String name = json.getString(NAME);
                                js.put("name", name);
                            }
                        } else if(response.mError == -1) {
                            WinToast.show(mActivity, R.string.load_acvt_no_nw);
                        }else{
                            String msg = ErrorInfoConstants.getErrMsg(response.mError);
                            WinToast.show(mActivity, msg);
                        }
                        js.put("errorcode", response.mError);

                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                    mCordovaCallback.success(js);
                }
            });
            protocol.sendRequest(true);
        }
    }


    /**
     * Chooses the title bar from TempData "contenttitle", falling back to the article_detail
     * string. The Cordova callback is registered only when WinScannerHelper returns an intent and
     * the jump is made.
     */
    public void openQRScanner(String tipsMsg, boolean is1dim) {
        String mContentTitle=TempData.getString("contenttitle");
        String titlebar;
        if(mContentTitle==null){
            titlebar =  mActivity.getString(R.string.article_detail);
        }else{
            titlebar=mContentTitle;
        }
        ScannerParam sp = new ScannerParam();
        sp.tipMsg = tipsMsg;
        sp.scan1Dim = is1dim;
        sp.scanQR = true;
        sp.showLightButton = false;
        sp.finishWhenSuccess = true;
        sp.titleBar = titlebar;
        sp.formats = new ArrayList<>();
        // Example: with is1dim true outside the two checked projects, formats holds
        // ONE_D_CODE_TYPES followed by QR_CODE_TYPES.
        if (sp.scan1Dim) {
            if (Project.isWinretailsaler() || Project.isWinretaildealer()) {
                sp.formats.addAll(WinScannerHelper.ONE_D_CODE_TYPES_SIMPLE);
            } else {
                sp.formats.addAll(WinScannerHelper.ONE_D_CODE_TYPES);
            }
        }
        if (sp.scanQR) {
            sp.formats.addAll(WinScannerHelper.QR_CODE_TYPES);
        }
        Intent intent = WinScannerHelper.getIntent(mActivity, sp, 2);

        if (null != intent) {
            NaviEngine.doJumpForwardWithResult(mActivity, intent, OPEN_QR_SCANNER_RESULT_CODE);
            mCordovaCallback.registCallback();
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        boolean flag = true;
        // resultCode is not checked, so every return from the scanner reaches onResult; other
        // request codes are left unhandled and return false.
        switch (requestCode) {
            case OPEN_QR_SCANNER_RESULT_CODE: {
                String qrcode = WinScannerHelper.getScanResult(intent);
                onResult(qrcode);
            }
            break;
            default:
                flag = false;
                break;
        }
        return flag;
    }

}
