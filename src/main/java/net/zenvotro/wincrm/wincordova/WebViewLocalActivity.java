/*
 * Shows one bundled or remote page in a Cordova web view, chosen by the "type" string extra of the
 * launching intent. onCreate reads that type, then sizes the header image, builds the web view,
 * loads the page, sets the title bar and finally reports a page id and description to the base
 * activity. Each link the page follows raises mLevel and each back step lowers it, and
 * onLevelChanged shows the type's title only at level 0. The activity is also the CordovaInterface
 * for the view's plugins, but it starts no activities for them and passes back no results.
 */
package net.zenvotro.wincrm.wincordova;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.zenvotro.component.naviengine.NaviEngineBase;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsNetwork;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

@SuppressLint("NewApi")
public class WebViewLocalActivity extends WinStatBaseActivity implements CordovaInterface {

    /**
     * Values of the intent's "type" extra; each selects a page, a title and header-image handling
     * below, while "pifzer_agreement" and "speak_tip" are matched as string literals instead.
     */
    public static final String SCORE_FOR_GIFT = "score_for_gift";
    public static final String FREE_TRY = "free_try";
    public static final String MEMBER_ENJOY = "member_enjoy";
    public static final String ABOUT = "about";
    public static final String LOREAL_AGREEMENT = "loreal_agreement";
    public static final String TMALL_10 = "tmall_10";
    public static final String TMALL_20 = "tmall_20";
    public static final String FRAGMENTTAG = "webview_fragment";

    private CordovaWebView mWebView;
    private LinearLayout mWebViewHolder;

    /**
     * Navigation depth inside the web view: 0 on the first page, plus one per followed link, minus
     * one per back step; only zero versus non-zero matters, in onLevelChanged.
     */
    public int mLevel = 0;
    /**
     * Page key read once in onCreate and used by every setup method and by onLevelChanged.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.component_acvt_cmmn_webaction_common_layout);
        Intent mIntent = getIntent();
        if(mIntent!=null){
            type = mIntent.getExtras().getString("type");
        }
        // initTopImageView sizes the header first, so initView can later hide it for some types;
        // setPageInfo runs last, once the page is set up.
        initTopImageView(type);
        initView();
        setPageInfo(type);
    }

    /**
     * Only score_for_gift (FC_2410) and free_try (FC_2510) get a page id; every other type passes
     * null. "pifzer_agreement" also leaves the description null, while an unknown type such as
     * "xyz" gets an empty description.
     */
    private void setPageInfo(String type) {
        String fc = null;
        String pgDesp = null;
        if(type.equals("score_for_gift")){
            pgDesp = getString(R.string.member_exchange_gift_rule);
            fc = "FC_2410";
        }
        else if(type.equals("free_try")){
            pgDesp = getString(R.string.member_free_try);
            fc = "FC_2510";
        }
        else if(type.equals("member_enjoy")){
            pgDesp = getString(R.string.member_enjoyable_title);
        }
        else if(type.equals("about")){
            pgDesp = getString(R.string.about);
        }else if(type.equals("loreal_agreement")){
            pgDesp = getString(R.string.agreement);
        }else if(type.equals("pifzer_agreement")) {

        }else {
            pgDesp = "";

        }
        setPageId(fc);
        setPageDesp(pgDesp);
    }

    /**
     * setTitle(type) resolves to this class's private setTitle(String), not
     * Activity.setTitle(CharSequence), because String is the more specific parameter type.
     * Following one link gives level 1 and a blank title, and going back gives level 0 and the
     * type's title again.
     */
    public void onLevelChanged() {
        if (mLevel == 0) {
            setTitle(type);
        } else {
            setTitle("");
        }
    }

    public void initView() {

        mWebViewHolder = (LinearLayout) findViewById(R.id.webview_holder);

        mWebView = (CordovaWebView) findViewById(R.id.web_view);
        // Every followed link is loaded in this same view and counted as one level; returning true
        // stops the default handling, because loadUrl has already been called.
        mWebView.setWebViewClient(new CordovaWebViewClient(this, mWebView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mLevel++;
                onLevelChanged();

                view.loadUrl(url);
                return true;
            }
        });
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        UtilsNetwork.changeUserAgent(mWebView.getSettings());

        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(true);
        // setTextZoom exists from API 14, so newer systems get a 70 percent text zoom and older
        // ones the SMALLER text size.
        if (Build.VERSION.SDK_INT > 13) settings.setTextZoom(70);
        else settings.setTextSize(WebSettings.TextSize.SMALLER);

