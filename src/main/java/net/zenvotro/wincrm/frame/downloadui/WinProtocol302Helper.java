/*
 * Drives a manual refresh of the download list while a progress dialog is shown. A lazily created
 * singleton registers one parser listener under its own request code. refreshDownloadList shows
 * the dialog and takes one of two paths: it starts DownloadBoxService when connected to a box by
 * MAC, or otherwise sends a type-302 query. The listener turns a successful 302 reply into one
 * type-398 query per category found in each action's JSON extras. It then broadcasts each
 * successful 398 reply locally to the download service action. Paths that send no further query
 * end by dismissing the dialog after a short delay on the UI handler.
 */
package net.zenvotro.wincrm.frame.downloadui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.WindowManager.LayoutParams;

import java.util.List;

import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.box.BoxConstants;
import net.zenvotro.winbase.config.WinBaseAppConfig;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.download.DownloadBoxService;
import net.zenvotro.winbase.download.DownloadConstants;
import net.zenvotro.winbase.download.DownloadSharedHelper;
import net.zenvotro.winbase.parser.IParserListener;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.ParserUtils;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.parser.model.ActionItemModel;
import net.zenvotro.winbase.parser.model.G302StrategyModel;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONObject;

public class WinProtocol302Helper {

    private NaviHelper mNaviHelper;
    private Context mCt;
    private ParserManager mParserManager;
    /**
     * Created once against the application context, with its window type set to system alert, and
     * reused for every refresh.
     */
    private ProgressDialog mRefreshDialog;
    /**
     * Obtained once in the constructor; the 302 query and every 398 query reuse it, so all their
     * replies reach the same listener.
     */
    private int mReqCode;
    private static WinProtocol302Helper sWin302Helper;

    /**
     * Synchronized so that concurrent first calls create only one helper, which means only one
     * listener gets registered.
     */
    public static synchronized WinProtocol302Helper getWin302HelperManager() {
        if (null == sWin302Helper) {
            sWin302Helper = new WinProtocol302Helper();
        }

        return sWin302Helper;
    }

    private WinProtocol302Helper() {
        this.mCt = WinBase.getApplication();
        this.mParserManager = ParserManager.getInstance(mCt);
        this.mReqCode = ParserManager.getReqCode();
        // Registered before any request can be sent, so no reply for this request code is missed.
        this.mParserManager.addListener(mReqCode, new MyParserListener());
        this.mNaviHelper = mNaviHelper.getInstance(mCt);

        // The field is always null at this point, since it is only assigned here, so the dialog is
        // built exactly once per instance.
        if (this.mRefreshDialog == null) {
            this.mRefreshDialog = new ProgressDialog(WinBase.getApplication());
            this.mRefreshDialog.getWindow().setType(LayoutParams.TYPE_SYSTEM_ALERT);
            this.mRefreshDialog.setCanceledOnTouchOutside(true);
            this.mRefreshDialog.setTitle(R.string.download_refresh_label);
            this.mRefreshDialog.setMessage(mCt.getString(R.string.download_refresh_msg));
        }
    }

    public void refreshDownloadList() {
        showDialog();

		// Appends a timestamped line with the box-connection flag to log.txt in the default
		// directory before a path is chosen.
		UtilsFile.writeToSDCardAsc(UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) + ":WinBaseAppConfig.isConnectBoxByMac()@==" + WinBaseAppConfig.isConnectBoxByMac() + "\r\n", DirConstants.DEFAULT_DIR, "log.txt", true);
        
