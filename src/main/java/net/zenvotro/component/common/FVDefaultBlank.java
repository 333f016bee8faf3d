/*
 * Fallback FV shown when the requested fccode and fvcode have no deployed view: it puts both codes
 * in a message and offers an update button. Pressing the button shows a progress dialog and sends
 * protocol 301. When the reply carries an update URL, the user is asked to confirm, and then an
 * immediate download starts and its progress is shown. The host activity is held only through
 * FVBaseView's weak reference, so each step reads it again and skips its work once it is gone. The
 * click handler, the protocol reply and onDestroy all share the one progress dialog field.
 */
package net.zenvotro.component.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.zenvotro.component.R;
import net.zenvotro.component.protocol.p3xx.WinProtocol301;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.component.widget.WinDownloadProgress;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

public class FVDefaultBlank extends FVBaseView {

    private static final String TAG = FVDefaultBlank.class.getSimpleName();

    private View totalView;

    private ProgressDialog mProgressDialog;

    public FVDefaultBlank() {
    }

    @Override
    public void onDestroy() {
        hideProgressDialog();
        WinLog.t(TAG, "onActivityDestory()");
    }

    @Override
    public void onCreate(Activity acvt, Bundle intent) {
        super.onCreate(acvt, intent);

        // intent must be non-null here, since getString is called on it directly; a missing key
        // gives null for that code.
        String fcCode = intent.getString("fccode");
        String fvCode = intent.getString("fvcode");

        totalView = mInflater.inflate(
                R.layout.component_wgt_default_fv_blank_layout,
                null);

        TextView text = (TextView) totalView.findViewById(R.id.text);
        text.setText(acvt.getString(R.string.no_deploy_fc, fcCode, fvCode));

        Button updateBtn = (Button) totalView.findViewById(R.id.update_btn);
        updateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog goes up before the activity check, so it is shown even when no
                // request can be sent.
                showProgressDialog();

                ResourceDownloaderBaseActivity activity = mResourceDownloaderBaseActivity.get();
                if(activity != null){
                    final WinProtocol301 protocal301 = new WinProtocol301(activity);
                    protocal301.setCallback(new WinProtocolBase.onResultCallback() {
                        public void onProtocolResult(int type, Response response, String message) {
                            // Hidden before the URL is examined, so the dialog closes whatever the
                            // reply holds.
                            hideProgressDialog();
                            final String url = protocal301.getUpdateUrl();
                            // The activity is fetched again because the reply can arrive after the
                            // one captured at click time was released.
                            final ResourceDownloaderBaseActivity activity = mResourceDownloaderBaseActivity.get();
                            // A null update URL covers both "no update" and a failed request;
                            // type and message are not inspected, so either way the user just
                            // sees the dialog close.
                            if (url != null && activity != null) {
                                WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
                                wdp.msgTxt = activity.getString(R.string.download_app_ticker);
                                wdp.onOK = new Runnable() {
                                    // Runs only when the user confirms; the URL, 10 and the
                                    // default app directory are passed to startImmediateTask as
                                    // given.
                                    public void run() {
                                        DownloadManager dm = DownloadManager.getDownLoadManager(activity.getApplicationContext());
                                        DownloadRequest request = dm
                                                .startImmediateTask(
                                                        url,
                                                        10,
                                                        DirConstants.DEFAULT_APP_DIR);
                                        new WinDownloadProgress(activity, request).show();
                                    }
                                };
                                WinDialogHelper.showConfirmDialog(activity, wdp);
                            }
                        }
                    });
                    protocal301.sendRequest(true);
                }

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public View getLayoutView() {
        return totalView;
    }

    protected void showProgressDialog() {
        ResourceDownloaderBaseActivity activity = mResourceDownloaderBaseActivity.get();
        // A call while the dialog is already showing does nothing, so repeated taps do not stack
        // dialogs, and none is created once the activity is gone. The last two arguments make it
        // indeterminate and cancelable.
        if ((mProgressDialog == null || !mProgressDialog.isShowing()) && activity != null) {
            mProgressDialog = ProgressDialog.show(activity, null,
                    activity.getResources().getString(R.string.start_activity_waiting), true, true);
        }
    }

    protected void hideProgressDialog() {
        // Does nothing if no dialog was ever created or it is already closed, which lets onDestroy
        // call it unconditionally.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void updateView() {
    }

}
