/*
 * A view component that shows the bundled about page in a plain WebView inside a host activity.
 * onCreate inflates the layout and sets up the web view and title bar. Back walks web history
 * before finishing the activity, a long press shows build and account details in a message dialog,
 * and webGoBack lets the host route back presses into the page.
 */
package net.zenvotro.wincrm.wincordova;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.zenvotro.component.fvview.AbstractFVView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.utils.UtilsNetwork;

public class FV_1000AboutView extends AbstractFVView {
    
    private Activity activity;

    private View layoutView;

    @Override
    public View getLayoutView() {
        return layoutView;
    }

    @Override
    public void onCreate(Activity mActivity, Bundle args) {
        super.onCreate(mActivity, args);
        // activity must be set before onInitView, since initTitleBar reads strings through it.
        this.activity = mActivity;
        this.layoutView = mInflater.inflate(
                R.layout.component_acvt_cmmn_webaction_common_layout, null);
        onInitView(layoutView);
    }

    @SuppressLint("NewApi")
    public void onInitView(View view) {


        mWebView = (WebView)view.findViewById(R.id.web_view);
        
        UtilsNetwork.changeUserAgent(mWebView.getSettings());
        
        // Every link loads in this same web view; returning true stops the system from handing it
        // elsewhere.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override 
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        WebSettings settings = mWebView.getSettings();

        settings.setSupportZoom(true);
        // API 14 and above scale text to 70 percent, and older versions fall back to the SMALLER
        // text size.
        if (Build.VERSION.SDK_INT > 13) {
            settings.setTextZoom(70);
        } else {
            settings.setTextSize(WebSettings.TextSize.SMALLER);
        }
        
        mWebView.loadUrl("file:///android_asset/about/index.html");
        
        initTitleBar(view);
    }

    private WebView mWebView;

    private void initTitleBar(View view) {
        TitleBarView titlebarview = (TitleBarView) view
                .findViewById(R.id.title_bar);

        titlebarview.setTitle(activity.getString(R.string.about));

        titlebarview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Unlike the activity's debug dialog, this one reads values from
                // UtilsConfigProperties and fixed string resources and offers no debug toggle.
                String svnRev = "svn rev: " + UtilsConfigProperties.getSvnId() + "\n";
                String naviUrl = "navi url: " + UtilsConfigProperties.getNaviAddress() + "\n";
                String platform = "platform: " + activity.getString(R.string.platform_name) + "\n";
                String group = "group: " + activity.getString(R.string.group_name) + "\n";
                String src = "src: " + activity.getString(R.string.src_name) + "\n";
                String user = "user: " + AccountHelper.getInstance(activity).getUserName() + "\n";
                
                WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                wdp.msgTxt = svnRev + naviUrl + platform + group + src + user;
                WinDialogHelper.showMessageDialog(activity, wdp);
                
                return true;
            }

        });

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mWebView is null-checked, and with no history the whole host activity is
                // finished.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    activity.finish();
                }
            }

        };

        titlebarview.setBackTitle(activity.getString(R.string.back));
        titlebarview.setBackListener(listener);

    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Child views are removed before destroy; the null check covers a view whose
            // onInitView never ran.
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Returns true only when it stepped back in history, so a false result tells the caller to
     * handle back itself.
     */
    public boolean webGoBack() {
        boolean result = false;
        if (mWebView != null && mWebView.canGoBack()){
            mWebView.goBack();
            result = true;
        }
        return result;
    }

    /**
     * Results for this view are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }
}