        if (WinBaseAppConfig.isConnectBoxByMac()) {//连box
            // Set before startService, so it is already in place when the service begins.
            BoxConstants.sRefresh11398 = true;
            Intent dbintent = new Intent(mCt, DownloadBoxService.class);
            mCt.startService(dbintent);
            // No listener reply follows this path, so the dialog is closed on a fixed 1.5-second
            // timer instead.
            UtilsThread.getUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WinProtocol302Helper.this.dismissDialog();
                }
            }, 1500);

        } else {
            // The reply to this query arrives in MyParserListener as type 302.
            String info = ParserUtils.getStategyInfo(null);
            this.mParserManager.getInfo(this.mReqCode, 302, this.mNaviHelper.getQueryUrl(),
                    info, false);

        }
    }

    /**
     * Receives every reply sent under mReqCode. The type selects 302 or 398 handling; any other
     * type is ignored and the dialog is left as it is.
     */
    private class MyParserListener implements IParserListener {

        @Override
        public void onResult(int type, int reqCode, Response response, String message) {

            // Only untyped responses are handled; for a null response or any non-null message
            // string, such as a request that failed for want of a network, the dialog is only
            // dismissed.
            if (null == response || null != message) {
                UtilsThread.getUIHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WinProtocol302Helper.this.dismissDialog();
                    }
                }, 500);
                return;
            }

            switch (type) {
                case 302:
                    // Cleared only once at least one 398 query is sent; the dismiss is then left
                    // to the 398 reply.
                    boolean shouldDismis = true;
                    if (response.mError == 0) {
                        G302StrategyModel g302 = new G302StrategyModel();
                        g302.instance(response.mContent);
                        if (g302.mGetItems.size() > 0) {
                            String category = null;
                            // Only the action list stored under key 398 is read; any other keys in
                            // the parsed model are ignored.
                            List<ActionItemModel> acivities = g302.mGetItems.get(398);
                            if (null != acivities && acivities.size() > 0) {
                                int size = acivities.size();
                                for (int i = 0; i < size; i++) {
                                    ActionItemModel action = acivities.get(i);
                                    if (null == action) {
                                        continue;
                                    }
                                    try {
                                        // A parse failure or a missing category key is logged
                                        // rather than thrown.
                                        category = new JSONObject(action.mStringExtras).getString("category");
                                    } catch (Exception e) {
                                        WinLog.e(e);
                                    }
                                    if (null == category) {
                                        continue;
                                    }

                                    // Categories are pipe-separated. For example, "a|b" sends two
                                    // 398 queries, one for a and one for b, each carrying the
                                    // stored download version.
                                    String[] categorys = category.split("\\|");
                                    if (null != categorys && categorys.length > 0) {
                                        shouldDismis = false;
                                        String ver = String.valueOf(DownloadSharedHelper.getDownloadVersion(mCt));

                                        for (String cate : categorys) {
                                            String info = ParserUtils.getDownloadInfo(
                                                    cate, ver, null, null);
                                            mParserManager.getInfo(mReqCode,
                                                    398, mNaviHelper
                                                            .getQueryUrl(), info, false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (true == shouldDismis) {
                        //若没有需要更新的资源，隐藏对话框
                        UtilsThread.getUIHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WinProtocol302Helper.this.dismissDialog();
                            }
                        }, 500);
                    }
                    break;

                case 398:
                    // An error of -1 shows the no-network toast, and only when that string
                    // resource exists; an error reply, like a success, then posts the delayed
                    // dismiss.
                    if (response.mError == -1) {
                        int resid = UtilsResource.getStringResIdByName("load_acvt_no_nw");
                        if (resid != 0) {
                            WinToast.show(mCt, resid);
                        }
                    } else if (response.mError != 0) {
                        // Any other nonzero error shows its mapped message, and nothing is shown
                        // when that message is empty.
                        String msg = ErrorInfoConstants.getErrMsg(response.mError);
                        if (!TextUtils.isEmpty(msg)) {
                            WinToast.show(mCt, msg);
                        }
                    } else if (response.mError == 0) {
                        // The raw reply content travels as the "model" extra in an in-process
                        // local broadcast.
                        Intent intent = new Intent();
                        intent.setAction(DownloadConstants.getDownloadServiceAction());
                        intent.putExtra("model", response.mContent);
                        LocalBroadcastManager lb = LocalBroadcastManager.getInstance(mCt.getApplicationContext());
                        lb.sendBroadcast(intent);
                    }

                    // With several categories, the first 398 reply to arrive dismisses the dialog;
                    // later replies find it already hidden, and dismissDialog then does nothing.
                    UtilsThread.getUIHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WinProtocol302Helper.this.dismissDialog();
                        }
                    }, 500);

                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Posts to the UI handler so it can be called from any thread; the isShowing check stops a
     * second show while a refresh is already visible.
     */
    private void showDialog() {

        if (null != this.mRefreshDialog && !this.mRefreshDialog.isShowing()) {
            UtilsThread.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Any exception from show is logged, so a failed display does not stop the
                    // refresh itself.
                    try {
                        WinProtocol302Helper.this.mRefreshDialog.show();
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }
            });
        }
    }

    /**
     * Runs only inside runnables posted to the UI handler; any exception from dismiss is logged
     * rather than thrown.
     */
    private void dismissDialog() {

        try {
            if (null != this.mRefreshDialog && this.mRefreshDialog.isShowing()) {
                this.mRefreshDialog.dismiss();
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

}
