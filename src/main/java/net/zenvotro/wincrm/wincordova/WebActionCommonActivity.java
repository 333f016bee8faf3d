/*
 * Shows a resource's web page in a Cordova-backed WebView and reacts to the user's actions on it.
 * When the resource download succeeds, the URL is taken from the resource action, or else from the
 * intent's "bundledata" bundle. Login parameters and a TempData query keyed by the tree code may
 * be appended before the page loads. An inner CordovaWebViewClient drives the title, close button,
 * statistics, dial and SMS links and auto-scroll as pages load. The static reloadurl, mIsReloaded
 * and mLoadState404 link the reload paths: a 404 flag, a result code or a resume calls reLoadUrl,
 * and the next finished page clears WebView history.
 */
package net.zenvotro.wincrm.wincordova;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.zenvotro.component.common.MainCoreBaseActivity;
import net.zenvotro.component.common.MallConstants;
import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.db.TreeCodeFavoriteRecord;
import net.zenvotro.component.resmgr.object.ResourceObjAction;
import net.zenvotro.component.resmgr.object.ResourceObjData;
import net.zenvotro.component.resmgr.object.ResourceObjTitle;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDownloadProgress;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.parser.model.DownloadItemModel;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.stat.event.WinStatEvent;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.frame.contentshare.webcontent.WebContentManager;
import net.zenvotro.wincrm.frame.newsmsg.NewsManager;
import net.zenvotro.wincrm.frame.newsmsg.model.ArticleModel;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

/**
 * Activity that also acts as the CordovaInterface for its own WebView, so Cordova plugins get this
 * activity and route activity results back through it.
 */
