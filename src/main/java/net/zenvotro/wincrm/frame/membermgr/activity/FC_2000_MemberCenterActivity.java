/*
 * Shows a page whose view is looked up by the inherited mFcCode and mFvCode fields through
 * FcFvXMLManager. An unknown page code, meaning no FC name and not a properties value, is logged
 * and sent forward to FCNotFoundActivity instead. Otherwise an IFVView is built, falling back to a
 * blank view, and created with the intent's "bundledata" bundle. The activity then forwards
 * resume, pause, destroy, back-press and activity-result calls to that view.
 */
package net.zenvotro.wincrm.frame.membermgr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import net.zenvotro.component.activity.FCNotFoundActivity;
import net.zenvotro.component.common.FVDefaultBlank;
import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.xmlparser.FcFvXMLManager;
import net.zenvotro.winbase.constant.WinFcConstant;
import net.zenvotro.winbase.winif.IFVView;
import net.zenvotro.winbase.winlog.WinLog;

public class FC_2000_MemberCenterActivity extends ResourceDownloaderBaseActivity {

    private IFVView mIfvView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView () {

        FcFvXMLManager fcfvManager = FcFvXMLManager.getInstance();

        String fcname = fcfvManager.getOneFC(mFcCode);

        // Both tests must fail for the not-found page; a code that is a properties value is shown
        // even when the FC name is empty.
        if (TextUtils.isEmpty(fcname) && !WinFcConstant.isPropertiesValue(mFcCode)){

            WinLog.t(FCNotFoundActivity.TAG, mFcCode, fcname);
            Intent intent = new Intent(this, FCNotFoundActivity.class);
            // This branch leaves mIfvView null, so the later lifecycle and back callbacks skip
            // the view.
            NaviEngine.doJumpForward(this, intent);

        } else {
            mIfvView = fcfvManager.getFC_FV(mFcCode, mFvCode);
            // A missing view for a known code gets an empty default view, so the callbacks below
            // still have a target.
            if (null == mIfvView) {
                mIfvView = new FVDefaultBlank();
            }
            Bundle bundledata = getIntent().getBundleExtra("bundledata");
            mIfvView.onCreate(this, bundledata);
            setContentView(mIfvView.getLayoutView());
            // This inherited flag is cleared only on the path that sets up a view; the not-found
            // path leaves it as it was.
            mNeedLoadResource = false;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIfvView != null) {
            mIfvView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIfvView != null) {
            mIfvView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is torn down before the base activity's own onDestroy runs.
        if (mIfvView != null) {
            mIfvView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the view reports it handled the back press, the base class never sees it, so the
        // activity stays open.
        if(mIfvView != null && mIfvView.onBackPressed()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onResourceDownloadSuccess() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mIfvView.onActivityResult(requestCode, resultCode, data);
    }

}
