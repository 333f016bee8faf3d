/*
 * Shows either an article or a user-generated goods item in a Cordova-backed web view, depending
 * on a target type of "0" or "1". init resolves the id and type from a resource object's JSON
 * description or from intent extras. It sends a browse-log request (195) when the user is logged
 * in and prepares the collect (192) and detail (188) protocol objects. Every onResume requests the
 * details again, and the 188 result, posted to the UI thread, fills in the title, toolbar and
 * collected state and loads the share link only when it differs from the URL already recorded.
 * Vertical drags over the page slide the bottom toolbar in or out, and leaving returns the id,
 * vote flag and browse flag to the caller.
 */
package net.zenvotro.wincrm.wincordova;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.zenvotro.component.Project;
import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.Article;
import net.zenvotro.component.protocol.datamodle.UgcGoods;
import net.zenvotro.component.protocol.p1xx.WinProtocol188;
import net.zenvotro.component.protocol.p1xx.WinProtocol192;
import net.zenvotro.component.protocol.p1xx.WinProtocol195;
import net.zenvotro.component.resmgr.object.ResourceObjData;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.stat.event.WinStatEvent;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.frame.article.LoginHelper;
import net.zenvotro.wincrm.frame.article.view.ToolbarView;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class WebActionArticleDetailsActivity extends BaseWinstatActivity implements CordovaInterface,
        WinProtocolBase.onResultCallback {

    private static final String TAG = WebActionArticleDetailsActivity.class.getSimpleName();

    private TitleBarView mTitleBar;
    private ToolbarView mToobarView;

    // URL the page is considered to show: set to the share link before loading, or taken from the
    // web view after a page finishes if still null; compared against new share links to avoid
    // reloading on every resume.
    private String mUrl = null;
    // Becomes true once a plugin calls startActivityForResult; from then on the back key finishes
    // the activity instead of navigating back inside the web view.
    private boolean mReturnIgnoreWebView = false;
    private RelativeLayout mWebViewHolder;

    private WinProtocol188 mWp188;
    private WinProtocol192 mWp192;
    private WinProtocol195 mWp195;

    // "0" selects the article branch and "1" the UGC goods branch throughout; any other value runs
    // neither branch, so mId stays null and no page id is set.
    private String mTargetType = "0";
    private static final String ARTICLEID = "articleid";
    private static final String ARTICLETYPE = "articletype";

    private Article mArticle;
    private UgcGoods mUgcGoods;
    private String mId;
    // Raw Y of the previous touch event, reset on ACTION_DOWN and updated on every ACTION_MOVE so
    // drag thresholds apply per event, not to the whole gesture.
    private float mLastY = -1;
    private Animation mInAnimation;
    private Animation mOutAnimation;
    // True only after a 195 response with mError 0; returned to the caller as "browseflag" by
    // finsh.
    private boolean mBrowseFlag = false;
    private UtilsSharedPreference mSharePreferenceUtil;
    // Set true by a 188 result that reports the item as collected or by a successful 192 response;
    // while true the heart button only shows a toast.
    private boolean mIsCollected = false;
    private WinWebView mWebView;
    // Same object as this; kept so the inner web view client can report stats and cast it to
    // Activity for navigation.
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wincrm_acvt_mmbr_loreal_goddess_master_article_detail_layout);
        mContext = this;
        // init must run before initWebView, because it is init that looks up mWebView, which
        // initWebView then configures.
        init();
        initWebView();
    }

    private void init() {

        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mWebViewHolder = (RelativeLayout) findViewById(R.id.webview_holder);

        mWebView = (WinWebView) findViewById(R.id.web_view);

        mToobarView = (ToolbarView) findViewById(R.id.toolbar);

        // Two input paths: a "bundledata" bundle pointing at a resource object by tree code, or
        // plain extras carrying the type and a serialized Article or UgcGoods.
        Bundle bundle = getIntent().getBundleExtra("bundledata");
        if (bundle != null) {
            try {
                String treeCode = bundle.getString("treecode");
                ResourceObject ro = ResourceObject.get(treeCode);
                ResourceObjData resData = ro.getResData();
                String desc = resData.getLongDesc();
                // The long description stores JSON with '^' in place of double quotes, e.g.
                // {^articleid^:^12^,^articletype^:^1^} becomes
                // {"articleid":"12","articletype":"1"}, giving mId "12" and mTargetType "1".
                JSONObject jobj = new JSONObject(desc.replace("^", "\""));
                // isNull is true for a missing key as well as a JSON null, so absent keys keep the
                // defaults (mId null, type "0").
                if (!jobj.isNull(ARTICLEID)) {
                    this.mId = jobj.getString(ARTICLEID);
                }
                if (!jobj.isNull(ARTICLETYPE)) {
                    this.mTargetType = jobj.getString(ARTICLETYPE);
                }
                // Reached only when lookup and parsing succeed; a JSON or database exception is
                // logged and skips the page info, leaving the defaults in place.
                setPageInfo("FC_7600", treeCode, null, "女神圈banner2");
            } catch (JSONException e) {
                WinLog.e(e);
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            }
        } else {

            // The "targettype" extra overrides the default "0" only when non-empty; the id then
            // comes from whichever serialized object matches the type.
            String targetType = getIntent().getStringExtra("targettype");
            if (!TextUtils.isEmpty(targetType)) {
                mTargetType = targetType;
            }

            if ("0".equalsIgnoreCase(mTargetType)) {
                mArticle = (Article) getIntent().getSerializableExtra("article");
                mId = mArticle.getId();
            } else if ("1".equalsIgnoreCase(mTargetType)) {
                mUgcGoods = (UgcGoods) getIntent().getSerializableExtra("ugcgoods");
                mId = mUgcGoods.getId();
            }

        }
        // Runs after the type and object are known because the title depends on them; on the
        // bundle path both objects are null, so the title reads "---" until the 188 result
        // arrives.
        initTitleBar();

        // 访问日志接口
        if (LoginHelper.LoginState(this)) {
            mWp195 = new WinProtocol195(this, mTargetType, mId, WinUserManagerHelper.getUserManager(this).getUserInfo().getId());
            mWp195.setCallback(this);
            mWp195.sendRequest(true);
        }

        // 收藏
        mWp192 = new WinProtocol192(this);
        mWp192.setCallback(this);

        // 文章详情
        mWp188 = new WinProtocol188(this);
        mWp188.setCallback(this);

        mOutAnimation = AnimationUtils.loadAnimation(this, R.anim.component_push_bottom_out);
        mInAnimation = AnimationUtils.loadAnimation(this, R.anim.component_push_bottom_in);

        // Visibility changes only when an animation ends, so during the slide-in isShown is still
        // false for the toolbar.
        mInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                mToobarView.setVisibility(View.VISIBLE);
            }
        });

        mOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                mToobarView.setVisibility(View.GONE);
            }
        });

        // The page id depends on the type, while the page description is always the item id, even
        // when it is null.
        if ("0".equalsIgnoreCase(mTargetType)) {
            setPageId("FC_ARTICLE_DETAIL");
        } else if ("1".equalsIgnoreCase(mTargetType)) {
            setPageId("FC_UGC_DETAIL");
        }
        setPageDesp(mId);

        // Preference file in which the 192 and 195 handlers persist "collectflag" and
        // "browseflag".
        mSharePreferenceUtil = new UtilsSharedPreference(this, "ArticleRecodes");
    }

    private void initTitleBar() {

        // Any type other than "0" takes the UGC summary as title.
        if ("0".equalsIgnoreCase(mTargetType)) {
            mTitleBar.setTitle(mArticle == null ? "---" : mArticle.getTitle());
        } else {
            mTitleBar.setTitle(mUgcGoods == null ? "---" : mUgcGoods.getSummury());
        }
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through finsh so the caller receives the result extras, the same as with
                // the back key.
                finsh(WebActionArticleDetailsActivity.this);
            }
        });
        mTitleBar.setRightBtnVisiable(View.VISIBLE);
        mTitleBar.setRightBackground(R.drawable.component_icon_heart_hollow);
        mTitleBar.setRightBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends a collect request only while not yet collected; otherwise it just tells
                // the user the item is already collected.
                if (!mIsCollected) {
                    req192FormSer();
                    WinStatUtils.AddClickEvent(WebActionArticleDetailsActivity.this, "FC_COLLECTION_EVENT",
                            mId);
                    return;
                }
                WinToast.show(WebActionArticleDetailsActivity.this,
                        WebActionArticleDetailsActivity.this.getString(R.string.already)
                                + WebActionArticleDetailsActivity.this.getString(R.string.collection));
            }
        });
        // Applied after the button was made visible above, so for this project the collect button
        // is hidden.
        if (Project.isWinretailsaler()) {
            mTitleBar.setRightBtnVisiable(View.GONE);
        }
    }

    private void initWebView() {


        // Cordova configuration is initialized before the Cordova web view client is attached.
        Config.init(this);
        mWebView.setWebViewClient(new MyCordovaWebViewClient(this, mWebView));

        WebSettings settings = mWebView.getSettings();

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Images stay blocked and are not loaded automatically until onPageFinished re-enables
        // both, so text renders first.
        settings.setBlockNetworkImage(true);
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setLoadsImagesAutomatically(false);

        // Software layering is applied only from API 11 up; a NoSuchMethodError is logged instead
        // of propagated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } catch (NoSuchMethodError e) {
                WinLog.e(e);
            }
        }

        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {

                float diff;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        mLastY = event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {

                        // Positive diff means the finger moved down. Moving from 400 to 470 gives
                        // 70 > 60 and shows the toolbar; moving from 400 to 360 gives -diff 40 >
                        // 30 and hides it.
                        diff = event.getRawY() - mLastY;
                        mLastY = event.getRawY();

                        if (diff > 60) {
                            if (!mToobarView.isShown()) {
                                mToobarView.startAnimation(mInAnimation);
                            }
                        } else if (-diff > 30) {
                            if (mToobarView.isShown()) {
                                mToobarView.startAnimation(mOutAnimation);
                            }
                        }

                        break;
                    }
                }
                // Returning false leaves the event to the web view, so scrolling still works.
                return false;
            }
        });

        mWebView.initWinWebView(this, new WinWebView.IScrollInterface() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }
        });
    }

    /**
     * 添加收藏接口
     */
    private void req192FormSer() {
        // The request is sent only when LoginDetect returns true; otherwise nothing is sent and
        // the heart stays as it is.
        if (LoginHelper.LoginDetect(this)) {
            mWp192.setUserId(WinUserManagerHelper.getUserManager(this).getUserInfo().getId());
            mWp192.setTargetId(mId);
            mWp192.setTargetType(mTargetType);
            mWp192.sendRequest(true);
        }
    }

    /**
     * 获取文章详情
     */
    private void req188FormSer() {
        // The user id is attached only for a logged-in user; the article id is always sent.
        if (LoginHelper.LoginState(this)) {
            mWp188.setUserid(WinUserManagerHelper.getUserManager(this).getUserInfo().getId());
        }
        mWp188.setArticleId(mId);
        mWp188.sendRequest(true);
    }

    private synchronized void loadWebViewContent(String url) {
        // The dialog is hidden again in onPageFinished.
        showProgressDialog();
        mWebView.loadUrl(2, url, this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Details are requested on every resume; the 188 handler reloads the page only if the
        // share link changed.
        req188FormSer();
        if (mWebView != null) {
            mWebView.handleResume(isFinishing(), isFinishing());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.handlePause(isFinishing());
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The web view is removed from its holder before being destroyed, and super.onDestroy
            // runs last.
            mWebViewHolder.removeView(mWebView);
            mWebView.handleDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key order: a plugin-flagged activity finishes at once; otherwise the web view
        // consumes back if handleBack returns true; else the default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mReturnIgnoreWebView) {
                finsh(this);
                return true;
            }
            if (mWebView.handleBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finsh(Activity activity) {
        // The result is set before jumping back so the caller can read the id, the toolbar's vote
        // state and the browse flag.
        Intent intent = new Intent();
        intent.putExtra("id", mId);
        intent.putExtra("voteflag", mToobarView.isVote());
        intent.putExtra("browseflag", mBrowseFlag);
        setResult(Activity.RESULT_OK, intent);
        NaviEngine.doJumpBack(activity);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ExecutorService getThreadPool() {
        // Each call returns a new single-thread executor rather than a shared one.
        return Executors.newSingleThreadExecutor();
    }

    @Override
    public Object onMessage(String arg0, Object arg1) {
        return null;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin arg0) {
    }

    @Override
    public void startActivityForResult(CordovaPlugin arg0, Intent arg1, int arg2) {
        // Only records that a plugin asked for a result; the intent and request code are not used
        // here.
        mReturnIgnoreWebView = true;
    }

    private class MyCordovaWebViewClient extends CordovaWebViewClient {

        /**
         * Timing event created when each page starts and reported when it finishes; null until the
         * first page start.
         */
        private WinStatEvent mWinEvent;

        public MyCordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
            super(cordova, view);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Re-enables the images blocked in initWebView now that the page has loaded.
            mWebView.getSettings().setLoadsImagesAutomatically(true);
            mWebView.getSettings().setBlockNetworkImage(false);
            hideProgressDialog();
            // 页面加载结束后统计事件
            if (mWinEvent != null) {
                mWinEvent.setEventEndTime(System.currentTimeMillis());
                WinStatUtils.AddViewEvent(mContext, mWinEvent);
            }

            // mUrl is recorded from the web view only when still null, giving a baseline if the
            // page finished before any 188 result set it.
            if (mWebView != null) {
                String webViewUrl = mWebView.getUrl();
                if (mUrl == null) {
                    mUrl = webViewUrl;
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The progress dialog is shown before the superclass handles the start, and a fresh
            // timing event replaces any previous one.
            showProgressDialog();
            super.onPageStarted(view, url, favicon);
            mWinEvent = new WinStatEvent("LOAD_WEB_URL_EVENT", 1);
            mWinEvent.setEventStartTime(System.currentTimeMillis());
            mWinEvent.setDescription(url);
        }


        @SuppressLint("DefaultLocale")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            boolean result = false;
            // Matching is done on the lowercased URL, and that lowercased string is what gets
            // parsed into the dialer or messaging intent.
            String tmpUrl = url.toLowerCase();
            if (tmpUrl.startsWith("tel:")) {
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(tmpUrl));
                NaviEngine.doJumpForward((Activity) mContext, phoneIntent);
                result = true;
            } else if (tmpUrl.startsWith("sms:")) {
                Intent itent = new Intent(Intent.ACTION_SENDTO, Uri.parse(tmpUrl));
                NaviEngine.doJumpForward((Activity) mContext, itent);
                result = true;
            }

            // True means tel: and sms: links are handed to other activities; every other URL
            // returns false and loads in the web view.
            return result;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The error page is loaded only when the progress bar is still at 0, that is, before
            // the page made any progress.
            if (mWebView != null && mWebView.mProgressBar != null && mWebView.mProgressBar.getProgress() == 0) {
                mWebView.loadErrorUrl(2);
            }
        }
    }


    @Override
    public void onProtocolResult(int type, final Response response, String message) {

        // Callbacks may arrive off the UI thread, so each case posts its work to the UI handler
        // because it touches views and fields used there.
        switch (type) {
            // 文章详情
            case 188: {
                UtilsThread.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        if ("0".equalsIgnoreCase(mTargetType)) {
                            if (response.mError == 0) {
                                try {
                                    // The "articles" field holds a JSON string from which the
                                    // model object is built; a missing field throws and is logged.
                                    JSONObject obj = new JSONObject(response.mContent);
                                    Article article = new Article(obj.getString("articles"));
                                    if (article != null) {
                                        mToobarView.initComponentForArticle(article);
                                        // The page reloads only when the share link differs
                                        // case-insensitively from mUrl; e.g. a link differing only
                                        // in letter case does not reload.
                                        if (null == mUrl || !article.getShare_link().equalsIgnoreCase(mUrl)) {
                                            mUrl = article.getShare_link();
                                            loadWebViewContent(mUrl);
                                        }
                                        mTitleBar.setTitle(article.getTitle());
                                        // A collected item turns the heart solid and sets the
                                        // flag; an uncollected one leaves the current state
                                        // unchanged.
                                        if (article.isIs_collection()) {
                                            mTitleBar.setRightBackground(R.drawable.component_icon_heart_solid);
                                            mIsCollected = true;
                                        }
                                    }
                                } catch (JSONException e) {
                                    WinLog.e(e);
                                }
                            }

                        } else if ("1".equalsIgnoreCase(mTargetType)) {
                            if (response.mError == 0) {
                                try {
                                    JSONObject obj = new JSONObject(response.mContent);
                                    UgcGoods ugcgods = new UgcGoods(obj.getString("articles"));
                                    if (ugcgods != null) {
                                        mToobarView.initComponentForUgc(ugcgods);
                                        if (null == mUrl || !ugcgods.getShare_link().equalsIgnoreCase(mUrl)) {
                                            mUrl = ugcgods.getShare_link();
                                            loadWebViewContent(mUrl);
                                        }
                                        mTitleBar.setTitle(ugcgods.getSummury());
                                        if (ugcgods.isIs_collection()) {
                                            mTitleBar.setRightBackground(R.drawable.component_icon_heart_solid);
                                            mIsCollected = true;
                                        }
                                    }
                                } catch (JSONException e) {
                                    WinLog.e(e);
                                }
                            }
                        }
                    }
                });
                break;
            }

            // 收藏
            case 192: {
                UtilsThread.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The heart turns solid for both outcomes; a non-zero mError shows the
                        // "already collected" message instead of success.
                        mTitleBar.setRightBackground(R.drawable.component_icon_heart_solid);
                        if (response.mError == 0) {
                            mIsCollected = true;
                            mSharePreferenceUtil.writeBooleanValue("collectflag", true);
                            WinToast.show(
                                    WebActionArticleDetailsActivity.this,
                                    WebActionArticleDetailsActivity.this.getString(R.string.collection)
                                            + WebActionArticleDetailsActivity.this.getString(R.string.success));
                        } else {
                            WinToast.show(
                                    WebActionArticleDetailsActivity.this,
                                    WebActionArticleDetailsActivity.this.getString(R.string.already)
                                            + WebActionArticleDetailsActivity.this.getString(R.string.collection));
                        }
                    }
                });
                break;

            }
            // 文章日志统计
            case 195: {

                UtilsThread.getUIHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        // The browse flag is persisted only on success; a failure clears the
                        // in-memory flag but leaves the stored value as it was.
                        if (response.mError == 0) {
                            mBrowseFlag = true;
                            mSharePreferenceUtil.writeBooleanValue("browseflag", true);
                        } else {
                            mBrowseFlag = false;
                        }
                    }
                });
                break;

            }
        }
    }
}