@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class WebActionCommonActivity extends ResourceDownloaderBaseActivity
        implements
        CordovaInterface {

    // Found in initView by the id web_view, so any layout returned by getContentViewId must
    // contain a WinWebView with that id.
    protected WinWebView mWebView;

    private TitleBarView mTitlebar;

    private LinearLayout mWebViewHolder;

    //下载管理
    private DownloadManager mDownloadManager;

    // An activity result with this request code and RESULT_OK reloads the page through reLoadUrl.
    private static final int REQUEST_RELOAD_CODE = 2;

    // Static, so its value is shared by every instance of this activity. It is set by
    // loadWebViewContent, loadHome and the mall result, and reLoadUrl does nothing while it is
    // empty.
    private static String reloadurl;

    // Holds "1", "0" or the value returned by the mall screen. ifShowCloseTv hides the close
    // button only when this equals "0", so null does not hide it.
    private String mIsShowClose;

    // Category code passed to the mall screen and replaced by the one it returns, so the mall
    // filter survives a round trip.
    private String mDftCate;

    // City code kept the same way as mDftCate.
    private String mDftCity;

    // The base page URL before any login or extra query is appended; reLoadUrl always rebuilds the
    // page from this value.
    private String mDownLoadUrl;

    private IWinUserManager mUserManager;
    
    protected Activity mContext;

    private ArticleModel mArticle;

    private static final String TAG = WebActionCommonActivity.class.getSimpleName();

    /**
     * for FC_7500 MALL
     */
    private String mSoid;
    // True for the FC_7500 function code, which skips login parameters and the TempData query and
    // loads with mode 0 instead of 2.
    private boolean mIsLocal = false;

    // Runs the delayed auto-scroll; all pending callbacks are dropped in onDestroy so none runs on
    // a destroyed WebView.
    private Handler mHandler = new Handler();
    // First URL seen by onPageFinished when the resource has a SAP code; later URLs are compared
    // to it.
    private String mUrl = null;
    // Cleared once a different URL finishes loading and never set back, so auto-scroll happens
    // only on the first page.
    private boolean mCanSmooth = true;

    /**
     * Result code for Modify promotion
     */
    private static final int RESULT_PROMOTION_ARTICLE = 8;
    
    /**
     * if true, back closes the activity without going back in the webview
     *  (for Modify promotion)
     */
    private boolean mReturnIgnoreWebView = false;
    
    //用于同步Cookie的WebView
    private WinWebView mCookieWebview;
    
    // SDK level compared with Build.VERSION.SDK_INT; below it, images start off and are switched
    // on in onPageFinished.
    private static final int VERSION_FPF = 19;

    private String mLongDescript;

    // While true, onPageFinished leaves the close button as it is instead of recomputing it.
    private boolean mIsInWebViewBack;

    // The content view must be set before initView looks up its views. The web view is configured
    // only after initView has found it. mFcCode is read only after super.onCreate has run.
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentViewId());

        // Assigned before the user manager lookup and addToCloseTask, which both take mContext.
        mContext = this;
        if ("FC_7500".equals(mFcCode)) {
            mIsLocal = true;
        }
        mDownloadManager = DownloadManager.getDownLoadManager(getApplicationContext());
        mUserManager = WinUserManagerHelper.getUserManager(mContext);
        initView();
        initWebView();
        addToCloseTask();
    }

    // Registering with WebContentManager lets exitWebContent close this page together with the
    // others; onDestroy removes it again.
    private void addToCloseTask() {
        WebContentManager.addActivity(mContext);
    }

    protected int getContentViewId() {
        return R.layout.component_acvt_cmmn_webaction_common_layout;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * initView:初始化视图
     * 
     */
    private void initView() {
        // The title bar, holder and WebView are looked up from the layout, and the load-state
        // listener is attached so a 404 can arm a tap-to-reload.
        mTitlebar = (TitleBarView) findViewById(R.id.title_bar);
        mWebViewHolder = (LinearLayout) findViewById(R.id.webview_holder);
        mWebView = (WinWebView) findViewById(R.id.web_view);
        
        mWebView.setLoadStateListener(mLoadStateListener);
        
        //修改默认加载的webview中mozilla和applewebkit
        UtilsNetwork.changeUserAgent(mWebView.getSettings());
    }

    // With left action 1 the title bar back button mirrors onKeyDown. After
    // ignoreWebViewWhenReturn it leaves at once; otherwise it steps back in WebView history while
    // handleBack allows, then leaves. A function code of FC_PROMOTION_ARTICLE adds a send button.
    @Override
    protected void initTitleBar(ResourceObjTitle title) {
        super.initTitleBar(title);

        if (title != null) {
            if (title.getLeftAction() == 1) {
                mTitlebar.setBackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (mReturnIgnoreWebView) {//add for Modify promotion
                            NaviEngine.doJumpBack(WebActionCommonActivity.this);
                        } else if (mWebView.handleBack()) {
                            mWebView.goBack();
                        } else {
                            NaviEngine.doJumpBack(WebActionCommonActivity.this);
                        }
                    }
                });
            }
            if ("FC_PROMOTION_ARTICLE".equals(mFcCode)) {
                mTitlebar.setRightBtnVisiable(View.VISIBLE);
                mTitlebar.setRightBtnTitle(getResources().getString(R.string.chat_send));
                mTitlebar.setRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The title and the action URL are stored as one space-separated string
                        // under "promotion_article", and the activity finishes with result code 8.
                        TempData.put("promotion_article", mTitle + " "
                                + mResObj.getAction().getDownloadUrl());
                        Intent intent = new Intent();
                        setResult(RESULT_PROMOTION_ARTICLE, intent);
                        finish();
                    }
                });
            }

        }
    }

    /**
     * 初始化要显示的本地网页
     */
    private void initLocalUrl() {
        
        // The resource's long description is handed to the WebView as its local page content.
        mLongDescript = mResObj.getResData().getLongDesc();
        mWebView.setmLocalUrl(mLongDescript);
    }

    private void initTitleCloseTv() {
        // A description of "1" turns on the close button; any other value stores "0", which keeps
        // it hidden in ifShowCloseTv.
        if(mResObj.getResData().getDesc().equals("1")) {
            mIsShowClose = "1";
            ifShowCloseTv(true);
        } else {
            mIsShowClose = "0";
        }
    }
    
    // The close button shows only when asked for and mIsShowClose is not "0". Inside a
    // MainCoreBaseActivity parent it stays hidden. Otherwise, tapping it jumps back and then asks
    // WebContentManager to exit all web content.
    private void ifShowCloseTv(boolean condition) {
        if (condition && !"0".equals(mIsShowClose)) {
            Activity parent = getParent();
            if (parent != null && parent instanceof MainCoreBaseActivity) {
                mTitlebar.setCloseVisibility(View.GONE);
            } else {
                mTitlebar.setCloseVisibility(View.VISIBLE);
                mTitlebar.setCloseOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NaviEngine.doJumpBack(WebActionCommonActivity.this);
                        WebContentManager.exitWebContent();
                    }
                });
            }
        } else {
            mTitlebar.setCloseVisibility(View.GONE);
        }
    }

    /**
     * initWebView:初始化Webview
     */
    @SuppressWarnings({ "deprecation", "static-access" })
    private void initWebView() {
        // Cordova's Config is initialised before the CordovaWebViewClient is built. A download
        // listener then routes file URLs. Rendering, zoom, image and layer settings follow.
        Config.init(this);

        mWebView.setWebViewClient(new MyCordovaWebViewClient(this,mWebView));

        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentLength) {

                // The file type chosen by FileHelper picks the branch: 1 opens a video player, 2
                // opens an audio player, and anything else becomes an in-app download.
                int type = FileHelper.getFileType(mContext, Uri.parse(url));

                switch (type) {

                    case 1: {
                        // 视频
                        Intent ip = new Intent(Intent.ACTION_VIEW);
                        ip.setDataAndType(Uri.parse(url), "video/*");
                        // Asks the player to open in landscape, and the browsable category
                        // restricts handlers to ones that accept links.
                        ip.putExtra("android.intent.extra.screenOrientation",
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        ip.addCategory(Intent.CATEGORY_BROWSABLE);
                        NaviEngine.doJumpForwardFinish(WebActionCommonActivity.this, ip);
                        break;
                    }

                    case 2: {
                        // 语音
                        Intent ip = new Intent(Intent.ACTION_VIEW);
                        ip.setDataAndType(Uri.parse(url), "audio/*");
                        startActivity(ip);
                        break;
                    }

                    default: {
                        // An existing request for the same URL is restarted rather than creating a
                        // second task. A new task is labelled with the current title bar text.
                        DownloadRequest request = mDownloadManager.getDownloadRequestByUrl(url);
                        if (request == null) {
                            DownloadItemModel model = new DownloadItemModel();
                            model.mUrl = url;
                            model.mFileType = 0;
                            model.mDownloadType = 0;
                            model.mInfo = mTitleBarView.getTitleView().getText().toString();
                            request = new DownloadRequest(model, null, model.mDownloadType,
                                    model.mFileType);
                            mDownloadManager.createTask(request);
                        } else {
                            mDownloadManager.startDownloadRequest(request, true);
                        }
                        // The page's progress dialog is hidden before the download progress dialog
                        // for the request is shown.
                        hideProgressDialog();
                        WinDownloadProgress progress = new WinDownloadProgress(
                                WebActionCommonActivity.this, request);
                        progress.show();
                        break;
                    }
                }
            }
        });
        WebSettings settings = mWebView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);

        // On older SDKs images are deferred so text renders first; onPageFinished turns image
        // loading back on.
        if (Build.VERSION.SDK_INT >= VERSION_FPF) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Zoom controls are shown only above HONEYCOMB; setDisplayZoomControls is not called on
        // older versions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // The WebView is forced to software rendering; a NoSuchMethodError from this call
                // is logged and ignored.
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } catch (NoSuchMethodError e) {
                WinLog.e(e);
            }
        }

        // The scroll callback is passed to initWinWebView but does nothing.
        mWebView.initWinWebView(this, new WinWebView.IScrollInterface() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
            }
        });
    }

    @SuppressLint("NewApi")
    private void initJsAction() {

    }

    // With a user logged in, a hidden WebView loads the cookie URL built from the stored mobile
    // and password, so that site sets its cookies. Without one, all cookies are removed and
    // synced.
    private void setAysCookie() {
        mUserManager = WinUserManagerHelper.getUserManager(mContext);
        mCookieWebview = new WinWebView(mContext);
        //修改默认加载的webview中mozilla和applewebkit
        UtilsNetwork.changeUserAgent(mCookieWebview.getSettings());
        IWinUserInfo info = mUserManager.getUserInfo();
        if (info != null) {
            String url = getString(R.string.fast_pay_cookieurl,
                    info.getString("mobile"),
                    info.getString("password"));
            mCookieWebview.loadUrl(url);
        } else {
            CookieManager cm = CookieManager.getInstance();
            CookieSyncManager cookieSyncManager =  CookieSyncManager.createInstance(this);
            cookieSyncManager.startSync();
            cm.setAcceptCookie(true);
            // removeAllCookie runs between startSync and sync so the cleared state is written out.
            cm.removeAllCookie();
            cookieSyncManager.sync();
        }
    }

    protected void loadWebViewContent(String url) {

        if (needLogin() && !mIsLocal) {
            try {
                IWinUserInfo info = mUserMgr.getUserInfo();

                if (url.contains("?")) {
                    url += "&";
                } else {
                    url += "?";
                }
                url += "userid=" + info.getId() + "&cardNo="
                        + info.getString("cardNo") + "&nickName="
                        + info.getString("nickName");
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        // reloadurl keeps the URL with login parameters but before the TempData query is added.
        reloadurl = url;
        if (mIsLocal) {
            mWebView.loadUrl(0, url, this, false);
        } else {
            String extraQuery = TempData.getString(mTreeCode);
            if (extraQuery != null && extraQuery.length() > 0) {
                if (url.contains("?")) {
                    url += "&" + extraQuery;
                } else {
                    url += "?" + extraQuery;
                }
            }
            mWebView.loadUrl(2, url, this, false);
        }
    }

    // Only runs when reloadurl is not empty. mIsReloaded makes the next onPageFinished clear
    // history. Clearing mLoadState404 stops further taps from reloading. The page is rebuilt from
    // mDownLoadUrl through loadWebViewContent, so login and extra query are added afresh.
    public void reLoadUrl() {
        if (!TextUtils.isEmpty(reloadurl)) {
            mIsReloaded = true;
            mLoadState404 = false;
            WinLog.t("stone", "909:" + reloadurl);
            loadWebViewContent(mDownLoadUrl);
        }
    }

    // The WebView is resumed first, then loadHome may reload the page on every return to this
    // activity.
    protected void onResume() {
        super.onResume();
        releaseOnResume();
        initJsAction();

        loadHome();
        if (mResObj != null) {
            mResObj.getResData().getSerial();
        }
    }

    // mLoadAgain comes from the resource's product code in onResourceDownloadSuccess; while it is
    // non-empty, each resume reloads from mDownLoadUrl.
    private void loadHome() {
        if (!TextUtils.isEmpty(mLoadAgain)) {
            reloadurl = mDownLoadUrl;
            reLoadUrl();
        }
    }

    protected void releaseOnResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    public void onPause() {
        super.onPause();
        attachOnPause();
    }

    protected void attachOnPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    // The WebView is detached and destroyed before its listener is removed. Pending handler work
    // is dropped. The TempData entries this activity wrote are removed.
    protected void onDestroy() {
        releaseOnDestroy();
        mWebView.removeLoadStateListener();
        WebContentManager.removeWebContent(mContext);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        TempData.remove("promotion_article");
        TempData.remove("getAwardId");
        super.onDestroy();
    }

    protected void releaseOnDestroy() {
        if (mWebView != null) {
            // Removing the WebView from its holder before handleDestroy detaches it from the view
            // tree first.
            mWebViewHolder.removeView(mWebView);
            mWebView.handleDestroy();
        }
        if (mCookieWebview != null) {
            mCookieWebview.handleDestroy();
        }
    }

    // Three cases are handled. A reload request reloads the page. A mall result may replace the
    // URL and always copies back the filter codes and close flag. Any other result goes to the
    // plugin registered through setActivityResultCallback.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_RELOAD_CODE && resultCode == RESULT_OK) {
            reLoadUrl();
        } else if (requestCode == MallConstants.MALL_URL_RELOAD_REQ && resultCode == RESULT_OK) {
            // The mall page URL only replaces the current one when the result carries a non-empty
            // value.
            String url = data.getStringExtra("extra_mall_url");
            if (!TextUtils.isEmpty(url)) {
                reloadurl = url;
                mDownLoadUrl = url;
                reLoadUrl();
            }

            mDftCity = data.getStringExtra("key_dft_city_code");
            mDftCate = data.getStringExtra("key_dft_cate_code");
            mIsShowClose = data.getStringExtra("key_is_show_close");
        } else if (mCordovaPlugin != null) {
            mCordovaPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Back first steps through WebView history while handleBack allows it, consuming the key.
    // After ignoreWebViewWhenReturn, or when there is no history, the default back handling runs.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mReturnIgnoreWebView) {//add for Modify promotion
                return super.onKeyDown(keyCode, event);
            } else if (mWebView.handleBack()) {
                mWebView.goBack();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void updateCurrentView() {

    }
    
    // Login parameters are wanted when the resource data's default field is exactly "1".
    private boolean needLogin() {
        String desc = mResObj.getResData().getDefault();
        return "1".equals(desc);
    }

    // Product code of the resource; non-empty means the page reloads on every onResume.
    private String mLoadAgain;
    
    // The window background is made transparent and the URL resolved. A non-empty spec clears the
    // WebView cache before loading. The local page is set before loadWebViewContent runs. The
    // close button and the "getAwardId" TempData entry are set after it.
    @Override
    protected void onResourceDownloadSuccess() {
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        mDownLoadUrl = mResObj.getAction().getDownloadUrl();
        String catchLoad = mResObj.getResData().getSpec();
        mLoadAgain = mResObj.getResData().getProductCode();
        // With no action URL, the intent's "bundledata" bundle supplies the URL, an optional title
        // and an optional article used by the collect action.
        if (TextUtils.isEmpty(mDownLoadUrl)) {
            Bundle data = getIntent().getBundleExtra("bundledata");
            if (data != null) {
                mDownLoadUrl = data.getString("contentdir");
                String articleTitle = data.getString("contenttitle");
                if (!TextUtils.isEmpty(articleTitle)) {
                    mTitlebar.setTitle(articleTitle);
                }
                // A value that is not an ArticleModel is caught and logged, leaving mArticle null,
                // so collect then falls back to the tree code favourite.
                Serializable model = data.getSerializable("contentarticle");
                if (model != null) {
                    try {
                        mArticle = (ArticleModel) model;
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(catchLoad)) {
            mWebView.clearCache(true);
        }
        initLocalUrl();
        loadWebViewContent(mDownLoadUrl);
        initTitleCloseTv();
        TempData.put("getAwardId", getAwardId());
    }

    // for Modify Mall Interface
    @Override
    protected void onTitleRightBtnClicked(ResourceObject resObj, Bundle data) {
        // FC_ML_101 and FC_ML_102 open the mall screen for a result, with the current category and
        // city codes added. MALL_URL_RELOAD_REQ brings its answer back to onActivityResult. Other
        // codes use the default handling.
        if ("FC_ML_101".equals(resObj.getFCCode())
                || "FC_ML_102".equals(resObj.getFCCode())) {

            WinStatUtils.AddClickEvent(this, resObj.getFCCode());

            NaviEngine navieng = new NaviEngine(null, resObj, this);
            navieng.setNaviExecuteCallback(mExecutor);
            // A null bundle is replaced so the filter codes can always be added.
            if (data == null) {
                data = new Bundle();
            }
            data.putString("key_dft_cate_code", mDftCate);
            data.putString("key_dft_city_code", mDftCity);
            navieng.doActionForResult(data, MallConstants.MALL_URL_RELOAD_REQ);
        } else {
            super.onTitleRightBtnClicked(resObj, data);
        }
    }

    // Only the collect action is handled here; every other action goes to the superclass.
    @Override
    protected void onExecuteAction(final ResourceObject res) {

        ResourceObjAction action = res.getAction();

        if (action != null && action.getExecuteType() == ResourceObjAction.ActionExecuteType.collect) {
            if (mArticle != null) {
                // news
                NewsManager man = NewsManager.getNewsManager(mContext);

                // saveArticle's result picks the toast: above 0 is success and also logs a click
                // event, -2 means already collected, and anything else is a failure.
                long ret = man.saveArticle(mArticle, UtilsDate.getCurrDate("yyyy-MM-dd HH:mm:ss"));

                if (ret > 0) {
                    WinToast.show(this, R.string.mmbr_collect_succ);
                    WinStatUtils.AddClickEvent(this, "FC-4500-COLLECT", mArticle.title);
                } else if (ret == -2) {
                    WinToast.show(this, R.string.mmbr_collect_repeat);
                } else {
                    WinToast.show(this, R.string.mmbr_collect_fail);
                }
            } else if (mResObj != null) {
                // Without an article, the resource's tree code is stored as a favourite; an
                // existing entry reports a repeat and nothing is added.
                TreeCodeFavoriteRecord dbHelper = new TreeCodeFavoriteRecord();

                boolean isExist = dbHelper.isExist(mResObj.getTreeCode());
                if (isExist) {
                    WinToast.show(this, R.string.mmbr_collect_repeat);
                } else {
                    boolean flag = dbHelper.addToTable(mResObj.getTreeCode());

                    if (flag) {
                        WinToast.show(this, R.string.mmbr_collect_succ);
                        WinStatUtils.AddClickEvent(this, "FV-1P00-COLLECT",
                                mResObj.getTitle().getCenterTitle());
                    } else {
                        WinToast.show(this, R.string.mmbr_collect_fail);
                    }
                }
            }
        } else {
            super.onExecuteAction(res);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    // Each call creates and returns a new single-thread executor.
    @Override
    public ExecutorService getThreadPool() {
        return Executors.newSingleThreadExecutor();
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    private CordovaPlugin mCordovaPlugin;

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {

    }

    // The stored plugin receives activity results that onActivityResult does not handle itself.
    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        mCordovaPlugin = plugin;
    }

    // Returns the resource data's SAP code, or "" when the resource or its data is null.
    private String getAwardId() {
        if (mResObj != null) {
            ResourceObjData data = mResObj.getResData();
            if (data != null) {
                return data.getSapCode();
            }
        }
        return "";
    }

    /**
     * 当页面返回时或者其他逻辑中是否要忽略页面本身的返回（即关闭activity）
     */
    public void ignoreWebViewWhenReturn() {
        // Once set, nothing here clears it, so back and the title bar back button leave the
        // activity without using WebView history.
        mReturnIgnoreWebView = true;
    }

    // WebView client that ties page load events to this activity's title bar, statistics, history
    // and auto-scroll.
    private class MyCordovaWebViewClient extends CordovaWebViewClient
    {
        public MyCordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
            super(cordova, view);
        }

        /**
         * Created in onPageStarted and completed in onPageFinished, so each load event covers one
         * page load.
         */
        private WinStatEvent mWinEvent;

        
        /**
         * The web page title is used only when the resource's centre title is empty, and deferred
         * image loading is switched on.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mWebView.getTitle() != null && mResObj != null && (TextUtils.isEmpty(mResObj.getTitle().getCenterTitle()))) {
                mTitlebar.setTitle(mWebView.getTitle());
            }
            if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            }
            
            // After a reload the old pages are dropped from history, so back does not return to
            // the page shown before the reload.
            if (mIsReloaded) {
                mWebView.clearHistory();
                mIsReloaded = false;
            }
            
            // The first finished URL is kept. The close button shows only on later, different
            // URLs. For example, a link from the start page shows it, and returning to the start
            // URL hides it.
            if (TextUtils.isEmpty(mFirstUrl)) {
                mFirstUrl = url;
            }
            
            if (!mIsInWebViewBack) {
                if (!mFirstUrl.equals(url)) {
                    ifShowCloseTv(true);
                }  else {
                    ifShowCloseTv(false);
                }
            }
                
            hideProgressDialog();
            if (mWinEvent != null) {
                mWinEvent.setEventEndTime(System.currentTimeMillis());
                WinStatUtils.AddViewEvent(mContext, mWinEvent);
            }
            
            // With a SAP code present, the page scrolls to the bottom 500 ms after loading, but
            // only while still on the first URL.
            if (mWebView != null 
                    && mResObj != null 
                    && mResObj.getResData() != null 
                    && !TextUtils.isEmpty(mResObj.getResData().getSapCode())) {
                String newUrl = mWebView.getUrl();
                if (mUrl == null) {
                    mUrl = newUrl;
                } else {
                    if (!mUrl.equals(newUrl)) {
                        mCanSmooth = false;
                    }
                }
                if (mCanSmooth) {
                    // 延时滚动到页面底部
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // The scrolled distance uses the scaled content height. For example,
                            // content height 2000 at scale 1.5 gives 3000, and a 1200 px view
                            // scrolls by 1800. Pages with unscaled content height 800 or less are
                            // not scrolled.
                            int height = (int) (mWebView.getContentHeight()
                                    * mWebView.getScale());
                            int mWebViewHeight = mWebView.getHeight();
                            if (mWebView.getContentHeight() > 800) {
                                mWebView.scrollBy(0, (height - mWebViewHeight));
                            }
                        }
                    }, 500);
                }
            }
        
        }

        
        /**
         * Starts a LOAD_WEB_URL_EVENT timed from now and described by the URL; onPageFinished sets
         * its end and records it.
         */
        @Override
        public void onPageStarted(WebView view, String url,
                Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mWinEvent = new WinStatEvent("LOAD_WEB_URL_EVENT", 1);
            mWinEvent.setEventStartTime(System.currentTimeMillis());
            mWinEvent.setDescription(url);
        }
        
        /**
         * The URL is lowercased first. tel: and sms: links open the dialer or messaging and return
         * true so the WebView does not load them. Other URLs return false and load in the WebView.
         */
        @SuppressLint("DefaultLocale")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            String temp = url.toLowerCase();
            if (temp.startsWith("tel:")) {
                Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse(temp));
                NaviEngine.doJumpForward(mContext, it);
                result = true;
            } else if (temp.startsWith("sms:")) {
                Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse(temp));
                NaviEngine.doJumpForward(mContext, it);
                result = true;
            } else {
                if (temp.contains("soid")) {
                    mSoid = temp.substring(
                            temp.indexOf("soid") + "soid".length() + 1, temp.length());
                }
            }
            return result;
        }

        /**
         * When an error arrives while the progress bar still reads 0, the WebView's error page is
         * shown with mode 2.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (mWebView.mProgressBar.getProgress() == 0) {
                mWebView.loadErrorUrl(2);
            }
        }

    }
    
    // Empty until the first onPageFinished stores that page's URL.
    private String mFirstUrl = "";
    // Set by reLoadUrl and cleared by the next onPageFinished after it clears history.
    private boolean mIsReloaded = false;
    // Set when the WebView reports a 404 and cleared by reLoadUrl.
    private boolean mLoadState404 = false;
    
    // A 404 arms the flag. The next touch that ends with ACTION_UP then reloads the page, so a tap
    // on the error page retries.
    private WinWebView.LoadStateListener mLoadStateListener = new WinWebView.LoadStateListener() {
        
        @Override
        public void loadStateError404() {
            mLoadState404 = true;
        }
        
        @Override
        public void onTouchEvent(MotionEvent event) {
            if (mLoadState404) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    reLoadUrl();
                }
            }
        }
    };
    
}
