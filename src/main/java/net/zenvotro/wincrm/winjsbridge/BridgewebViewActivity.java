/*
 * Hosts a BridgeWebView page that exchanges named calls with its JavaScript and drives the title
 * bar from those calls. The URL comes either from the launching intent's "contentdir" extra, which
 * loads at once, or from onResourceDownloadSuccess, which takes it from the downloaded resource
 * and may append userid and commonId query parameters. After each forward page load the activity
 * asks the page for its interface names and registers one BridgeToHandler per name, each routing
 * back to handler(). handler() lets the base class try the action first, then handles setTitle and
 * showTitle. A local refresh broadcast reloads mUrl, and onDestroy detaches the listeners and
 * tears down the web view.
 */
package net.zenvotro.wincrm.winjsbridge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.frame.contentshare.webcontent.WebContentManager;
import net.zenvotro.wincrm.winjsbridge.library.BridgeHandler;
import net.zenvotro.wincrm.winjsbridge.library.BridgeTcCallback;
import net.zenvotro.wincrm.winjsbridge.library.BridgeToHandler;
import net.zenvotro.wincrm.winjsbridge.library.BridgeWebChromeClient;
import net.zenvotro.wincrm.winjsbridge.library.BridgeWebView;
import net.zenvotro.wincrm.winjsbridge.library.DefaultHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgewebViewActivity extends WebBridgeBaseActivity implements BridgeHandler, BridgeTcCallback{
    
    private final String TAG = BridgewebViewActivity.class.getSimpleName();
    
    protected String mUrl;
    
    private Activity mContext;
    
    /**
     * Navigation code for the right title-bar button, taken from the third element of a setTitle
     * payload; while it is empty, the button only logs.
     */
    private String treeCode = "";
    
    private String mTitle = "";
    
    /**
     * Label for the right title-bar button, from the second element of a setTitle payload;
     * optString yields "" when that element is absent.
     */
    private String mRightTitle = "";

    public static final String GETINTERFACEINFO = "getInterfaceInfo";
    
    public static final String SETTITLE = "setTitle";

    public static final String SHOWTITLE = "showTitle";
    
    /**
     * When true, onKeyDown passes the back key straight to the default handling without consulting
     * the web history.
     */
    private boolean mReturnIgnoreWebView = false;

    private Animation mInAnimation;
    
    private Animation mOutAnimation;
    
    /**
     * Raw Y of the previous touch event, -1 until the first ACTION_DOWN; each move compares
     * against it and then overwrites it.
     */
    private float mLastY = -1f;
    
    private BridgeWebView mWebView;
    
    private BridgeWebChromeClient mWebChromeClient;
    
    private ViewGroup mWebViewContainer;
    
    private ViewGroup mFullScreenContainer;
    
    private ImageView mImageCloseVideo;

    /**
     * Every forward load calls initCallBridgeWebView, so the interface query and handler
     * registration repeat for each page loaded forward; the 404 and touch callbacks do nothing.
     */
    private BridgeWebView.LoadStateListener loadStateListener = new BridgeWebView.LoadStateListener() {
        @Override
        public void loadUrlForward(String url) {
            initCallBridgeWebView();
        }

        @Override
        public void loadStateError404() {

        }

        @Override
        public void onTouchEvent(MotionEvent event) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE); /*该代码必须写在setContentView之前*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.wincrm_jsbridge_webview);

        mWebView = (BridgeWebView)findViewById(R.id.webView);
        mWebViewContainer = (ViewGroup) findViewById(R.id.video_container);
        mFullScreenContainer = (ViewGroup) findViewById(R.id.videoFullScreen_container);
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mImageCloseVideo = (ImageView) findViewById(R.id.videoFullScreen_close);
        mContext = this;

        // The close icon is visible only while the chrome client reports fullscreen, and a tap
        // hands over to the chrome client's onBackPressed. mWebChromeClient is assigned a few
        // lines later, which works because a click can only arrive after onCreate has finished.
        mImageCloseVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebChromeClient.onBackPressed();
            }
        });

        mWebChromeClient = new BridgeWebChromeClient(mWebView, mWebViewContainer, mFullScreenContainer, this);
        mWebChromeClient.setBridgeTcCallback(this);
        // Entering fullscreen shows the close icon, sets the window fullscreen and forces
        // landscape; leaving it hides the icon and forces portrait, not whatever orientation was
        // in use before.
        mWebChromeClient.setOnToggledFullscreen(new BridgeWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                mImageCloseVideo.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
                if (fullscreen) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    // setFlags keeps only the bits inside the mask, and the mask is
                    // FLAG_FULLSCREEN, so the net effect of this call is clearing FLAG_FULLSCREEN.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        mWebView.setWebChromeClient(mWebChromeClient);

        // The receiver is registered with LocalBroadcastManager here and unregistered in
        // onDestroy, so it lives exactly as long as this activity instance.
        IntentFilter ifr = new IntentFilter();
        ifr.addAction("brilarex.net.zenvotro.action.ACTION_WEBVIEW_REFRESH");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, ifr);

        Intent intent = getIntent();
        if (null != intent) {
            mUrl = intent.getStringExtra("contentdir");
            mTitle = intent.getStringExtra("contenttitle");
            // Only a non-empty intent URL loads the page here and marks mNeedLoadResource false.
            // Otherwise nothing loads until onResourceDownloadSuccess supplies a URL.
            if (!TextUtils.isEmpty(mUrl)) {
                mNeedLoadResource = false;
                initBridgeWebView();
            }
        }
        // Pairs with WebContentManager.removeWebContent in onDestroy.
        addToCloseTask();
    }

    private void addToCloseTask() {
        WebContentManager.addActivity(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // In the intent-URL case, the title bar shows only if a title came with the intent. Its
        // back button steps back through web history and leaves the web content only when there is
        // no history left. The listener is rebuilt on every resume.
        if (!mNeedLoadResource){  //直接传URL的情况
            if (!TextUtils.isEmpty(mTitle)) {
                mTitleBarView.setVisibility(View.VISIBLE);
                mTitleBarView.setTitle(getIntent().getStringExtra("contenttitle"));
            } else {
                mTitleBarView.setVisibility(View.GONE);
            }
            
            mTitleBarView.setBackBtnVisiable(View.VISIBLE);
            mTitleBarView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mWebView.handleBack()) {
                        mWebView.goBack();
                    } else {
                        NaviEngine.doJumpBack(BridgewebViewActivity.this);
                        WebContentManager.exitWebContent();
                    }
                }
            });
        }
        
        // Runs in both cases and overwrites the intent title set above, so a title later changed
        // by setTitle or handGetTitle is reapplied on every resume.
        mTitleBarView.setTitle(mTitle);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With page history, the back key goes back one page and is consumed; with no history, it
        // falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mReturnIgnoreWebView) {
                return super.onKeyDown(keyCode, event);
            }
            
            if(mWebView.handleBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化动画
     */
    private void init() {
        /** 绑定动画 */
        mOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.component_push_bottom_out);
        mInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.component_push_bottom_in);
        // Visibility changes only when an animation ends, so the in animation leaves the bar
        // VISIBLE and the out animation leaves it GONE. The isShown checks in initWebView depend
        // on this to pick which animation to start next.
        mInAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }
            public void onAnimationRepeat(Animation animation) {

            }
            public void onAnimationEnd(Animation animation) {
                mTitleBarView.setVisibility(View.VISIBLE);
            }
        });

        mOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                mTitleBarView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class gets the first chance at every result; Activity's default runs only if it
        // returns false.
        if (!super.executeOnActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs for every registered bridge name. Names the base class does not claim reach setTitle or
     * showTitle; any other name is ignored. Malformed JSON is only logged, and neither branch
     * invokes function, so the page gets no reply from them.
     */
    @Override
    public void handler(String action, String data, CallBackFunction function) {
        if (!super.executeAction(action, data, function)) {
            try {
                if (action.equals(SETTITLE)) {
                    setTitle(data);
                    
                } else if (action.equals(SHOWTITLE)) {
                    showTitle(data);
                    
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
    }
    
    /**
     * Expects a payload such as {"getInterfaceInfo":["true"]}; only the exact string "true" turns
     * on scroll-to-hide for the title bar, and anything else does nothing. A missing key or empty
     * array throws JSONException, which handler logs. Each "true" call reloads the animations and
     * replaces the touch listener.
     */
    public void showTitle(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        JSONArray jsonArray = json.getJSONArray(GETINTERFACEINFO);
        String showTitle = jsonArray.getString(0);
        if (showTitle.equals("true")) {
            init();
            initWebView();
        }
    }
    
    /**
     * Example: {"getInterfaceInfo":["Orders","More","X1"]} sets the title "Orders", the right
     * button "More" and treeCode "X1". An empty array leaves the three fields unchanged, yet the
     * bar is still shown. The back listener set here replaces the history-aware one and jumps
     * straight back without calling exitWebContent.
     */
    public void setTitle(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        JSONArray jsonArray = json.getJSONArray(GETINTERFACEINFO);
        if (null!=jsonArray && jsonArray.length()>=1) {
            mTitle = jsonArray.getString(0);
            mRightTitle = jsonArray.optString(1);
            treeCode = jsonArray.optString(2);
        }

        mTitleBarView.setVisibility(View.VISIBLE);
        mTitleBarView.setTitle(mTitle);

        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack( mContext );
            }
        });

        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(mRightTitle);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a non-empty treeCode, the tap navigates through NaviTreecodeJump; otherwise
                // it just logs.
                if (!TextUtils.isEmpty(treeCode)) {
                    boolean isNeeded = false;
                    new NaviTreecodeJump(mContext).doJump(treeCode);
                    if (isNeeded) {
                        NaviEngine.doJumpBack(mContext);
                    }
                } else {
                    WinLog.t(TAG, "There is no producttreecode");
                }
            }
        });
    }

    /**
     * Returning false from onTouch leaves every event for the WebView, so scrolling works as usual
     * while the title bar reacts.
     */
    private void initWebView() {
        mWebView.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The delta is measured per move event, not from the ACTION_DOWN point.
                        // For example, rawY 500 then 570 gives dy 70, which is over 60, so a
                        // hidden bar animates in; 570 then 530 gives dy -40, which is past -30, so
                        // a shown bar animates out. A slow drag whose individual steps stay under
                        // the thresholds changes nothing.
                        float dy = event.getRawY() - mLastY;
                        mLastY = event.getRawY();
                        /* 滑动距离大于某一值之后显示或隐藏title */
                        if (dy > 60.0f) { // 1.down
                            if (!mTitleBarView.isShown()) {
                                mTitleBarView.startAnimation(mInAnimation);
                            }
                        } else if (-dy > 30.0f) {// 2.up
                            if (mTitleBarView.isShown()) {
                                mTitleBarView.startAnimation(mOutAnimation);
                            }
                        }

                        break;

                    default:
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Wires the default handler, this activity as handler, and the load-state listener, then loads
     * mUrl. Startup, the post-download path and the refresh broadcast all use this, so calling it
     * again reloads whatever mUrl currently holds.
     */
    public void initBridgeWebView() {
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setHandller(this);
        mWebView.setLoadStateListener(loadStateListener);
        mWebView.loadUrl(mUrl);

    }

    /**
     * Calls the page's getInterfaceInfo with an empty payload. A reply of
     * {"interfaceinfo":["setTitle","showTitle"]} registers two BridgeToHandlers, both routing to
     * handler(). Note the reply key is "interfaceinfo", not the request name. An empty array
     * registers nothing, and bad JSON is logged.
     */
    private void initCallBridgeWebView() {
        mWebView.callHandler(GETINTERFACEINFO, "", new CallBackFunction() {

            @Override
            public void onCallBack(String data) {
                try {
                    String registerStr = data;
                    JSONObject jsonObject = new JSONObject(registerStr);
                    JSONArray jsonArray = jsonObject.getJSONArray("interfaceinfo");

                    int jsonArrayNum = jsonArray.length();
                    if (jsonArrayNum > 0) {
                        for (int i = 0; i < jsonArrayNum; i++) {
                            String handlerName = jsonArray.getString(i);
                            BridgeToHandler bridgeHandller = new BridgeToHandler(handlerName);
                            bridgeHandller.setBridgeHandler(BridgewebViewActivity.this);
                            mWebView.registerHandler(bridgeHandller);
                        }
                    } 
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {

        // Callbacks are detached before the view leaves its parent and is destroyed. Unregistering
        // the receiver and removing the activity from WebContentManager run even when mWebView is
        // null, and super.onDestroy comes last.
        if (mWebView != null) {
            mWebChromeClient.removeBridgeTcCallback();
            mWebView.removeLoadStateListener();

            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }

            mWebView.removeAllViews();
            mWebView.destroy();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        WebContentManager.removeWebContent(mContext);
        super.onDestroy();
    }

    @Override
    public void updateCurrentView() {

    }

    /**
     * True only when the resource's default value is exactly "1".
     */
    private boolean needLogin() {
        String defalt = mResObj.getResData().getDefault();
        return "1".equals(defalt);
    }

    @Override
    protected void onResourceDownloadSuccess() {

        mResObj.getAction();
        mNeedLoadResource = true;
        mUrl = mResObj.getAction().getDownloadUrl();
        mTitle = mResObj.getTitle().getCenterTitle();
        if (needLogin()) {
            try {
                IWinUserInfo user = mUserMgr.getUserInfo();
                if (mUrl.contains("?")) {
                    mUrl = mUrl + "&";
                } else {
                    mUrl = mUrl + "?";
                }

                mUrl = mUrl + "userid=" + user.getId();
                
                Bundle bundle = getIntent().getBundleExtra("bundledata");
                String commonId = null;
                if (null != bundle) {
                    commonId = bundle.getString("commonId");
                }
                
                if (!TextUtils.isEmpty(commonId)) {
                    mUrl = mUrl + "&commonId=" + commonId;
                }
            } catch (Exception e1) {
                WinLog.e(e1);
            }
        }

        WinLog.t(mUrl);
        // Same history-first back behaviour as the intent-URL path in onResume.
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView.handleBack()) {
                    mWebView.goBack();
                } else {
                    NaviEngine.doJumpBack(BridgewebViewActivity.this);
                    WebContentManager.exitWebContent();
                }
            }
        });

        initBridgeWebView();
    }

    @Override
    public void handGetTitle(String title) {
        if (!TextUtils.isEmpty(title) && (mTitle == null || !mTitle.startsWith("http"))) {
            mTitle = title;
            mTitleBarView.setTitle(title);
        }
        WinLog.t("title:" + title);
    }

    /**
     * Reacts only to the refresh action registered in onCreate; the refresh reloads mUrl and
     * registers the handlers again once the page loads.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("brilarex.net.zenvotro.action.ACTION_WEBVIEW_REFRESH".equals(intent.getAction())) {
                refreshWebcontent();
            }
        }
    };

    private void refreshWebcontent() {
        initBridgeWebView();
    }

}
