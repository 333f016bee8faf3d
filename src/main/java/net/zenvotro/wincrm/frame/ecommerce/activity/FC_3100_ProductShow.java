/*
 * Hosts a view object that is looked up from an XML-driven manager by function code and view code,
 * and passes the activity's lifecycle events on to it. onCreate clears the inherited load flag and
 * asks the manager for the function code. If the manager has no name for it and it is not a
 * properties value, the activity jumps to a not-found screen and leaves mFvView null. Otherwise it
 * builds the view with the "bundledata" extra and shows the view's layout. Each later hook
 * forwards only while mFvView is non-null, so a skipped or failed creation leaves those hooks
 * doing nothing for the view.
 */
package net.zenvotro.wincrm.frame.ecommerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import net.zenvotro.component.activity.FCNotFoundActivity;
import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.xmlparser.FcFvXMLManager;
import net.zenvotro.winbase.constant.WinFcConstant;
import net.zenvotro.winbase.winif.IFVView;
import net.zenvotro.winbase.winlog.WinLog;

public class FC_3100_ProductShow extends ResourceDownloaderBaseActivity {

    private IFVView mFvView;

    private static final String TAG = FC_3100_ProductShow.class
            .getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WinLog.t();

        super.onCreate(savedInstanceState);
        try {

            // Inherited flag, cleared right after the base onCreate and before any lookup.
            mNeedLoadResource = false;

            FcFvXMLManager fcfvManager = FcFvXMLManager.getInstance();
            String fcname = fcfvManager.getOneFC(mFcCode);
            // Both conditions must hold to give up: an empty name with a code that is a properties
            // value still goes on to getFC_FV.
            if (TextUtils.isEmpty(fcname) &&
                    !WinFcConstant.isPropertiesValue(mFcCode)) {
                WinLog.t(FCNotFoundActivity.TAG, mFcCode, fcname);
                NaviEngine.doJumpForward(this, new Intent(this, FCNotFoundActivity.class));
                return;
            }

            mFvView = fcfvManager.getFC_FV(mFcCode, mFvCode);
            mFvView.onCreate(this,
                    this.getIntent().getBundleExtra("bundledata"));

            setContentView(mFvView.getLayoutView());
        } catch(Exception e) {
            WinLog.e(mFcCode, mFvCode);
            WinLog.e(e);
        }

        WinLog.t();
    }

    @Override
    protected void onResourceDownloadSuccess() {
    }

    @Override
    public void onDestroy() {
        WinLog.t();

        // The view is torn down before the base onDestroy runs.
        if(mFvView != null) {
            mFvView.onDestroy();
        }

        super.onDestroy();
        WinLog.t();
    }

    @Override
    protected void onResume() {
        WinLog.t();
        super.onResume();
        if(mFvView != null) {
            mFvView.onResume();
        }
        WinLog.t();
    }

    @Override
    public void onPause() {
        WinLog.t();
        super.onPause();
        if(mFvView != null) {
            mFvView.onPause();
        }
        WinLog.t();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(mFvView != null) {
            mFvView.onRestart();
        }
    }

    @Override
    public void onBackPressed() {
        WinLog.t();

        // Stays false when there is no view, so back then always falls through to the activity's
        // default handling.
        boolean noSuper = false;
        if(mFvView != null) {
            noSuper = mFvView.onBackPressed();
        }

        // FV若不处理则交由系统
        if (noSuper != true) {
            super.onBackPressed();
        }

        WinLog.t();
    }

    @Override
    public void updateCurrentView() {
        WinLog.t();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees the result first, then the view gets the same request code, result
        // code and data.
        super.onActivityResult(requestCode, resultCode, data);
        if(mFvView != null) {
            mFvView.onActivityResult(requestCode, resultCode, data);
        }
    }
}
