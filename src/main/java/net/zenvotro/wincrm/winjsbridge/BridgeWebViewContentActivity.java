/*
 * Shows a web page in a BridgeWebView and connects it to a JavaScript bridge whose native commands
 * are handled by this activity. onCreate reads the launch extras, attaches a load-state listener
 * and loads the page. The page is a remote URL, a local index.html under a directory, or inline
 * HTML text. Right after loading, it asks the page for its interface list and registers one
 * BridgeToHandler per listed name, each routing back to handler(). The title bar is bound only
 * when the base class reports a resource download success, and a separate "bundledata" Bundle
 * supplies the code fields.
 */
package net.zenvotro.wincrm.winjsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.frame.contentshare.webcontent.WebContentManager;
import net.zenvotro.wincrm.winjsbridge.library.BridgeHandler;
import net.zenvotro.wincrm.winjsbridge.library.BridgeToHandler;
import net.zenvotro.wincrm.winjsbridge.library.BridgeWebView;
import net.zenvotro.wincrm.winjsbridge.library.DefaultHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeWebViewContentActivity extends WebBridgeBaseActivity implements BridgeHandler {
    private static final String TAG = BridgeWebViewContentActivity.class.getSimpleName();
    public static final String LOAD_URL_EVENT_ID = 
            "LOAD_WEB_URL_EVENT";
    
    protected String mTreeCode = null;
    protected String mTitle = null;
    protected String mFcCode = null;
    protected String mFvCode = null;
    protected String mPFcCode = null;
    
    private String mWebPageDir = null;
    private TitleBarView titlebarview;
    private BridgeWebView webView;
    /**
     * Boxed and true by default; initView overwrites it with the islocal extra, which also
     * defaults to true.
     */
    private Boolean mIsLocal = true;
    private String firstUrl = "";
    private String mContentTitle;
    private String mPageContent;
    private Activity mActivity;
    /**
     * getInt yields 0 when back_finish is absent, so by default the back button steps through web
     * history before leaving.
     */
    private int mIsBackFinsh;

    private boolean mIsLoadByContent;
    private int mJumpBackFinish;
    /**
     * Set by the load-state listener on a 404 and cleared by reLoadUrl; while it is true, a touch
     * release on the web view triggers a reload.
     */
    private boolean mLoadState_404 = false;
    private boolean isReloaded = false;
    private boolean mIsForceCloseBt = false;
    
    /**
     * Appended directly to mWebPageDir with no separator added in between.
     */
    private static final String ROOT_INDEX = "index.html";

    /**
     * Used both as the JS handler name called after the page loads and as the key of the title
     * array in the loadUrl command's description.
     */
    public static final String GETINTERFACEINFO = "getInterfaceInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, because Android throws if a window
        // feature is requested after the content is set.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.wincrm_act_webcontent);

        mActivity = this;
        mIsLoadByContent = false;
        mIsBackFinsh = 0;

        // initView reads the page extras and also loads the page, so the content source is fixed
        // before initByIntent reads the separate bundledata Bundle.
        initView();
        initByIntent();
    }

    private void addToCloseTask() {
        WebContentManager.addActivity(this.mActivity);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // 获取页面目录或url
            mWebPageDir = bundle.getString("contentdir");
            WinLog.t("mWebPageDir", "" + mWebPageDir);
            // 获取文章标题
            mContentTitle = bundle.getString("contenttitle");
            // 是否为本地文件
            mIsLocal = bundle.getBoolean("islocal", true);
            // 文章详情，当mIsLocal 为false 时，只用设置contenttitle,mWebPageDir,islocal,三个参数
            mPageContent = bundle.getString("contentarticle");
            // 0：点击返回按钮时，若webview可以返回，则返回webview前一个页面，否则退出此页面
            // 1：无论返回前一个页面，还是退出,都退出当前页面
            mIsBackFinsh = bundle.getInt("back_finish");
            mJumpBackFinish = bundle.getInt("jump_back_finish");
            // true：强制关闭关闭按钮
            mIsForceCloseBt = bundle.getBoolean("force_close_closedBt", false);

        }
        webView = (BridgeWebView) findViewById(R.id.webView);
        
        webView.setLoadStateListener(loadStateListener );
        this.initJSinterface();
    }

    /**
     * Built as a field initializer, so it already exists when initView hands it to the web view
     * during onCreate.
     */
    private BridgeWebView.LoadStateListener loadStateListener = new BridgeWebView.LoadStateListener() {

        @Override
        public void onTouchEvent(MotionEvent event) {
            if (mLoadState_404 && event.getAction() == MotionEvent.ACTION_UP) {
                // Only ACTION_UP triggers the retry, so one tap reloads once rather than on every
                // move event.
                reLoadUrl();
            }
        }

        @Override
        public void loadUrlForward(String url) {
        }

        @Override
        public void loadStateError404() {
            mLoadState_404 = true;
        }
    };
    
    /**
     * js赋值初始化
     */
    public void initJSinterface() {
     // 默认的handler
        webView.setDefaultHandler(new DefaultHandler());
        // 捕捉js调用原生的指令
        webView.setHandller(this);
        
        // 加载页面
        loadWebViewContent();

        // 获取JSbridge接口信息
        webView.callHandler(BridgeWebViewContentActivity.GETINTERFACEINFO, "",
                new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        try {
                            // The page answers with JSON such as {"interfaceinfo":["a","b"]}, and
                            // each name becomes a BridgeToHandler pointing back to this activity,
                            // so two names register two handlers. A missing key or malformed entry
                            // throws JSONException, which is only logged; names handled before the
                            // failure stay registered.
                            final JSONObject tmpJsonObject = new JSONObject(data);

                            // 读取app中的所有action
                            final JSONArray defaultnaviarray = tmpJsonObject
                                    .getJSONArray("interfaceinfo");
                            
                            int defaultActionSize = defaultnaviarray.length();
                            if (defaultActionSize > 0) {
                                BridgeToHandler tmpDefaultHandler = null;
                                for (int i = 0; i < defaultActionSize; i++) {
                                    tmpDefaultHandler = new BridgeToHandler(
                                            defaultnaviarray.getString(i));
                                    tmpDefaultHandler.setBridgeHandler(
                                            BridgeWebViewContentActivity.this);
                                    webView.registerHandler(tmpDefaultHandler);
                                }
                            }

                        } catch (JSONException e) {
                            WinLog.e(e);
                        }
                    }
                });
    }
    
    public void reLoadUrl(){
        // Pages shown from inline HTML have no mWebPageDir, so a 404 on them is never retried and
        // mLoadState_404 stays set.
        if (!TextUtils.isEmpty(mWebPageDir)) {
            isReloaded = true;
            mLoadState_404 = false;
            WinLog.t("tracer", "909:" + mWebPageDir);
            loadWebViewContent();
        }
    }
    

    /**
     * 加载显示的html文件
     */
    public void loadWebViewContent() {
        if (!mIsLocal) {
            // 远程,网络接口,mWebPageDir传进来的是url
            if (!TextUtils.isEmpty(mWebPageDir)) {
                mIsLoadByContent = false;
                webView.loadUrl(2, mWebPageDir, this, false);
            }
        } else {
            // 本地文件
            if (!TextUtils.isEmpty(mWebPageDir)) {
                mIsLoadByContent = false;
                webView.loadUrl(1, "file://" + mWebPageDir
                        + ROOT_INDEX, this, false);
            } else {
                if (!TextUtils.isEmpty(mPageContent)) {
                    // Records that the page came from inline text rather than from a URL.
                    mIsLoadByContent = true;
                    webView.loadData(mPageContent, "text/html;charset=UTF-8",
                            null);
                }
            }
        }
    }
    
    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        hideProgressDialog();
    }
    
    /**
     * titlebarview is assigned only in initTitleBar, which runs from this callback, so it stays
     * null until the base class reports the download.
     */
    @Override
    protected void onResourceDownloadSuccess() {
        // 初始化标题
        initTitleBar();
    }

    @Override
    public void handler(String data, String description,
            CallBackFunction function) {
        try {
            // For the loadUrl command, the description is a JSON object whose getInterfaceInfo
            // array holds the new title at index 1. For example,
            // {"getInterfaceInfo":["x","Orders"]} sets the title Orders. The method then
            // broadcasts a refresh and leaves this page, while any other command goes to the base
            // class's executeAction.
            if (data.equals("loadUrl")) {
                final JSONArray interfaceInfo = new JSONObject(description)
                        .getJSONArray(GETINTERFACEINFO);
                titlebarview.setTitle(interfaceInfo.getString(1));
                LocalBroadcastManager.getInstance(WinBase.getApplication()).sendBroadcast(
                        new Intent("brilarex.net.zenvotro.action.ACTION_WEBVIEW_REFRESH"));
                NaviEngine.doJumpBack(this);
            } else {
                if (super.executeAction(data, description, function)) {
                    return;
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }
    
    /**
     * 初始化标题
     */
    private void initTitleBar() {
        titlebarview = (TitleBarView) findViewById(R.id.title_bar);
        titlebarview.setTitle(mContentTitle);
        titlebarview.setBackBtnVisiable(View.VISIBLE);
        titlebarview.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // handleBack is evaluated first, so it runs even when back_finish is 1; the page
                // stays open only when it returns true and back_finish is not 1.
                if (webView.handleBack()
                        && 1 != mIsBackFinsh) {
                    return;
                }
                NaviEngine.doJumpBack(BridgeWebViewContentActivity.this);
            }
        });
    }

    /**
     * 显示关闭按钮
     *
     * @param show
     */
    private void ifShowCloseTv(boolean show) {
        // 根据initByIntent获取的条件来判断关闭按钮的显隐
        if (!mIsForceCloseBt) {
            if (show) {
                titlebarview.setCloseVisibility(View.VISIBLE);
                titlebarview.setCloseOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NaviEngine.doJumpBack(mActivity);
                        WebContentManager.exitWebContent();
                    }
                });
            } else {
                titlebarview.setCloseVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 初始化传入参数
     */
    private void initByIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The codes come from a nested Bundle rather than the top-level extras read in
            // initView. pfc is a top-level extra, but it is read only when that nested Bundle
            // exists.
            Bundle bundle = intent.getBundleExtra("bundledata");

            if (bundle != null) {
                mTreeCode = bundle.getString("treecode");
                mTitle = bundle.getString("title");
                mFcCode = bundle.getString("fccode");
                mFvCode = bundle.getString("fvcode");
                mPFcCode = intent.getStringExtra("pfc");
            }
        }
    }
}
