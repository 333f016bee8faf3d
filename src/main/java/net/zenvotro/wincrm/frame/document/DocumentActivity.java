/*
 * Shows a screen whose content is a view object looked up by the inherited mFcCode and mFvCode,
 * and forwards the lifecycle calls and activity results to that view. When the code maps to no
 * function name and is not a properties value, the screen jumps to a not-found screen instead and
 * leaves mFVView null, so every forward checks for null. A lookup that returns no view falls back
 * to a blank default view.
 */
package net.zenvotro.wincrm.frame.document;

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

public class DocumentActivity extends ResourceDownloaderBaseActivity{

    private static final String TAG = DocumentActivity.class.getSimpleName();


    private IFVView mFVView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from initView is only logged, so mFVView can still be null; the lifecycle
        // forwards below skip it in that case.
        try {
            initView();
        }catch(Exception e){
            WinLog.e(e);
        }
    }

    private void initView() throws Exception{
        FcFvXMLManager fcfvManager = FcFvXMLManager.getInstance();
        String fcname = fcfvManager.getOneFC(mFcCode);
        // Both conditions must hold for the redirect: a code accepted by isPropertiesValue goes on
        // to the view lookup even when its name is empty.
        if(TextUtils.isEmpty(fcname) && !WinFcConstant.isPropertiesValue(mFcCode)) {
            WinLog.t(FCNotFoundActivity.TAG,
                    mFcCode,
                    fcname);

            // 引导到"未找到功能"界面
            Intent intent = new Intent(this, FCNotFoundActivity.class);
            NaviEngine.doJumpForward(this, intent);
            return;
        }
        mFVView = fcfvManager.getFC_FV(mFcCode, mFvCode);

        // The blank fallback keeps the content view and the lifecycle forwards working when the
        // pair of codes has no view.
        if(mFVView == null){
            mFVView = new FVDefaultBlank();
        }

        // The bundle is read under the key "bundledata" and passed as is, so the view receives
        // null when the intent carries no such extra.
        Bundle args = getIntent().getBundleExtra("bundledata");
        mFVView.onCreate(this, args);
        setContentView(mFVView.getLayoutView());
        // Cleared only after the content view is set; the not-found return above leaves it
        // unchanged.
        mNeedLoadResource = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFVView != null) {
            mFVView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mFVView != null) {
            mFVView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The hosted view is torn down before the activity's own onDestroy runs.
        if (mFVView != null) {
            mFVView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void updateCurrentView() {
    }

    @Override
    protected void onResourceDownloadSuccess() {
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFVView != null) {
            mFVView.onActivityResult(requestCode, resultCode, data);
        }
    }

}
