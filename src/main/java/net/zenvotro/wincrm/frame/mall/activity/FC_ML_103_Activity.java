package net.zenvotro.wincrm.frame.mall.activity;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Locale;

import net.zenvotro.component.Project;
import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.libadapter.winscanner.WinScannerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.libadapter.winscannersdk.ScannerParam;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;

/**
 * 扫描商品页面.
 */
public class FC_ML_103_Activity extends ResourceDownloaderBaseActivity implements View.OnClickListener {

    private static final String TAG = FC_ML_103_Activity.class.getSimpleName();
    private LinearLayout mLayout;
    /**
     * Hosts the embedded scanner activity; onResume, onPause and onDestroy forward the lifecycle
     * to it.
     */
    private LocalActivityManager mActMng;
    private ScanResultReciver mReciver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wincrm_acvt_mall_fc_ml_103_layout);
        findViewById(R.id.title_bar).setVisibility(View.GONE);
        findViewById(R.id.acvt_mall_fc103_back_v).setOnClickListener(this);
        mLayout = (LinearLayout) findViewById(R.id.acvt_mall_fc103_content_view);
        // Single mode; dispatchCreate passes along any saved state before an activity is started.
        mActMng = new LocalActivityManager(this, true);
        mActMng.dispatchCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("net.zenvotro.scan.result");
        mReciver = new ScanResultReciver();
        // From Android 13 the receiver is registered with RECEIVER_NOT_EXPORTED. Earlier versions
        // require senders to hold a permission named after the package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReciver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReciver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.acvt_mall_fc103_back_v) {
            NaviEngine.doJumpBack(this);
        }
    }

    @Override
    public void updateCurrentView() {}

    @Override
    protected void onResourceDownloadSuccess() {
        hideProgressDialog();
        // Scanning waits for the download because the scanner's title comes from mTitleBarView.
        this.openScan();
    }

    private void openScan() {
        ScannerParam sp = new ScannerParam();
        sp.tipMsg = "";
        // With 1D on and QR off, only the 1D branch below adds formats.
        sp.scan1Dim = true;
        sp.scanQR = false;
        sp.showLightButton = true;
        // The scanner keeps running after a hit, and fireStartScan restarts it once a message is
        // dismissed.
        sp.finishWhenSuccess = false;
        sp.titleBar = mTitleBarView.getCenterTitle();
        sp.formats = new ArrayList<>();
        if (sp.scan1Dim) {
            // These two project flavors get the shorter 1D format list.
            if (Project.isWinretailsaler() || Project.isWinretaildealer()) {
                sp.formats.addAll(WinScannerHelper.ONE_D_CODE_TYPES_SIMPLE);
            } else {
                sp.formats.addAll(WinScannerHelper.ONE_D_CODE_TYPES);
            }
        }
        if (sp.scanQR) {
            sp.formats.addAll(WinScannerHelper.QR_CODE_TYPES);
        }
        Intent intent = WinScannerHelper.getIntent(this, sp, 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // When the helper returns no intent, nothing is embedded.
        if (intent != null) {
            // The embedded activity runs under the id "scan_layout", and its decor view fills the
            // content layout.
            mLayout.addView(mActMng.startActivity("scan_layout", intent).getDecorView(), lp);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActMng.dispatchResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing isFinishing lets the embedded activity finish together with this one.
        mActMng.dispatchPause(isFinishing());
    }

    @Override
    protected void onDestroy() {
        // Embedded activities are destroyed first, then the receiver registered in onCreate is
        // removed.
        mActMng.dispatchDestroy(isFinishing());
        this.unregisterReceiver(mReciver);
        super.onDestroy();
    }

    private void fireStartScan() {
        // Sent from each message dialog's OK button.
        Intent intent = new Intent("net.zenvotro.scan.start");
        this.sendBroadcast(intent);
    }

    private void getProdCode(String qrCode) {
        showProgressDialog();
        // The progress dialog stays up until getCodeCallback answers.
        MallManager.getProductCode(this, qrCode, getCodeCallback);
    }

    private MallCallback<String> getCodeCallback = new MallCallback<String>() {
        @Override
        public void onFail(final int errorCode, String msg, String json) {
            new ForeTask() {
                @Override
                public void onFore() {
                    hideProgressDialog();
                    int msg;
                    // Error code 753002 shows "product not found", and any other code shows the
                    // generic request error.
                    if (errorCode == 753002) {
                        msg = R.string.mall_prod_unfound;
                    } else {
                        msg = R.string.mall_request_error;
                    }
                    showMsg(msg);
                }
            }.start();
        }

        @Override
        public void onSucc(final String result, String json) {
            new ForeTask() {
                @Override
                public void onFore() {
                    hideProgressDialog();
                    // An empty product code is treated as not found.
                    if (TextUtils.isEmpty(result)) {
                        showMsg(R.string.mall_prod_unfound);
                    } else {
                        Intent intent = new Intent(FC_ML_103_Activity.this, MallProdDetailActivity.class);
                        intent.putExtra("extra_prod_code", result);
                        NaviEngine.doJumpForward(FC_ML_103_Activity.this, intent);
                    }
                }
            }.start();
        }
    };

    private void showMsg(int msg) {
        WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
        wdp.msgTxt = getString(msg);
        // Every message shown here resumes scanning when confirmed.
        wdp.onOK = new Runnable() {
            @Override
            public void run() {
                fireStartScan();
            }
        };
        WinDialogHelper.showMessageDialog(mActivity, wdp);
    }

    class ScanResultReciver extends BroadcastReceiver {
        @Override
        @SuppressLint("DefaultLocale")
        public void onReceive(Context context, Intent intent) {
            if ("net.zenvotro.scan.result".equals(intent.getAction())) {
                String content = intent.getStringExtra("content");
                if (TextUtils.isEmpty(content)) {
                    showMsg(R.string.mall_prod_unfound);
                } else if (content.toLowerCase(Locale.getDefault()).startsWith("http://")) {
                    Class<?> cls = WinCordovaHelper.getWebContentActivity();
                    if (cls != null) {
                        Intent i = new Intent(FC_ML_103_Activity.this, cls);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("islocal", false);
                        bundle.putString("contentdir", content);
                        i.putExtras(bundle);
                        NaviEngine.doJumpForward(FC_ML_103_Activity.this, i);
                    }
                } else {
                    // Any other content is sent to the product-code lookup.
                    getProdCode(content);
                }
            }
        }
    }
}