            // These types show no header image; "pifzer_agreement" hides it earlier, in
            // initTopImageView.
            if ("about".equals(type) || LOREAL_AGREEMENT.equals(type) || "speak_tip".equals(type) || TMALL_10.equals(type) || TMALL_20.equals(type)) {
                findViewById(R.id.topImageview).setVisibility(View.GONE);
            }

        loadWebViewContent(type);
        initTitleBar(type);
    }

    /**
     * Title used when the level returns to 0. It differs from initTitleBar: ABOUT and
     * LOREAL_AGREEMENT match their own branches here, and unknown types get an empty title, so an
     * unknown type first shows the about title but a blank one after going back to level 0.
     */
    private void setTitle(String type) {

        final TitleBarView titlebarview = (TitleBarView) findViewById(R.id.title_bar);
        if(type.equals(SCORE_FOR_GIFT)){
            titlebarview.setTitle(getString(R.string.member_exchange_gift_rule));
        }
        else if(type.equals(FREE_TRY)){
            titlebarview.setTitle(getString(R.string.member_try_rule));
        }
        else if(type.equals(MEMBER_ENJOY)){
            titlebarview.setTitle(getString(R.string.member_enjoyable_title));
        }
        else if(type.equals(ABOUT)) {
            titlebarview.setTitle(getString(R.string.about));
        }else if(LOREAL_AGREEMENT.equals(type)) {
            titlebarview.setTitle(getString(R.string.agreement));
        }else if("pifzer_agreement".equals(type)) {
            titlebarview.setTitle(getString(R.string.user_agreement_title));
        } else if("speak_tip".equals(type)) {
            titlebarview.setTitle(getString(R.string.lorealba_speak_tip));
        }else {
            titlebarview.setTitle("");
        }
    }

    /**
     * Sets the first title and the back button. The fallback branch covers ABOUT,
     * LOREAL_AGREEMENT, TMALL_10, TMALL_20 and unknown types: all show the about title, and a long
     * press replaces it with WinProperty's "SVN_ID" parameter.
     */
    private void initTitleBar(String type) {

        final TitleBarView titlebarview = (TitleBarView) findViewById(R.id.title_bar);
        if(type.equals(SCORE_FOR_GIFT)){
            titlebarview.setTitle(getString(R.string.member_exchange_gift_rule));
        }
        else if(type.equals(FREE_TRY)){
            titlebarview.setTitle(getString(R.string.member_try_rule));
        }
        else if(type.equals(MEMBER_ENJOY)){
            titlebarview.setTitle(getString(R.string.member_enjoyable_title));
        }else if("pifzer_agreement".equals(type)) {
            titlebarview.setTitle(getString(R.string.user_agreement_title));
            titlebarview.setBackTitle("");
        } else if ("speak_tip".equals(type)) {
            titlebarview.setTitle(getString(R.string.lorealba_speak_tip));
        }else {
            titlebarview.setTitle(getString(R.string.about));
            titlebarview.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    titlebarview.setTitle(WinProperty.getInstance().
                            getParameter("SVN_ID"));
                    return true;
                }
            });
        }
        // Back steps through the web view's history while it has entries, keeping mLevel in step,
        // and only then leaves the screen through NaviEngineBase; onKeyDown follows the same path
        // for the hardware key.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mLevel--;
                    onLevelChanged();
                    mWebView.goBack();
                } else {
                    NaviEngineBase.doJumpBack(WebViewLocalActivity.this);
                }
            }
        };
        titlebarview.setBackListener(listener);
        titlebarview.setBackBtnVisiable(View.VISIBLE);
    }

    /**
     * ABOUT has no branch of its own and, like any unknown type, falls through to
     * about/index.html.
     */
    private void loadWebViewContent(String type) {
        if(type.equals(SCORE_FOR_GIFT)){
            mWebView.loadUrl("file:///android_asset/scoreforgift/index.html");
        }
        else if(type.equals(FREE_TRY)){
            mWebView.loadUrl("file:///android_asset/freetry/index.html");
        }
        else if(type.equals(MEMBER_ENJOY)){
            mWebView.loadUrl("file:///android_asset/memberenjoy/index.html");
        }
        else if(type.equals(LOREAL_AGREEMENT)) {
            mWebView.loadUrl("file:///android_asset/loreal/agreements.html");
        } else if ("pifzer_agreement".equals(type)) {
            mWebView.loadUrl("file:///android_asset/about/use_agreement.html");
        } else if ("speak_tip".equals(type)) {
            mWebView.loadUrl("file:///android_asset/huashu/index.html");
        } else if (TMALL_10.equals(type)) {
            // Hiding the title bar removes its back button for the two remote pages, so only the
            // hardware back key (onKeyDown) navigates back there.
            findViewById(R.id.title_bar).setVisibility(View.GONE);
            String url= "https://login.taobao.com/member/login.jhtml?redirectURL=http%3A%2F%2Ftaoquan.taobao.com%2Fcoupon%2Funify_apply.htm%3FsellerId%3D533497499%26activityId%3D169358976";
            mWebView.loadUrl(url);
        } else if (TMALL_20.equals(type)) {
            findViewById(R.id.title_bar).setVisibility(View.GONE);
            String url="https://login.taobao.com/member/login.jhtml?redirectURL=http%3A%2F%2Ftaoquan.taobao.com%2Fcoupon%2Funify_apply.htm%3FsellerId%3D533497499%26activityId%3D169414939";
            mWebView.loadUrl(url);
        } else{
            mWebView.loadUrl("file:///android_asset/about/index.html");
        }
    }

    /**
     * Removes the web view from its holder and clears its children before Cordova's destroy
     * handling, all before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebViewHolder.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.handleDestroy();
        }
        super.onDestroy();
    }

    /**
     * Scales the header drawable to the full display width while keeping its aspect ratio: height
     * = bitmapHeight * displayWidth / bitmapWidth. For example, a 720x240 bitmap on a 1080-wide
     * display gives 240*1080/720 = 360. The decoded bitmap only supplies its size and is recycled,
     * and the ImageView loads the resource itself.
     */
    public void initTopImageView(String type) {
        ImageView imageTopview = (ImageView) findViewById(R.id.topImageview);

        if (type.equals("pifzer_agreement")){
            imageTopview.setVisibility(View.GONE);
        }else {
            WindowManager windowManager=getWindowManager();
            Display display=windowManager.getDefaultDisplay();
            int webX=display.getWidth();
            Bitmap topBitmap;
            BitmapFactory.Options options=new BitmapFactory.Options();
            options.inJustDecodeBounds=true;
            topBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.component_img_mmbr_member_top);
            int webY=topBitmap.getHeight()*webX/topBitmap.getWidth();
            imageTopview.setScaleType(ImageView.ScaleType.FIT_XY);
            imageTopview.setLayoutParams(new LinearLayout.LayoutParams(webX,webY));
            imageTopview.setImageResource(R.drawable.component_img_mmbr_member_top);
            topBitmap.recycle();
        }
    }

    /**
     * The back key steps back in the web history, adjusting mLevel, and consumes the event. With
     * no history it falls through, so the base activity handles it like any other key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean re = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mWebView != null && mWebView.canGoBack()) {
                    mLevel--;
                    onLevelChanged();
                    mWebView.goBack();
                    break;
                }
                // no page to go back to: fall through to the default handling

            default:
                re = super.onKeyDown(keyCode, event);
                break;
        }
        return re;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        // Creates a new single-thread executor on each call, so tasks from separate calls share
        // neither a thread nor a queue.
        return Executors.newSingleThreadExecutor();
    }

    /**
     * Empty, so the setActivityResultCallback call in WinBasePlugin.initialize has no effect when
     * this activity hosts the plugin.
     */
    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent,
                                       int requestCode) {

    }
}
