/*
 * A Cordova web view that sets itself up from its host context at construction and then loads
 * content in one of three modes. It can load a bundled asset folder, a plain URL with a timeout,
 * or a remote URL checked against box and network state, with a local page or one of three bundled
 * error pages as fallback. initWinWebView adds an in-view progress bar and fading loading text,
 * driven by a chrome client, and sets up scroll forwarding. Plain WebViewClients set on the view
 * are wrapped in a Cordova client, and back-key events are left to the host, which can use
 * handleBack to step over error pages.
 */
package net.zenvotro.wincrm.wincordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.zenvotro.winbase.box.BoxManager;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;
import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

public class WinWebView extends CordovaWebView {

    /**
     * Modes for loadUrl(int, String, Activity, boolean).
     */
    public final static int LOADTYPE_ASSET = 0;
    public final static int LOADTYPE_FILE = 1;
    public final static int LOADTYPE_URL = 2;

    /**
     * Indices into mErrorUrls; the static block adds each page at the index equal to the list's
     * current size, which keeps these values and the list order in step.
     */
    public final static int ERROR_BOX_NONET = 0;
    public static final int ERROR_BOX_TIMEOUT = 1;
    public static final int ERROR_NONET = 2;

    /**
     * Milliseconds passed to Cordova's loadUrl(url, timeout), that is 10 seconds.
     */
    private static final int mTimeOut = 10000;

    private IScrollInterface mScrollInterface;

    private String mLocalUrl;
    /**
     * Stays null until initWinWebView runs, which is why onScrollChanged checks it.
     */
    public ProgressBar mProgressBar;
    private TextView mProgressText;

    private LoadStateListener mLoadStateListener;

    /** The screen this view's Cordova setup runs for; null outside an activity. */
    private CordovaInterface mCordova;
    /**
     * Static, so every instance shares it; filled once by the static block.
     */
    private static List<String> mErrorUrls = new ArrayList<String>(3);

    public WinWebView(Context context, AttributeSet attrs, int defStyle,
            boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        initCordova(context);
    }

