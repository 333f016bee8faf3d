/*
 * Shows the bundled about page in a Cordova web view and serves as that view's CordovaInterface.
 * onCreate reads launch values from the intent, loads the page, records page information for
 * statistics and wires up the title bar. Back steps through web history before leaving, and a long
 * press opens a debug dialog that lists build, server and account details and also toggles a
 * stored debug flag. The public click methods only record statistic events.
 */
package net.zenvotro.wincrm.wincordova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsApplication;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsResource;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

public class FC_7100_AboutActivity extends WinStatBaseActivity implements CordovaInterface {
    protected String mPFcCode;
    protected String mTreeCode;
    protected CordovaWebView mCordovaWebView;
    protected String mTitle;
    protected String mFcCode;
    protected String mFvCode;
    private Activity mActivity;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The no-title feature has to be requested before setContentView, because Android throws
	    // if it is requested after content is added.
	    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    mActivity = this;
	    // Runs before setPageInfo so the codes it fills are already set; without an intent or
	    // bundle they stay null.
	    initByIntent();
	    setContentView(R.layout.wincrm_acvt_cmmn_about_webview_layout);
        mCordovaWebView = (CordovaWebView) findViewById(R.id.web_view);
        // The user agent is changed before loadUrl so the first page load already uses it.
        UtilsNetwork.changeUserAgent(mCordovaWebView.getSettings());
        mCordovaWebView.loadUrl("file:///android_asset/about/index.html");
        setPageInfo(mFcCode, null, mPFcCode);
        setPageDesp(getString(R.string.about));
        initTitleBar();
	}

    private void initByIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundledata");
            if (bundle != null) {
                mTreeCode = bundle.getString("treecode");
                mTitle = bundle.getString("title");
                mFcCode = bundle.getString("fccode");
                mFvCode = bundle.getString("fvcode");
                // pfc comes from the intent extras, not from the bundle, yet it is read only when
                // the bundle exists.
                mPFcCode = intent.getStringExtra("pfc");
            }
        }
    }

    private void initTitleBar() {
        TitleBarView titlebarview = (TitleBarView) findViewById(R.id.title_bar);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first walks the web view history and leaves the screen through NaviEngine
                // only when there is nothing left to go back to.
                if (!mCordovaWebView.canGoBack()) {
                    NaviEngine.doJumpBack(mActivity, 1);
                } else {
                    mCordovaWebView.goBack();
                }
            }
        };
        titlebarview.setBackListener(listener);
        titlebarview.setTitle(getString(R.string.about));

        titlebarview.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                FC_7100_AboutActivity.showDebugDialog(mActivity);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
    }

    public static void showDebugDialog(Activity mActivity) {

        StringBuilder sb = new StringBuilder();
        sb.append("svn rev: " + WinProperty.getInstance().getParameter("SVN_ID")+"\n");
        sb.append("navi url: " + WinProperty.getInstance().getParameter("NAVI_ADDRESS")+"\n");
        // Resource ids are looked up by name at runtime; a missing resource gives 0, and its line
        // is left out of the message.
        int resid_platform_name = UtilsResource.getStringResIdByName("platform_name");
        int resid_group_name = UtilsResource.getStringResIdByName("group_name");
        int resid_src_name = UtilsResource.getStringResIdByName("src_name");
        if (resid_platform_name != 0) {
            sb.append("platform: " + mActivity.getString(resid_platform_name) + "\n");
        }
        if (resid_group_name != 0) {
            sb.append("group: " + mActivity.getString(resid_group_name) + "\n");
        }
        if (resid_src_name != 0) {
            sb.append("src: " + mActivity.getString(resid_src_name) + "\n");
        }
        sb.append("user: " + AccountHelper.getInstance(mActivity).getUserName()+"\n");

        String debug = WinBaseShared.getShared(mActivity, "wincrm_debug_flag");
        String leftBtnTxt;
        // The left button label offers the opposite of the stored flag: "1" offers to close debug
        // mode, while any other value, including none, offers to open it.
        if ("1".equals(debug)) {
            leftBtnTxt = mActivity.getString(R.string.close_debug_mode);
        } else {
            leftBtnTxt = mActivity.getString(R.string.open_debug_mode);
        }
        
        WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
        wdp.msgTxt = sb.toString();
        wdp.cancelBtnTxt = leftBtnTxt;
        wdp.onCancel = new Runnable() {
            
            @Override
            public void run() {
                // The flag is read again when the button is pressed, so the toggle uses the value
                // stored at that moment; switching on also calls UtilsApplication.copyFiles, and
                // switching off does not.
                String dbg = WinBaseShared.getShared(mActivity, "wincrm_debug_flag");
                if ("1".equals(dbg)) {
                    dbg = "0";
                } else {
                    dbg = "1";
                    UtilsApplication.copyFiles(mActivity);
                }
                WinBaseShared.setShared(mActivity, "wincrm_debug_flag", dbg);
            }
        };
        
        WinDialogHelper.showConfirmDialog(mActivity, wdp);
    }

    public void onVersionClick() {
        WinStatUtils.AddClickEvent(mActivity, "FC-7000-ClickVer", WinCRMConstant.getFCDescription("FC-7000-ClickVer"));
    }

    public void onUseragreementClick() {
        WinStatUtils.AddClickEvent(mActivity, "FC-7000-ClickUA", WinCRMConstant.getFCDescription("FC-7000-ClickUA"));
    }
    

    /**
     * Text clicks and icon clicks record the same event code.
     */
    public void onZenvoTroTextClick() {
        WinStatUtils.AddClickEvent(mActivity, "FC-7000-ClickWin", WinCRMConstant.getFCDescription("FC-7000-ClickWin"));
    }

    public void onZenvoTroIconClick() {
        WinStatUtils.AddClickEvent(mActivity, "FC-7000-ClickWin", WinCRMConstant.getFCDescription("FC-7000-ClickWin"));
    }

	@Override
	protected void onDestroy() {
		// The Cordova web view is torn down before the activity's own destroy runs.
		mCordovaWebView.handleDestroy();
		super.onDestroy();
	}

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ExecutorService getThreadPool() {
        // A new single-thread executor is created on each call, so tasks from separate calls do
        // not share a thread.
        return Executors.newSingleThreadExecutor();
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {}

    /**
     * Requests from plugins are ignored here: no activity starts and no result is delivered.
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {}

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }
}