    public WinWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCordova(context);
    }

    public WinWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCordova(context);
    }

    public WinWebView(Context context) {
        super(context);
        initCordova(context);
    }

    /**
     * Cordova 3.7 sets a web view up in a second step (init) that earlier 3.x releases ran from
     * the constructor. A view made in a CordovaInterface screen is set up here, so the clients the
     * screen sets afterwards stay and its handleResume/handlePause calls find the view ready. A
     * view in a plain activity (a web tab, an FV view) gets Cordova's default setup for that
     * activity.
     */
    private void initCordova(Context context) {
        // A context that is itself a CordovaInterface is used directly, and a plain Activity gets
        // a HostCordova. Any other context leaves mCordova null and skips init, and
        // setWebViewClient then passes clients through unwrapped.
        if (context instanceof CordovaInterface) {
            mCordova = (CordovaInterface) context;
        } else if (context instanceof Activity) {
            mCordova = new HostCordova((Activity) context);
        }
        if (mCordova != null) {
            CordovaInterface cordova = mCordova;
            // Config is process-wide, so it is read only once, from the first activity that
            // creates a view.
            if (!Config.isInitialized()) {
                Config.init(cordova.getActivity());
            }
            init(cordova, makeWebViewClient(cordova), makeWebChromeClient(cordova), Config.getPluginEntries(),
                    Config.getWhitelist(), Config.getExternalWhitelist(), Config.getPreferences());
        }
    }

    /**
     * Cordova 3.7 takes only Cordova clients, while earlier releases let a plain client replace
     * the Cordova one (the about view's links, showImage's page-finished hook): a plain client is
     * given the page's links and page finishes through a Cordova client.
     */
    @Override
    public void setWebViewClient(final WebViewClient client) {
        if (client instanceof CordovaWebViewClient || mCordova == null) {
            super.setWebViewClient(client);
            return;
        }
        // The wrapper forwards only link handling and page-finished events. Link decisions go
        // entirely to the plain client, while Cordova's own onPageFinished runs first and the
        // client's after it; the client's other callbacks are not called.
        super.setWebViewClient(new CordovaWebViewClient(mCordova, this) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                client.onPageFinished(view, url);
            }
        });
    }

    /**
     * The CordovaInterface of a host activity that is not one itself: plugins reach the activity
     * and a thread pool through it; the host passes no activity results back to them.
     */
    private static class HostCordova implements CordovaInterface {

        private final Activity mActivity;
        /**
         * One cached pool per HostCordova, meaning per view created in a plain activity, shared by
         * that view's plugins.
         */
        private final ExecutorService mThreadPool = Executors.newCachedThreadPool();

        HostCordova(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
            mActivity.startActivityForResult(intent, requestCode);
        }

        @Override
        public void setActivityResultCallback(CordovaPlugin plugin) {
        }

        @Override
        public Activity getActivity() {
            return mActivity;
        }

        @Override
        public Object onMessage(String id, Object data) {
            return null;
        }

        @Override
        public ExecutorService getThreadPool() {
            return mThreadPool;
        }
    }

    static {
        mErrorUrls.add(ERROR_BOX_NONET, "file:///android_asset/neterr/boxnonet404/index.html");
        mErrorUrls.add(ERROR_BOX_TIMEOUT, "file:///android_asset/neterr/boxtimeout404/index.html");
        mErrorUrls.add(ERROR_NONET, "file:///android_asset/neterr/nonet404/index.html");
    }

    /**
     * owner and startactivity are read only in the LOADTYPE_URL branch.
     */
    public void loadUrl(int type, final String url ,final Activity owner,final boolean startactivity) {
        switch (type) {
            case LOADTYPE_ASSET: {
                final String baseUrl = url;
                String localUrl = "file:///android_asset/" + url + "/index.html";
                WinLog.t("local url:",localUrl);
                loadUrl(localUrl);
                Object jsInterface = new Object() {

                    @JavascriptInterface
                    public void showImage(final String html,final String imgName) {
                        // Rejects null and any path with a ".." segment, so the loaded file stays
                        // inside baseUrl's folder.
                        if (html == null || !isRelativeInsideFolder(html)) {
                            return;
                        }
                        // Script bridge calls arrive off the UI thread, and WebView methods must
                        // run on it, so the work is posted to the UI handler.
                        UtilsThread.getUIHandler().
                        post(new Runnable() {

                            @Override
                            public void run() {
                                WinWebView.this.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public void onPageFinished(WebView view, String url) {
                                        // JSONObject.quote turns the name into a quoted, escaped
                                        // string literal for the script call.
                                        WinWebView.this.loadUrl("javascript:init(" + JSONObject.quote(imgName) + ");");
                                    }
                                });
                                String jumpUrl = "file:///android_asset/" + baseUrl + "/" + html;
                                WinWebView.this.loadUrl(jumpUrl);

                            }
                        });

                    }
                };

                // Pages can call this object as "android". Newer WebView releases only expose
                // methods annotated with @JavascriptInterface, so showImage carries it.
                addJavascriptInterface(jsInterface, "android");

                break;
            }

            case LOADTYPE_FILE:
                // No box or network check: the URL is loaded with the timeout as given.
                loadUrl(url, mTimeOut);
                break;

            case LOADTYPE_URL:
                //若索引的url为空
                if(TextUtils.isEmpty(url)){
                    // An empty URL shows the no-network page but, unlike the offline path below,
                    // does not notify the LoadStateListener.
                    loadErrorUrl(ERROR_NONET);
                    WinLog.t("CordovaWebView", "There is no website");
                }else{
                    // A box connection is checked before general network state, so while a box is
                    // connected the box rules alone decide.
                    BoxManager boxManager = BoxManager.getInstance(owner);
                    //判断是否连上了盒子
                    if (boxManager.isConnectToBox()) {

                        // -1 means no error. Box types 0 and 2 fail only on timeout and type 1
                        // only when it is not connectable; any other type always shows the box
                        // no-network page. For example, type 1 that is not connectable gives
                        // ERROR_BOX_NONET and boxnonet404.
                        int situation = -1;
                        //判断何种盒子类型
                        int mode = boxManager.getBoxType();
                        switch (mode) {
                            case 0:
                            case 2:
                                if (boxManager.isTimeOut()) {
                                    situation = ERROR_BOX_TIMEOUT;
                                }
                                break;
                            case 1:
                                if (!boxManager.isConnectable()) {
                                    situation = ERROR_BOX_NONET;
                                }
                                break;
                            default:
                                situation = ERROR_BOX_NONET;
                                break;
                        }
                        if (-1 == situation) {
                            loadUrl(url, mTimeOut);
                        } else {
                            loadErrorUrl(situation);
                        }
                    } else if (UtilsNetwork.isNetworkConnected(owner)) {
                        // With startactivity the URL goes to an ACTION_VIEW intent and the owner
                        // is finished, so nothing loads in this view.
                        if(startactivity){
                            Uri game_uri = Uri.parse(url);
                            Intent game_it = new Intent(Intent.ACTION_VIEW, game_uri);
                            owner.startActivity(game_it);
                            owner.finish();
                        } else {
                            loadUrl(url, mTimeOut);
                        }
                    } else {
                        // Offline: the local fallback page if one was set, otherwise the
                        // no-network error page plus a loadStateError404 callback.
                        if(!TextUtils.isEmpty(mLocalUrl)){
                            String localUrl = "file:///android_asset/html/" + mLocalUrl + ".html";
                            WinLog.t("local url:",localUrl);
                            loadUrl(localUrl);
                        }else{
                            loadErrorUrl(ERROR_NONET);
                            loadState();
                        }
                    }
                }
                break;

            default:
                break;
        }

    }

    private void loadState() {
        if (mLoadStateListener != null) {
            mLoadStateListener.loadStateError404();
        }
    }

    /**
     * A mode outside 0 to 2 makes get throw IndexOutOfBoundsException, which is logged, and
     * nothing is loaded.
     */
    public void loadErrorUrl(int mode) {
        try {
            String url = mErrorUrls.get(mode);
            if (isErrorUrl(url)) {
                loadUrlIntoView(url);
            }
        }
        catch (IndexOutOfBoundsException e) {
            WinLog.t("CordovaWebView", e.getMessage());
        }
    }

    /**
     * Returns true when the back press is handled here. On an error page it steps back two
     * entries, past the error page and the entry that failed, when history allows, and returns
     * false otherwise, so the caller closes the screen. On a normal page it only reports true and
     * leaves the goBack call to the caller.
     */
    public boolean handleBack() {
        boolean ret = false;
        String url = getUrl();
        if (!isErrorUrl(url)) {
            if (canGoBack()) {
                ret =  true;
            }
        }
        else {
            if (canGoBack()) {
                // With history A, B and then the error page, -2 lands on A. With only B and the
                // error page, canGoBackOrForward(-2) is false and false is returned.
                if (canGoBackOrForward(-2)) {
                    goBackOrForward(-2);
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Exact string match, so a listed page with an added query or fragment does not count as an
     * error page.
     */
    private boolean isErrorUrl(String url) {
        return mErrorUrls.contains(url);
    }

    /**
     * Backslashes are turned into slashes before splitting, so "img\..\x.html" is caught like
     * "img/../x.html", while "sub/a.html" passes.
     */
    private static boolean isRelativeInsideFolder(String relative) {
        String path = Uri.parse(relative).getPath();
        if (path == null) {
            return false;
        }
        for (String segment : path.replace('\\', '/').split("/")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The listener sees every touch before the view handles it; the return value is always the one
     * from super.
     */
    public boolean onTouchEvent(MotionEvent evt) {
        if (mLoadStateListener != null) {
            mLoadStateListener.onTouchEvent(evt);
        }
        return super.onTouchEvent(evt);
    }

    public interface LoadStateListener {
        void loadStateError404();

        void onTouchEvent(MotionEvent evt);
    }

    /**
     * Each call adds another progress bar (4 pixels high at the top) and another text below it at
     * y = 4. The call also replaces the chrome client with one built from cordovaInterface, which
     * may differ from mCordova.
     */
    public void initWinWebView(CordovaInterface cordovaInterface, IScrollInterface scrollInterface) {

        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4, 0, 0));
        addView(mProgressBar);
        mProgressText = new TextView(getContext());
        mProgressText.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 4));
        mProgressText.setGravity(Gravity.CENTER_HORIZONTAL);
        mProgressText.setText(getContext().getString(R.string.mall_product_loading));
        mProgressText.setTextColor(0xff888888);
        addView(mProgressText);

        setWebChromeClient(new CordovaChromeClient(cordovaInterface, this) {

                               @Override
                               public void onProgressChanged(WebView view, int newProgress) {
                                   if (newProgress == 100) {
                                       mProgressBar.setVisibility(GONE);
                                       mProgressText.setVisibility(GONE);
                                   } else {
                                       if (mProgressBar.getVisibility() == GONE)
                                           mProgressBar.setVisibility(VISIBLE);
                                       if (mProgressText.getVisibility() == GONE)
                                           mProgressText.setVisibility(VISIBLE);
                                       // Text alpha falls as progress rises: (100 - p) * 255 /
                                       // 100, so at 40 percent it is 60*255/100 = 153 and at 99 it
                                       // is 2; at 100 both views are hidden instead.
                                       mProgressText.setTextColor(Color.argb((100 - newProgress) * 255 / 100, 128, 128, 128));
                                       mProgressBar.setProgress(newProgress);
                                   }
                                   // Calling super keeps Cordova's own progress handling after the
                                   // bar update.
                                   super.onProgressChanged(view, newProgress);
                               }


                           }
        );

        WebSettings webSettings = getSettings();
        UtilsNetwork.changeUserAgent(webSettings);

        mScrollInterface = scrollInterface;
    }

    /**
     * AbsoluteLayout positions are in content coordinates, so moving the bar to the scroll offset
     * (l, t) keeps it at the visible top-left. Only the bar is moved; the text stays where it was
     * placed and scrolls away.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mProgressBar != null) {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mProgressBar.getLayoutParams();
            lp.x = l;
            lp.y = t;
            mProgressBar.setLayoutParams(lp);
        }
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollInterface != null) {
            mScrollInterface.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public static interface IScrollInterface {

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Back events are never consumed in onKeyDown or onKeyUp, so they continue to the host's key
     * handling; handleBack is there for that host to call.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Set this before loadUrl with LOADTYPE_URL so the offline path has a local page to show.
     */
    public void setmLocalUrl(String mLocalUrl) {
        this.mLocalUrl = mLocalUrl;
    }

    /**
     * Holds a single listener, and setting a new one replaces the old one.
     */
    public void setLoadStateListener(LoadStateListener loadStateListener) {
        this.mLoadStateListener = loadStateListener;
    }

    public void removeLoadStateListener() {
        this.mLoadStateListener = null;
    }
}
